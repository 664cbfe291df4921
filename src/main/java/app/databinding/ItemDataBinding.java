/*
 * A data-binding subclass for a ConstraintLayout item with three texts and a divider, and no bound
 * variables. The first constructor gathers the views into a five-slot array through mapBindings
 * and viewIdMap; the second hands four of them to the superclass and keeps slot 0 as rootLayout.
 * dirtyFlags only records whether a rebind is pending: invalidateAll sets it and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res2.ResourceIds;

public class ItemDataBinding extends ItemBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    // Maps child view ids to their index in the bindings array
    static {
        viewIdMap.put(ResourceIds.itemFirstText, 1);
        viewIdMap.put(ResourceIds.itemSecondText, 2);
        viewIdMap.put(ResourceIds.itemDivider, 3);
        viewIdMap.put(ResourceIds.itemThirdText, 4);
    }

    public ItemDataBinding(@Nullable DataBindingComponent bindingComponent,
                           @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 5,
                includedLayouts, viewIdMap));
    }

    public ItemDataBinding(DataBindingComponent bindingComponent, View rootView,
                            Object[] bindings) {
        // The superclass takes the views in a different order from their slots: slot 4
        // (itemThirdText) comes first, then slots 2, 3 and 1, so any change to viewIdMap must
        // change these indices too.
        super(bindingComponent, rootView, 0, (TextView) bindings[4], (TextView) bindings[2],
                (View) bindings[3], (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Accepts any variable id and stores nothing, so executeBindings has no values to apply.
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
