/*
 * Binds a screen in a LinearLayoutCompat with a toolbar, a RecyclerView and an included
 * titled-list layout. inflate inflates LayoutIds.toolbarList, optionally attaches it, and calls
 * bind; bind finds the include by id, delegates its inner views to ListWithTitleBinding.bind, then
 * looks up the outer list and toolbar. The nested binding exposes its own list, separate from the
 * list field here.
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

public final class ToolbarListBinding2 implements ViewBinding {
  public final LinearLayoutCompat root;

  /**
   * Binding for the included layout; its own list, title and subtitle live there, separate from
   * this class's list field.
   */
  public final ListWithTitleBinding listBinding;

  /**
   * Looked up at ResourceIds.itemList in the outer layout, distinct from listBinding.list at
   * ResourceIds.titledList.
   */
  public final RecyclerView list;

  public final OcToolBar toolbar;

  public ToolbarListBinding2(final LinearLayoutCompat root, final ListWithTitleBinding listBinding,
      final RecyclerView list, final OcToolBar toolbar) {
    this.root = root;
    this.listBinding = listBinding;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Resolves the include and its contents before the outer list and toolbar, so a fault inside the
   * include is reported first.
   */
  public static ToolbarListBinding2 bind(View rootView) {
    int id=0;
    final View listView;
    final ListWithTitleBinding listBinding;
    final RecyclerView list;
    final OcToolBar toolbar;
    // The included layout is bound from its own child view
    if(((listView = ViewBindings.findChildViewById(rootView, id = ResourceIds.listInclude)) == null || (listBinding = ListWithTitleBinding.bind(listView)) == null) || ((list = (RecyclerView)ViewBindings.findChildViewById(rootView, id = ResourceIds.itemList)) == null) || ((toolbar = (OcToolBar)ViewBindings.findChildViewById(rootView, id = ResourceIds.toolbar)) == null)) {
      // Reached only when listInclude, itemList or toolbar is absent; a missing view inside the
      // include is reported by ListWithTitleBinding.bind's own exception, since that call throws
      // rather than returning null.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new ToolbarListBinding2((LinearLayoutCompat) rootView, listBinding, list, toolbar);
  }

  public static ToolbarListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the LinearLayoutCompat root reaches bind; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(LayoutIds.toolbarList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ToolbarListBinding2.bind(root);
  }
}
