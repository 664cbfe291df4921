/*
 * Inflates or binds a layout with an OcToolBar and a TableView under a ConstraintLayout root.
 * inflate loads the layout detached and optionally attaches it before calling bind. bind finds the
 * tool bar first and the table second, and throws naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.evrencoskun.tableview.TableView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class TableToolbarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final OcToolBar toolBar;

  public final TableView tableView;

  public TableToolbarBinding(ConstraintLayout rootView, OcToolBar toolBar,
      TableView tableView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.tableView = tableView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout params.
   */
  public static TableToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TableToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView attaches the root once; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(LayoutIds.tableToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TableToolbarBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      // Looks up tableToolBar, not the shared toolBar ID used by the other bindings, so the tool
      // bar here must carry this ID.
      id = ResourceIds.tableToolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.tableView;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new TableToolbarBinding((ConstraintLayout) rootView, toolBar, tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
