/*
 * Binds the panel_stub layout: an included search bar bound through SearchBarBinding4, two
 * RecyclerViews and a ViewStub, all under a LinearLayoutCompat root. bind resolves them in a fixed
 * order and binds the included panel right after finding it, before checking the other views. The
 * class only stores the views; inflating the stub is left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

/**
 * ViewBinding class for the panel layout. Provides access to the included
 * panel binding, two RecyclerViews and a ViewStub.
 */
public final class PanelStubBinding implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Nested binding for the included panel view.
   */
  @NonNull
  public final SearchBarBinding4 panel;

  /**
   * Holds the stub as found. Once the stub is inflated it is removed from the hierarchy, so this
   * reference no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final RecyclerView leftList;

  @NonNull
  public final RecyclerView rightList;

  public PanelStubBinding(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull SearchBarBinding4 panel,
      @NonNull RecyclerView leftList,
      @NonNull RecyclerView rightList,
      @NonNull ViewStub emptyStub) {
    this.rootView = rootView;
    this.panel = panel;
    this.leftList = leftList;
    this.rightList = rightList;
    this.emptyStub = emptyStub;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.panel_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelStubBinding bind(@NonNull View rootView) {
    int id;
    id = ResourceIds.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel != null) {
      // Runs before the list lookups, so an error inside the search bar's layout is thrown from
      // SearchBarBinding4 even if left_list or right_list is also missing.
      SearchBarBinding4 searchBarBinding4 = SearchBarBinding4.bind(panel);
      id = ResourceIds.left_list;
      RecyclerView leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList != null) {
      id = ResourceIds.right_list;
      RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList != null) {
      id = ResourceIds.empty_stub;
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub != null) {
      return new PanelStubBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView,
          searchBarBinding4, leftList, rightList, emptyStub);
}
      }
      }
      }
    // id names the first of panel, left_list, right_list or empty_stub that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
