/*
 * Binds the homework statistic layout: an included tabs bar, a HomeworkContainerView, a TabLayout,
 * a toolbar and a title text. The tabs bar is exposed as its own nested binding rather than a raw
 * view, so its children are reached through tabsBar. Instances come only from bind, called
 * directly or through inflate.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.HomeworkContainerView;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_homework_statistic.xml.
 */
public final class ActivityHomeworkStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutHomeworkTabsBarBinding tabsBar;

  @NonNull
  public final HomeworkContainerView homeworkContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityHomeworkStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.LayoutHomeworkTabsBarBinding tabsBar,
      @NonNull HomeworkContainerView homeworkContainer,
      @NonNull TabLayout tabLayout,
      @NonNull OcToolBar toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tabsBar = tabsBar;
    this.homeworkContainer = homeworkContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeworkStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeworkStatisticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the inflated root, not parent, because attach is off. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_homework_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeworkStatisticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every search so that the failure path below reports the first absent
      // view. The tabs bar is checked first, so a tree missing it fails on R.id.tabs_bar.
      id = R.id.tabs_bar;
      View tabsBarView = ViewBindings.findChildViewById(rootView, id);
      if (tabsBarView == null) {
        break missingId;
      }
      // Checks the included layout's own children through its binding. Any exception that bind
      // throws passes straight out of this method, not through the missingId path, so its message
      // comes from that binding.
      com.ixlevel.whochat.databinding.LayoutHomeworkTabsBarBinding tabsBar = com.ixlevel.whochat.databinding.LayoutHomeworkTabsBarBinding.bind(tabsBarView);

      id = R.id.homework_container;
      HomeworkContainerView homeworkContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeworkContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast fails if the root is not a
      // LinearLayout.
      return new ActivityHomeworkStatisticBinding((LinearLayout) rootView, tabsBar, homeworkContainer, tabLayout, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
