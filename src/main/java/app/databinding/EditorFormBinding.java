/*
 * Binds an editor form layout for the data binding library: a ConstraintLayout root with a
 * toolbar, a header background, two labelled text inputs, a separator and a confirm text.
 * mapBindings fills a nine-slot array using the id table, and the constructor casts each slot into
 * ToolbarPageBinding's parameters. A dirty flag tracks pending rebinds; with no variables bound,
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class EditorFormBinding extends ToolbarPageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids take slots 1 to 8. Slot 0 is the root, which gives the array size of 9 passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.toolbar, 1);
        sViewsWithIds.put(ResourceIds.headerBackground, 2);
        sViewsWithIds.put(ResourceIds.firstLabel, 3);
        sViewsWithIds.put(ResourceIds.firstInput, 4);
        sViewsWithIds.put(ResourceIds.secondLabel, 5);
        sViewsWithIds.put(ResourceIds.secondInput, 6);
        sViewsWithIds.put(ResourceIds.separator, 7);
        sViewsWithIds.put(ResourceIds.confirmText, 8);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditorFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public EditorFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from its slot: for example, slot 1 is the toolbar, slot 4 the
        // first EditText and slot 8 the confirm text. A cast fails with ClassCastException if a
        // view in the layout has another type.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (com.ixlevel.whochat.ui.view.OcToolBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Leaves mDirtyFlags at 1 and schedules a rebind, so the binding counts as pending right
        // after construction.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is written to views. Resetting the flags to 0 is what makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
