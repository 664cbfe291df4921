/*
 * A data-binding subclass for a layout with an image and a text inside a LinearLayout, with no
 * bound variables. The first constructor collects the views into a three-slot array through
 * mapBindings and viewIdMap, and the second passes them to the superclass. dirtyFlags then only
 * records whether a rebind is pending: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res2.ResourceIds;

public class ImageTextDataBinding extends PopupAddAndRemoveBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    // Maps child view ids to their index in the bindings array
    static {
        // iconImage lands in slot 1 and iconText in slot 2, matching the ImageView and TextView
        // casts in the constructor; slot 0 holds the LinearLayout.
        viewIdMap.put(ResourceIds.iconImage, 1);
        viewIdMap.put(ResourceIds.iconText, 2);
    }

    public ImageTextDataBinding(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 3,
                includedLayouts, viewIdMap));
    }

    public ImageTextDataBinding(DataBindingComponent bindingComponent, View rootView,
                                 Object[] bindings) {
        super(bindingComponent, rootView, 0, (ImageView) bindings[1],
                (LinearLayout) bindings[0], (TextView) bindings[2]);
        container.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because the flag is read and written from separate calls; the constructor's call
        // leaves it at 1 until executeBindings resets it to 0.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
