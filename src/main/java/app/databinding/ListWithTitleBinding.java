/*
 * Binds a layout of a RecyclerView with a title and subtitle inside a ConstraintLayout. bind
 * resolves the three children by id, throwing on the first missing one, and exposes the root
 * twice, as root and as container. ToolbarListBinding2 also uses bind on the view it includes.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ListWithTitleBinding implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * Always the same object as root; bind passes the cast rootView for both parameters.
   */
  public final ConstraintLayout container;

  public final RecyclerView list;

  public final TextView titleText;

  public final TextView subtitleText;

  public ListWithTitleBinding(final ConstraintLayout root, final ConstraintLayout container,
      final RecyclerView list, final TextView titleText, final TextView subtitleText) {
    this.root = root;
    this.container = container;
    this.list = list;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ListWithTitleBinding bind(View rootView) {
    // Cast happens before any lookup, so a non-ConstraintLayout root fails with ClassCastException
    // before children are searched.
    final ConstraintLayout root = (ConstraintLayout) rootView;
    int id=0;
    final RecyclerView list;
    final TextView titleText;
    final TextView subtitleText;
    // Lookup order is titledList, titledListTitle, titledListSubtitle; the first null stops the
    // chain.
    if(((list = (RecyclerView)ViewBindings.findChildViewById(rootView, id = ResourceIds.titledList)) == null) || ((titleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.titledListTitle)) == null) || ((subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.titledListSubtitle)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // rootView and root are one object, so root and container end up referring to the same view.
    return new ListWithTitleBinding((ConstraintLayout) rootView, root, list, titleText, subtitleText);
  }
}
