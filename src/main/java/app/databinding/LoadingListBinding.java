/*
 * Binds a list screen in a ConstraintLayout that combines a RecyclerView with a state panel
 * holding a progress bar and an empty-state text. bind casts the root first, then resolves four
 * children by id, throwing on the first missing one, and exposes the root both as root and as
 * container.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class LoadingListBinding implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * Same object as root; bind passes the cast rootView for both.
   */
  public final ConstraintLayout container;

  public final ConstraintLayout stateLayout;

  public final ProgressBar progressBar;

  public final RecyclerView list;

  public final TextView emptyText;

  public LoadingListBinding(final ConstraintLayout root, final ConstraintLayout container,
      final ConstraintLayout stateLayout, final ProgressBar progressBar, final RecyclerView list,
      final TextView emptyText) {
    this.root = root;
    this.container = container;
    this.stateLayout = stateLayout;
    this.progressBar = progressBar;
    this.list = list;
    this.emptyText = emptyText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static LoadingListBinding bind(View rootView) {
    // Casting up front makes a wrong root class fail with ClassCastException before any child
    // lookup.
    final ConstraintLayout root = (ConstraintLayout) rootView;
    int id=0;
    final ConstraintLayout stateLayout;
    final ProgressBar progressBar;
    final RecyclerView list;
    final TextView emptyText;
    // Lookup order is stateLayout, progressBar, loadingList, emptyText; the first missing one is
    // named in the exception and the rest are skipped.
    if(((stateLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id = ResourceIds.stateLayout)) == null) || ((progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id = ResourceIds.progressBar)) == null) || ((list = (RecyclerView)ViewBindings.findChildViewById(rootView, id = ResourceIds.loadingList)) == null) || ((emptyText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.emptyText)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The first two arguments are the same view, matching the root and container fields.
    return new LoadingListBinding((ConstraintLayout) rootView, root, stateLayout, progressBar, list, emptyText);
  }
}
