/*
 * Gives data binding for a notification layout: a root LinearLayout holding three text views and
 * an image view. mapBindings puts them at slots 1 to 4. The constructor casts them and passes them
 * to the parent class, which has the same simple name in another package and so is named in full.
 * No variables or observed fields exist, so all callbacks return false and executeBindings sets
 * nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.whochat.R;

/**
 * Data binding for layout_notification_view.xml; DataBinderMapperImpl builds it for the layout tag "layout/layout_notification_view_0".
 */
public class LayoutNotificationViewBinding extends com.ixlevel.whochat.databinding.LayoutNotificationViewBinding {
  /**
   * Slots follow this order: content is 1, icon is 2, time is 3 and title is 4. The constructor's
   * casts depend on it.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.time, 3);
    sViewsWithIds.put(R.id.title, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public LayoutNotificationViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root plus four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private LayoutNotificationViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is cast to ImageView and the others to TextView. If a view in the layout changes
    // type, this cast throws ClassCastException.
    super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Requests a rebind that does nothing, since executeBindings is empty.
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
