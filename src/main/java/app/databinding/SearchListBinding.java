/*
 * Gives typed handles to two lists, a PublishSearchLayout and an OcToolBar in a layout rooted in a
 * LinearLayoutCompat. This is PublishSearchBinding's set minus the header and texts, with
 * different list ids. inflate hands its root to bind. bind checks the primary list, secondary
 * list, search layout and toolbar in that order and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final PublishSearchLayout searchLayout;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final OcToolBar toolBar;

  /**
   * Both lists are RecyclerView, so swapping the primaryList and secondaryList arguments compiles
   * but binds them the wrong way round.
   */
  public SearchListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
      @NonNull PublishSearchLayout searchLayout, @NonNull OcToolBar toolBar) {
    this.rootView = rootView;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.searchLayout = searchLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The root is added by addView when requested,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(LayoutIds.searchList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id of the current lookup is kept so the throw below reports it.
      id = ResourceIds.searchPrimaryList;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, ResourceIds.searchPrimaryList);
      if (primaryList == null) {
        break missingId;
      }

      id = ResourceIds.searchSecondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, ResourceIds.searchSecondaryList);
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

      // Arguments follow the constructor order; a root that is not a LinearLayoutCompat throws
      // ClassCastException.
      return new SearchListBinding((LinearLayoutCompat) rootView, primaryList, secondaryList,
          searchLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
