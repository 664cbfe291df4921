/*
 * Supplies the concrete data binding for a layout with an image view and a text view under a
 * LinearLayout root, handing those two views to IconLabelBinding. The constructor maps the
 * layout's views into a three-slot array, takes the children from slots 1 and 2 and the root from
 * slot 0, then marks the binding dirty. The binding declares no variables, so setVariable stores
 * nothing and executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class ImageTextBinding2 extends IconLabelBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child ID to its slot in the array that mapBindings fills: iconLabelImage goes to
     * slot 1 and iconLabelText to slot 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.iconLabelImage, 1);
        sViewsWithIds.put(ResourceIds.iconLabelText, 2);
    }
    public final LinearLayout mboundView0;

    public ImageTextBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ImageTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones before this body runs;
        // invalidateAll replaces that with 1 and requests a rebind, and hasPendingBindings stays
        // true until executeBindings resets the flags to 0.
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
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
