/*
 * Binds fragment_live_guide: a LinearLayout root with a ViewStub, a plain View named loadingView,
 * two RecyclerViews and an OcToolBar. inflate creates the tree and calls bind, which checks the
 * five children in order and builds the binding only when all exist. Because gpList and listView
 * share a type, the constructor's positional order is what keeps them apart.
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
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_live_guide.xml.
 */
public final class FragmentLiveGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub emptyStub;

  /**
   * Declared as a plain View, so bind accepts any view class under loading_view. Callers needing a
   * specific subtype must cast.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView gpList;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final RecyclerView listView;

  private FragmentLiveGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub emptyStub,
      @NonNull View loadingView,
      @NonNull RecyclerView gpList,
      @NonNull OcToolBar toolbar,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.loadingView = loadingView;
    this.gpList = gpList;
    this.toolbar = toolbar;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveGuideBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order empty_stub, loading_view, gp_list, toolbar, list_view. If gp_list is
    // absent, id is R.id.gp_list at the break, and the message names it even when list_view is
    // missing too.
    missingId: {
      id = R.id.empty_stub;
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.gp_list;
      RecyclerView gpList = ViewBindings.findChildViewById(rootView, id);
      if (gpList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // gpList comes before listView in the argument list, matching the constructor parameters.
      // Swapping them would compile but expose each list under the other's name.
      return new FragmentLiveGuideBinding((LinearLayout) rootView, emptyStub, loadingView, gpList, toolbar, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
