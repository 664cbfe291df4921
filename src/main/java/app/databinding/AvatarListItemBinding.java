/*
 * Binds a list item layout with an avatar and four text views to fields of the superclass, which
 * are found once through a slot table. The layout has no variables or expressions, so the dirty
 * flag only records that a rebind was requested. The constructor marks the binding dirty and
 * schedules a rebind, and executeBindings just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public class AvatarListItemBinding extends AvatarItemBinding3 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array built by mapBindings; slot 0 is left for the root,
   * so the ids take slots 1 to 5.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.item_avatar, 1);
    sViewsWithIds.put(ResourceIds.item_title_text, 2);
    sViewsWithIds.put(ResourceIds.input_field, 3);
    sViewsWithIds.put(ResourceIds.item_detail_text, 4);
    sViewsWithIds.put(ResourceIds.item_extra_text, 5);
  }

  // Nonzero while a rebind is pending.
  public long mDirtyFlags = -1L;

  public AvatarListItemBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 6 covers the root slot plus the five ids above; a smaller count would leave no
    // room for slot 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public AvatarListItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot order 5, 0, 3, 1, 2, 4 follows the super constructor's parameter order. Slot 0
    // becomes itemLayout.
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (AvatarImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    itemLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind, so a new binding reports pending work until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist for this layout: any id is accepted and the value is ignored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is bound, so a field change never marks this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate; clearing the flag is what makes hasPendingBindings
    // return false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
