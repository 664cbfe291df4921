/*
 * Data binding for the bookmark list screen: a toolbar row, a SmartRefreshLayout with a classic
 * header and footer around a RecyclerView, and a ViewStub for a status view. mapBindings fills an
 * eight-slot array, with the root in slot 0 and the seven id'd views in slots 1 to 7. The private
 * constructor casts those slots into fields. There are no variables or observables, so binding
 * never has work to do, and inflate and bind are delegated to DataBindingUtil.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding for activity_my_bookmark.xml; DataBinderMapperImpl builds it for the layout tag "layout/activity_my_bookmark_0".
 */
public class ActivityMyBookmarkBinding extends ViewDataBinding {
  /**
   * The numbers are slots in the bindings array, not positions on screen. Each cast in the
   * constructor reads back the slot given here, so the two must change together.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ll_toolbar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.refresh_layout, 3);
    sViewsWithIds.put(R.id.refresh_header, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
    sViewsWithIds.put(R.id.refresh_footer, 6);
    sViewsWithIds.put(R.id.status_stub, 7);
  }

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClassicsFooter refreshFooter;

  @NonNull
  public final ViewStubProxy statusStub;

  @NonNull
  private final LinearLayout mboundView0;

  public ActivityMyBookmarkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ActivityMyBookmarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.llToolbar = (LinearLayout) bindings[1];
    this.toolbar = (OcToolBar) bindings[2];
    this.refreshLayout = (SmartRefreshLayout) bindings[3];
    this.refreshHeader = (ClassicsHeader) bindings[4];
    this.recyclerView = (RecyclerView) bindings[5];
    this.refreshFooter = (ClassicsFooter) bindings[6];
    // The stub is wrapped rather than kept, since it leaves the tree once it is inflated; after
    // that the proxy gives the inflated view and its binding. setContainingBinding below lets the
    // proxy bind that view with this binding's component.
    this.statusStub = new ViewStubProxy((ViewStub) bindings[7]);
    this.statusStub.setContainingBinding(this);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules a rebind through requestRebind; with executeBindings empty, it changes no view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns false: with no variables there is never anything waiting to be applied.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @NonNull
  public static ActivityMyBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_my_bookmark, parent, attachToParent);
  }

  @NonNull
  public static ActivityMyBookmarkBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

}
