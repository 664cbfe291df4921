/*
 * Wraps the inflated asset-info view tree so an activity can use its toolbar and table view
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * checks that each required child exists, casts the root to LinearLayout and builds the instance,
 * and every field is set once in the constructor.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evrencoskun.tableview.TableView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_asset_info.xml.
 */
public final class ActivityAssetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TableView tableView;

  private ActivityAssetInfoBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolBar,
      @NonNull TableView tableView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build the root's
    // layout params. Attaching, when asked, is done by the addView call below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_asset_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetInfoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the resource being looked up, so a break leaves it naming the first missing
    // view. With no tool_bar in the tree, the lookup of table_view is never reached and the
    // message names tool_bar.
    missingId: {
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.table_view;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new ActivityAssetInfoBinding((LinearLayout) rootView, toolBar, tableView);
    }
    // Reached only through a break; getResourceName turns the int id into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
