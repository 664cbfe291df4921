/*
 * Declares the data-binding base for a tab-and-pager layout: header and footer views, a TabLayout
 * and a ViewPager2, each set once by the constructor. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the tabPager layout id, which returns the concrete
 * generated binding. The shorter overload supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.LayoutIds;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding3 extends ViewDataBinding {
  @NonNull
  public final View headerView;

  @NonNull
  public final View footerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public TabPagerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      View headerView, View footerView, TabLayout tabLayout, ViewPager2 viewPager) {
    // The superclass receives the binding component, the root and the local field count before the
    // view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.footerView = footerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<TabPagerBinding3>inflateInternal(inflater, LayoutIds.tabPager, parent, attachToParent, component);
  }
}
