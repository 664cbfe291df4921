/*
 * Data binding for the new dashboard fragment: an OcToolBar and a RecyclerView under a
 * LinearLayout root, with no variables. mapBindings fills a three-slot array following
 * sViewsWithIds: the root at 0, the toolbar at 1 and the list at 2. The private constructor casts
 * those slots into the fields. inflate and bind go through DataBindingUtil, so a view passed to
 * bind must carry the layout's binding tag for this class to be chosen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.ui.view.OcToolBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.whochat.R;

/**
 * Data binding for fragment_dashboard_new.xml; DataBinderMapperImpl builds it for the layout tag "layout/fragment_dashboard_new_0".
 */
public class FragmentDashboardNewBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentDashboardNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two ids in sViewsWithIds. Adding a mapped view means raising
    // this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentDashboardNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.toolbar = (OcToolBar) bindings[1];
    this.recyclerView = (RecyclerView) bindings[2];
    this.mboundView0 = (LinearLayout) bindings[0];
    // The layout tag is cleared once mapping is done with it, and setRootTag stores this binding
    // on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Requests a rebind; executeBindings is empty, so it touches no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_new, parent, attachToParent);
  }

  @NonNull
  public static FragmentDashboardNewBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

}
