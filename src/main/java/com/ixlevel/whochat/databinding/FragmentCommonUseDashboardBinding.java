/*
 * Gives typed access to the fragment_common_use_dashboard layout under a ConstraintLayout root.
 * The layout includes a toolbar, a refresh layout, three RecyclerViews, a search input and a
 * nested binding for the container_added view. The inflate overloads inflate the layout and defer
 * to bind, which looks up each view in a fixed order and throws on the first one that is absent.
 * Unlike the plain view fields, containerAdded is not a View but a binding created over the found
 * container_added view, so that view's children are reached through it.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fragment_common_use_dashboard.xml.
 */
public final class FragmentCommonUseDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OcToolBar toolBar;

  /**
   * A nested binding rather than a view, created in bind over the container_added view; the
   * children of that view are reached through it.
   */
  @NonNull
  public final app.databinding.DualLabelDataBinding containerAdded;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView shadow;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView gridView;

  private FragmentCommonUseDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull OcToolBar toolBar,
      @NonNull app.databinding.DualLabelDataBinding containerAdded,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView bottomList,
      @NonNull AppCompatImageView icon,
      @NonNull TextView shadow,
      @NonNull AppCompatEditText etSearch,
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView gridView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.containerAdded = containerAdded;
    this.refreshLayout = refreshLayout;
    this.bottomList = bottomList;
    this.icon = icon;
    this.shadow = shadow;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonUseDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never does the attaching. When attachToParent is true the root is added with
   * addView after inflation, which needs parent to be non-null.
   */
  @NonNull
  public static FragmentCommonUseDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_use_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonUseDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw with id still naming the view just looked up.
    // With tool_bar present but container_added absent, for example, the message names
    // container_added.
    missingId: {
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Only the presence of container_added is checked here. The view is then handed to
      // DataBindingUtil.bind to produce the nested binding before the lookups go on to
      // refresh_layout.
      id = R.id.container_added;
      View containerAddedView = ViewBindings.findChildViewById(rootView, id);
      if (containerAddedView == null) {
        break missingId;
      }
      app.databinding.DualLabelDataBinding containerAdded = androidx.databinding.DataBindingUtil.bind(containerAddedView);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.bottom_list;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.shadow;
      TextView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.grid_view;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; bind on any other root type fails
      // here with ClassCastException after all lookups have passed.
      return new FragmentCommonUseDashboardBinding((ConstraintLayout) rootView, toolBar, containerAdded, refreshLayout, bottomList, icon, shadow, etSearch, recyclerView, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
