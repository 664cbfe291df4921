/*
 * Collects the views of fragment_global_search_pager under a LinearLayout root: a ViewStub, a
 * SmartRefreshLayout, a RecyclerView and a ClassicsFooter. inflate produces the tree and passes it
 * to bind. bind looks up the four children in a fixed order, stops at the first one that is
 * absent, and builds the binding only when all are found.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fragment_global_search_pager.xml.
 */
public final class FragmentGlobalSearchPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub stub;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClassicsFooter refreshFooter;

  private FragmentGlobalSearchPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub stub,
      @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView recyclerView,
      @NonNull ClassicsFooter refreshFooter) {
    this.rootView = rootView;
    this.stub = stub;
    this.refresh = refresh;
    this.recyclerView = recyclerView;
    this.refreshFooter = refreshFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlobalSearchPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlobalSearchPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_global_search_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlobalSearchPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order stub, refresh, recycler_view, refresh_footer, and each overwrites
    // id first. When stub and refresh are found but recycler_view is not, the break leaves id
    // equal to R.id.recycler_view. The exception then names that view rather than any later one.
    missingId: {
      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer;
      ClassicsFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A tree with another root type fails
      // here with ClassCastException, even though all four children were found.
      return new FragmentGlobalSearchPagerBinding((LinearLayout) rootView, stub, refresh, recyclerView, refreshFooter);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
