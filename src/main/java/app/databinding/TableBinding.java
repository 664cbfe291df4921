/*
 * Binds a ConstraintLayout-rooted layout to a TableView, two text views and a ViewStub. inflate
 * builds LayoutIds.tableLayout, adds it to parent if asked, and passes it to bind. bind finds each
 * child in order and throws a NullPointerException naming the first missing id. contentLayout is
 * not a separate child: it is the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.tableview.TableView;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class TableBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Remains the stub reference even after the stub is inflated, since inflating replaces the
   * ViewStub in the hierarchy.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TableView tableView;

  public TableBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull ConstraintLayout contentLayout, @NonNull TableView tableView) {
    this.root = rootView;
    this.emptyStub = emptyStub;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.contentLayout = contentLayout;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tableLayout, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so parent must then be non-null. Otherwise parent
      // only supplies layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.emptyStub;
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      id = ResourceIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // contentLayout is the root cast again, so root and contentLayout refer to the same
      // ConstraintLayout. It sits between lookups but can never be missing, and a wrong root type
      // throws ClassCastException here, before tableView is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.tableView;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new TableBinding((ConstraintLayout) rootView, emptyStub, primaryText, secondaryText,
          contentLayout, tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
