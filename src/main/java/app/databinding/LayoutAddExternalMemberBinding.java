/*
 * Gives typed access to a layout with a LinearLayout root and two text views, using data binding
 * with no bound data. mapBindings places the two views at slots 1 and 2. The constructor hands
 * them to TwoTextBaseBinding and keeps the root. There are no variables and no observed fields, so
 * every callback returns false and executeBindings sets nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.whochat.R;

/**
 * Data binding for layout_add_external_member.xml; DataBinderMapperImpl builds it for the layout tag "layout/layout_add_external_member_0".
 */
public class LayoutAddExternalMemberBinding extends TwoTextBaseBinding {
  /**
   * Slot numbers here must match the casts in the private constructor: first_text_view goes to
   * slot 1 and second_text_view to slot 2.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.first_text_view, 1);
    sViewsWithIds.put(R.id.second_text_view, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public LayoutAddExternalMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the root plus the two mapped text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private LayoutAddExternalMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, which matches onFieldChange ignoring every change.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag after mapping; setRootTag then tags the root with this binding
    // instead.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Requests a rebind, which runs the empty executeBindings, so construction changes no view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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

}
