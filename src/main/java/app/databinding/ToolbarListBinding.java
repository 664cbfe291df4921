/*
 * Binds the toolbar_list layout: a custom toolbar, an avatar image, a title, a content frame, a
 * list container and a RecyclerView under a LinearLayoutCompat root. inflate always inflates
 * detached, optionally adds the root to parent, then calls bind. bind looks up six ids in order
 * and throws naming the first one missing. The constructor sets each field once, and the fields
 * are exposed directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

/**
 * ViewBinding class for the toolbar list layout.
 * Provides access to toolbar, avatar, title and the list container.
 */
public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Custom toolbar class, found by the toolbar id that ToolbarTextBinding2 also reads.
   */
  @NonNull
  public final com.ixlevel.whochat.ui.view.OcToolBar toolbar;

  /**
   * Bound from the avatar id.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatarView;

  /**
   * Bound from list_title.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat listContainer;

  /**
   * Parameter order follows bind's lookup order, not field order.
   */
  public ToolbarListBinding(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull androidx.appcompat.widget.AppCompatTextView titleView,
      @NonNull FrameLayout contentFrame,
      @NonNull androidx.appcompat.widget.AppCompatImageView avatarView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat listContainer,
      @NonNull RecyclerView recyclerList,
      @NonNull com.ixlevel.whochat.ui.view.OcToolBar toolbar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentFrame = contentFrame;
    this.avatarView = avatarView;
    this.listContainer = listContainer;
    this.recyclerList = recyclerList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the inflated root even when attaching. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, content frame, avatar, list container, list, toolbar, and the first null
    // ends the chain.
    id = ResourceIds.list_title;
      androidx.appcompat.widget.AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
      id = ResourceIds.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame != null) {
      id = ResourceIds.avatar;
      androidx.appcompat.widget.AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView != null) {
      id = ResourceIds.list_container;
      androidx.appcompat.widget.LinearLayoutCompat listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer != null) {
      id = ResourceIds.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList != null) {
      id = ResourceIds.toolbar;
      com.ixlevel.whochat.ui.view.OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
      // The root must be a LinearLayoutCompat or this cast throws.
      return new ToolbarListBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, titleView,
          contentFrame, avatarView, listContainer, recyclerList, toolbar);
}
      }
      }
      }
      }
      }
    // Example: with every view present except the toolbar, id equals toolbar here, and the message
    // carries that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
