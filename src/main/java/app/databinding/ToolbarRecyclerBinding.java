/*
 * Binds a simple screen of a toolbar above a RecyclerView in a LinearLayoutCompat. inflate
 * inflates LayoutIds.toolbarRecycler, optionally adds it to the given parent, then calls bind,
 * which resolves the list and toolbar by id and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ToolbarRecyclerBinding implements ViewBinding {
  public final LinearLayoutCompat root;

  public final RecyclerView list;

  public final OcToolBar toolbar;

  public ToolbarRecyclerBinding(final LinearLayoutCompat root, final RecyclerView list,
      final OcToolBar toolbar) {
    this.root = root;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Requires both children; a layout with only one of them fails rather than returning a partial
   * binding.
   */
  public static ToolbarRecyclerBinding bind(View rootView) {
    int id=0;
    final RecyclerView list;
    final OcToolBar toolbar;
    // The list is searched first, so if both are missing the message names recyclerList, not
    // toolbar.
    if(((list = (RecyclerView)ViewBindings.findChildViewById(rootView, id = ResourceIds.recyclerList)) == null) || ((toolbar = (OcToolBar)ViewBindings.findChildViewById(rootView, id = ResourceIds.toolbar)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Unchecked cast of the root; a view of another class throws ClassCastException.
    return new ToolbarRecyclerBinding((LinearLayoutCompat) rootView, list, toolbar);
  }

  public static ToolbarRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the layout root; a true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.toolbarRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ToolbarRecyclerBinding.bind(root);
  }
}
