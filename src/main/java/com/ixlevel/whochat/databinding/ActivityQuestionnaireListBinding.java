/*
 * Binds the questionnaire list layout: an image view held as ivAddFloat, a toolbar, a ViewPager2,
 * a TabLayout and an AppBarLayout. bind checks all five IDs in that order and builds an instance
 * only when every one is found. The inflate overloads create the tree and delegate to bind, and
 * getRoot returns its LinearLayout root.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_questionnaire_list.xml.
 */
public final class ActivityQuestionnaireListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddFloat;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppBarLayout appBar;

  private ActivityQuestionnaireListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddFloat,
      @NonNull OcToolBar toolbar,
      @NonNull ViewPager2 viewPager,
      @NonNull TabLayout tabLayout,
      @NonNull AppBarLayout appBar) {
    this.rootView = rootView;
    this.ivAddFloat = ivAddFloat;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false, so the inflated root comes back rather than parent. The addView below then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_questionnaire_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireListBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is recorded before its search so that a break reports the first gap. A layout
    // holding everything except app_bar fails only after the other four lookups, with id =
    // R.id.app_bar.
    missingId: {
      id = R.id.iv_add_float;
      AppCompatImageView ivAddFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFloat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      return new ActivityQuestionnaireListBinding((LinearLayout) rootView, ivAddFloat, toolbar, viewPager, tabLayout, appBar);
    }
    // getResourceName gives the package:type/name form, so the NullPointerException message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
