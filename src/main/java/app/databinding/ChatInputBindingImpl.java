/*
 * Concrete binding for the chat input bar: it maps the layout's view ids to slots, hands the
 * resolved views to ChatInputBinding, and tracks one dirty flag. The layout declares no variables
 * or expressions, so binding work only sets and clears that flag. Construction runs mapBindings
 * over the root, then the slot-array constructor, which ends with invalidateAll to request a first
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class ChatInputBindingImpl extends ChatInputBinding  {

  /**
   * The layout includes no other layouts, so mapBindings resolves only the ids listed below.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps resource id to slot index. Slot 0 holds the root view, so slots 1 to 13 cover the 13
    // named children, and the array needs 14 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.bottom_row, 1);
    sViewsWithIds.put(ResourceIds.divider, 2);
    sViewsWithIds.put(ResourceIds.tools_row, 3);
    sViewsWithIds.put(ResourceIds.middle_container, 4);
    sViewsWithIds.put(ResourceIds.input_field, 5);
    sViewsWithIds.put(ResourceIds.left_container, 6);
    sViewsWithIds.put(ResourceIds.attach_icon, 7);
    sViewsWithIds.put(ResourceIds.more_icon, 8);
    sViewsWithIds.put(ResourceIds.emoji_icon, 9);
    sViewsWithIds.put(ResourceIds.camera_icon, 10);
    sViewsWithIds.put(ResourceIds.mic_icon, 11);
    sViewsWithIds.put(ResourceIds.send_icon, 12);
    sViewsWithIds.put(ResourceIds.right_container, 13);
  }
  // views
  public final android.widget.FrameLayout rootFrame;

  public ChatInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Example: the view with id input_field lands in bindings[5], because sViewsWithIds maps
    // input_field to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public ChatInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match the map above and the parameter order of ChatInputBinding: bindings[6]
    // is left_container and goes second, bindings[13] is right_container and goes fourth. The 0
    // means no fields are observed.
    super(bindingComponent, root, 0
        , (com.ixlevel.whochat.ui.view.CustomEditText) bindings[5]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
        , (android.view.View) bindings[2]
        );
    // Slot 0 is the root, which must be a FrameLayout or this cast throws.
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    // Clears whatever tag the root frame carries from inflation.
    this.rootFrame.setTag(null);
    // Stores this binding on the root view so the library can find it again from that view.
    setRootTag(root);
    // Marks the binding dirty, so hasPendingBindings reports true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags in this class holds this object's lock.
    synchronized(this) {
        // Overwrites rather than ORs, since a single flag bit is the only state to record.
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
      // Returns true for any id without storing the value, because the layout binds no variables.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are registered, so no change ever asks for a rebind.
      return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, executing bindings only clears the flag, and
      // hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
