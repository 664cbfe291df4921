/*
 * Binds a LinearLayoutCompat root to a header icon, a RecyclerView and two text views, each found
 * by id. bind checks the ids in turn and throws with the resource name of the first one missing.
 * There is no inflate method, so the caller supplies an already inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

/**
 * ViewBinding class providing access to the icon, title text,
 * subtitle text, and the RecyclerView.
 */
public final class RecyclerTextBinding implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Bound from header_icon.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView iconView;

  /**
   * Bound from item_list.
   */
  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Bound from header_title.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Bound from secondary_text, the same id DetailBinding reads for its grade view.
   */
  @NonNull
  public final TextView subtitleView;

  public RecyclerTextBinding(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull androidx.appcompat.widget.AppCompatImageView iconView,
      @NonNull RecyclerView recyclerList,
      @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.recyclerList = recyclerList;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTextBinding bind(@NonNull View rootView) {
    // Order of checks: header_icon, item_list, header_title, secondary_text; the first null ends
    // the chain.
    int id;
    id = ResourceIds.header_icon;
      androidx.appcompat.widget.AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView != null) {
      id = ResourceIds.item_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList != null) {
      id = ResourceIds.header_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
      id = ResourceIds.secondary_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView != null) {
      // The root must be a LinearLayoutCompat or this cast throws.
      return new RecyclerTextBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, iconView,
          recyclerList, titleView, subtitleView);
}
      }
      }
      }
    // Example: with header_title absent, id holds header_title here, because the icon and list
    // checks already passed.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
