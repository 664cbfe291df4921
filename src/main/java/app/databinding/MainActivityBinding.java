/*
 * Declares the views of the main activity layout as final fields on a data binding. Being
 * abstract, the class is only used through a subclass, which the inflate methods return. Both
 * inflate forms go through ViewDataBinding.inflateInternal with the activity_main layout; the
 * shorter one supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res2.LayoutIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final DualLabelDataBinding includedBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final View statusBar;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView tvBadge;

  /**
   * The parameters come in a different order from the field declarations, so callers must follow
   * this parameter list. Each of the thirteen fields is assigned exactly once.
   */
  public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView tvBadge, @NonNull View divider, @NonNull ImageView deleteIcon,
      @NonNull DualLabelDataBinding includedBinding, @NonNull View emptyView,
      @NonNull View loadingView, @NonNull EditText searchBar, @NonNull View statusBar,
      @NonNull RecyclerView gridView, @NonNull RecyclerView listView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull OcToolBar toolBar) {
    // _localFieldCount sets how many observed fields the superclass tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteIcon = deleteIcon;
    this.divider = divider;
    this.emptyView = emptyView;
    this.gridView = gridView;
    this.includedBinding = includedBinding;
    this.listView = listView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchBar = searchBar;
    this.statusBar = statusBar;
    this.toolBar = toolBar;
    this.tvBadge = tvBadge;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_main and returns the binding made for that layout, typed
    // as this class.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, LayoutIds.activity_main, root, attachToRoot, component);
  }
}
