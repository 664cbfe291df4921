/*
 * Inflates or wraps the global search screen layout and exposes its nine child views as typed,
 * final fields. Both inflate overloads produce the layout root and pass it to bind. bind looks up
 * each child by id under that root and stops at the first one that is absent, throwing with that
 * view's resource name; otherwise it builds the binding in one step. Callers keep the returned
 * object and read its fields, and getRoot hands back the inflated LinearLayoutCompat, for example
 * for use as the content view.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

public final class ActivityGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final LinearLayoutCompat llSearch;

  @NonNull
  public final RelativeLayout rlEditClear;

  @NonNull
  public final RecyclerView rvSearch;

  /**
   * The stub is held as a ViewStub, so once it is inflated this field still points at the stub and
   * not at the view that replaces it in the hierarchy.
   */
  @NonNull
  public final ViewStub stubStatus;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tablayoutContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityGlobalSearchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView cancel, @NonNull AppCompatEditText etSearch,
      @NonNull LinearLayoutCompat llSearch, @NonNull RelativeLayout rlEditClear,
      @NonNull RecyclerView rvSearch, @NonNull ViewStub stubStatus, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout tablayoutContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.etSearch = etSearch;
    this.llSearch = llSearch;
    this.rlEditClear = rlEditClear;
    this.rvSearch = rvSearch;
    this.stubStatus = stubStatus;
    this.tabLayout = tabLayout;
    this.tablayoutContainer = tablayoutContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not resolved against any container, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it.
    // Attachment is off here and done by addView below, so bind always gets the layout's own root;
    // if inflate attached it, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left, id still
    // holds the id that failed. For example, a layout without et_search breaks out after the
    // second lookup, and the exception names et_search.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayoutCompat llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rl_edit_clear;
      RelativeLayout rlEditClear = ViewBindings.findChildViewById(rootView, id);
      if (rlEditClear == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.stub_status;
      ViewStub stubStatus = ViewBindings.findChildViewById(rootView, id);
      if (stubStatus == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tablayout_container;
      FrameLayout tablayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
      // Reaching here means all nine lookups returned views, so none of the constructor's NonNull
      // arguments is null.
      return new ActivityGlobalSearchBinding((LinearLayoutCompat) rootView, cancel, etSearch,
          llSearch, rlEditClear, rvSearch, stubStatus, tabLayout, tablayoutContainer, viewPager);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
