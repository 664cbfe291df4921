/*
 * Data binding for a sheet of three option TextViews under a LinearLayout root. It declares no
 * variables or observed fields, so it only exposes the views. The public constructor maps the
 * inflated tree into a four-slot array, and the private one casts the slots into fields. inflate
 * and bind go through DataBindingUtil, which reaches the constructor via the app's mapper.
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
 * Data binding for action_sheet.xml; DataBinderMapperImpl builds it for the layout tag "layout/action_sheet_0".
 */
public class ActionSheetBinding extends ViewDataBinding {
  /**
   * Maps each option's view id to its slot in the bindings array. Slot 0 is kept for the tagged
   * root, so the 3 ids plus the root give the size 4 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.option0, 1);
    sViewsWithIds.put(R.id.option1, 2);
    sViewsWithIds.put(R.id.option2, 3);
  }

  @NonNull
  public final TextView option0;

  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  private final LinearLayout mboundView0;

  public ActionSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActionSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.option0 = (TextView) bindings[1];
    this.option1 = (TextView) bindings[2];
    this.option2 = (TextView) bindings[3];
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's layout tag is cleared once mapping has used it. setRootTag then stores this
    // binding on the root, so later lookups of the view's binding return this object.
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

  /**
   * Empty, as there are no expressions to evaluate; the rebind requested by invalidateAll runs it
   * with nothing to do.
   */
  @Override
  protected void executeBindings() {
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.action_sheet, parent, attachToParent);
  }

  @NonNull
  public static ActionSheetBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

}
