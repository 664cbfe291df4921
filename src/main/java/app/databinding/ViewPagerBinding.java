/*
 * Gives typed access to a pager layout whose LinearLayoutCompat root holds a ViewPager2 and a
 * TabLayout. inflate builds the tree and optionally attaches it. bind casts the root before
 * looking up the two children and reuses the root as the linearLayout field; a missing child stops
 * bind with a NullPointerException naming its id.
 */
package app.databinding;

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

import app.res2.ResourceIds;
import app.res2.LayoutIds;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout pagerTabs;

  public ViewPagerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat linearLayout, @NonNull ViewPager2 viewPager,
      @NonNull TabLayout pagerTabs) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
    this.pagerTabs = pagerTabs;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tabbedPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException before the missing-view checks. It is cast rather than searched for
      // because findChildViewById looks only below the root.
      LinearLayoutCompat linearLayout = (LinearLayoutCompat) rootView;

      id = ResourceIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ResourceIds.pagerTabs;
      TabLayout pagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabs == null) {
        break missingId;
      }

      // The same view is passed as both rootView and linearLayout.
      return new ViewPagerBinding(linearLayout, linearLayout, viewPager, pagerTabs);
    }
    // id holds viewPager's id if the first lookup failed, otherwise pagerTabs'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
