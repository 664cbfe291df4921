/*
 * Data binding for the schedule-delete dialog's layout, which exposes no child views and declares
 * no variables; only its LinearLayout root is mapped. The public constructor asks mapBindings for
 * one slot, and the private one keeps that slot as mboundView0. inflate and bind hand the work to
 * DataBindingUtil, which returns this class through the app's mapper.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.whochat.R;

/**
 * Data binding for dialog_layout_schedule_delete.xml; DataBinderMapperImpl builds it for the layout tag "layout/dialog_layout_schedule_delete_0".
 */
public class DialogLayoutScheduleDeleteBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
  }

  @NonNull
  private final LinearLayout mboundView0;

  public DialogLayoutScheduleDeleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot, because only the root is mapped, into slot 0; sViewsWithIds is empty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private DialogLayoutScheduleDeleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields, which is why onFieldChange has nothing to react to and returns
    // false.
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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

  @NonNull
  public static DialogLayoutScheduleDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutScheduleDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_layout_schedule_delete, parent, attachToParent);
  }

  @NonNull
  public static DialogLayoutScheduleDeleteBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

}
