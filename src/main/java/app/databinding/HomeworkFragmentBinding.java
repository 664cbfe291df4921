/*
 * Binds the layout from LayoutIds.activity_main under a LinearLayoutCompat root. inflate creates
 * the tree and passes it to bind. bind finds the scroll view, frames, toolbar and text views by
 * id. For four included layouts it finds each include root and wraps it with that layout's own
 * binding class. Lookups run in a fixed order and stop at the first absent id with a
 * NullPointerException naming it. Views inside an include are reached through the nested binding
 * fields such as headerItem, not through this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.HomeworkContainerView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class HomeworkFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final HomeworkContainerView homeworkContainer;

  /**
   * Binding for the included header, built by CardBinding.bind from the view with id header_item;
   * the next three fields are built the same way from their own ids.
   */
  @NonNull
  public final CardBinding headerItem;

  @NonNull
  public final ProfileBinding3 secondaryItem;

  @NonNull
  public final ThreeTextBinding sectionItem;

  @NonNull
  public final DetailBinding actionItem;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Takes scrollView second although it is the last field; the argument order here must match the
   * call at the end of bind, not the field order.
   */
  public HomeworkFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout frameContainer,
      @NonNull HomeworkContainerView homeworkContainer,
      @NonNull CardBinding headerItem, @NonNull ProfileBinding3 secondaryItem,
      @NonNull ThreeTextBinding sectionItem, @NonNull DetailBinding actionItem,
      @NonNull OcToolBar toolBar, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.homeworkContainer = homeworkContainer;
    this.headerItem = headerItem;
    this.secondaryItem = secondaryItem;
    this.sectionItem = sectionItem;
    this.actionItem = actionItem;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives this layout's root rather than the parent; the
    // view is added below only when asked.
    View root = inflater.inflate(LayoutIds.activity_main, parent, false);
    // Needs a non-null parent when true, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = ResourceIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ResourceIds.homework_container;
      HomeworkContainerView homeworkContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeworkContainer == null) {
        break missingId;
      }

      id = ResourceIds.header_item;
      // Only the include's root is looked up here; the views inside it are resolved by the nested
      // bind on the next line, not by this method.
      View headerItem = ViewBindings.findChildViewById(rootView, id);
      if (headerItem == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so if it throws, it does so before the
      // toolbar and text views below are checked.
      CardBinding binding_headerItem = CardBinding.bind(headerItem);

      id = ResourceIds.secondary_item;
      View secondaryItem = ViewBindings.findChildViewById(rootView, id);
      if (secondaryItem == null) {
        break missingId;
      }
      ProfileBinding3 binding_secondaryItem = ProfileBinding3.bind(secondaryItem);

      id = ResourceIds.section_item;
      View sectionItem = ViewBindings.findChildViewById(rootView, id);
      if (sectionItem == null) {
        break missingId;
      }
      ThreeTextBinding binding_sectionItem = ThreeTextBinding.bind(sectionItem);

      id = ResourceIds.action_item;
      View actionItem = ViewBindings.findChildViewById(rootView, id);
      if (actionItem == null) {
        break missingId;
      }
      DetailBinding binding_actionItem = DetailBinding.bind(actionItem);

      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.homework_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.homework_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.homework_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Passes the nested bindings rather than the raw include views; the root cast throws
      // ClassCastException if the view is not a LinearLayoutCompat.
      return new HomeworkFragmentBinding((LinearLayoutCompat) rootView, scrollView, frameContainer,
          homeworkContainer, binding_headerItem, binding_secondaryItem, binding_sectionItem,
          binding_actionItem, toolBar, titleText, subtitleText, hintText);
    }
    // id still holds the lookup that broke out; for example it is homework_hint when only that
    // text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
