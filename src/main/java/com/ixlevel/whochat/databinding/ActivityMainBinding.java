/*
 * Wraps the main screen layout: a LinearLayoutCompat root holding a TabLayout and a ViewPager2.
 * inflate produces the root and hands it to bind. bind resolves the pager and the tabs by id and
 * throws with the missing id's resource name if either is absent. It returns a binding whose
 * getRoot and container field are the same view, so either reference can be used for the outer
 * layout.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final ViewPager2 homePager;

  @NonNull
  public final TabLayout homeTab;

  private ActivityMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull ViewPager2 homePager,
      @NonNull TabLayout homeTab) {
    this.rootView = rootView;
    this.container = container;
    this.homePager = homePager;
    this.homeTab = homeTab;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // container is the root itself, and the child search below looks only inside the root, so it
      // could not return it; the view is taken by cast instead. This cast runs before any lookup,
      // so a root of another type throws ClassCastException before any missing-id check.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;
      id = R.id.home_pager;
      ViewPager2 homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      id = R.id.home_tab;
      TabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayoutCompat) rootView, container, homePager, homeTab);
    }
    // id holds home_pager or home_tab, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
