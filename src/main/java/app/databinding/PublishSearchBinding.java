/*
 * Gives typed handles to a header, two lists, a PublishSearchLayout, an OcToolBar, and title and
 * subtitle texts in a layout rooted in a LinearLayoutCompat. inflate creates the layout and passes
 * its root to bind. bind looks up the seven children by id in the order header, primary list,
 * secondary list, search layout, toolbar, title, subtitle, and stops at the first missing one.
 * Only the three-argument inflate is offered.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.imkit.widget.view.search.PublishSearchLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class PublishSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat headerLayout;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final PublishSearchLayout searchLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order is header, primary list, secondary list, search layout, toolbar, title,
   * subtitle. The two RecyclerView and two TextView parameters share types, so swapping either
   * pair still compiles.
   */
  public PublishSearchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat headerLayout, @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList, @NonNull PublishSearchLayout searchLayout,
      @NonNull OcToolBar toolBar, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.searchLayout = searchLayout;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only contributes layout params, and attachment happens
    // through addView below.
    View root = inflater.inflate(LayoutIds.publishSearch, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first records its id here so the code after the block can name the missing
      // view.
      id = ResourceIds.headerLayout;
      LinearLayoutCompat headerLayout = ViewBindings.findChildViewById(rootView, ResourceIds.headerLayout);
      if (headerLayout == null) {
        break missingId;
      }

      // The lists use publishPrimaryList and publishSecondaryList, whereas SearchListBinding binds
      // searchPrimaryList and searchSecondaryList. Only the searchLayout and toolBar ids are
      // shared between the two bindings.
      id = ResourceIds.publishPrimaryList;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, ResourceIds.publishPrimaryList);
      if (primaryList == null) {
        break missingId;
      }

      id = ResourceIds.publishSecondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, ResourceIds.publishSecondaryList);
      if (secondaryList == null) {
        break missingId;
      }

      id = ResourceIds.searchLayout;
      PublishSearchLayout searchLayout = ViewBindings.findChildViewById(rootView, ResourceIds.searchLayout);
      if (searchLayout == null) {
        break missingId;
      }

      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, ResourceIds.toolBar);
      if (toolBar == null) {
        break missingId;
      }

      // Uses ResourceIds.titleText and subtitleText, not EditFormBinding's form-prefixed ids.
      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.titleText);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds.subtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      // A LinearLayoutCompat root is required, otherwise the cast throws ClassCastException.
      return new PublishSearchBinding((LinearLayoutCompat) rootView, headerLayout, primaryList,
          secondaryList, searchLayout, toolBar, titleText, subtitleText);
    }
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException rather than
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
