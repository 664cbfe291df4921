/*
 * Exposes the views of fragment_moment under a LinearLayout root: an OcToolBar and a FrameLayout,
 * a SmartRefreshLayout with a ClassicsHeader and ClassicsFooter, a RecyclerView and a TextView.
 * inflate builds the tree and delegates to bind. bind resolves the seven ids inside a single
 * constructor call, in parameter order.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fragment_moment.xml.
 */
public final class FragmentMomentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClassicsFooter refreshFooter;

  @NonNull
  public final TextView btRefresh;

  /**
   * bind passes arguments in the order toolbar, toolbarContainer, refreshLayout, refreshHeader,
   * recyclerView, refreshFooter, btRefresh. Each generic findChildViewById call takes its type
   * from the parameter it fills, so a view of another class under that id fails with
   * ClassCastException.
   */
  private FragmentMomentBinding(@NonNull LinearLayout rootView, @NonNull OcToolBar toolbar,
      @NonNull FrameLayout toolbarContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ClassicsHeader refreshHeader, @NonNull RecyclerView recyclerView,
      @NonNull ClassicsFooter refreshFooter, @NonNull TextView btRefresh) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.refreshLayout = refreshLayout;
    this.refreshHeader = refreshHeader;
    this.recyclerView = recyclerView;
    this.refreshFooter = refreshFooter;
    this.btRefresh = btRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here. The root is added to it in the next step only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMomentBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so the LinearLayout cast of rootView runs before any
    // lookup. A root of another type throws ClassCastException without any child being searched.
    return new FragmentMomentBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.toolbar),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_container),
        ViewBindings.findChildViewById(rootView, R.id.refresh_layout),
        ViewBindings.findChildViewById(rootView, R.id.refresh_header),
        ViewBindings.findChildViewById(rootView, R.id.recycler_view),
        ViewBindings.findChildViewById(rootView, R.id.refresh_footer),
        ViewBindings.findChildViewById(rootView, R.id.bt_refresh));
  }
}
