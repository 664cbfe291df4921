/*
 * Binds a conversation screen layout on top of MainActivityBinding. The constructor resolves
 * fourteen view slots through mapBindings, hands twelve of them plus an included
 * DualLabelDataBinding to the superclass, and keeps the root ConstraintLayout itself. A long
 * dirty-flag mask, guarded by this object's lock, records whether a rebind is pending.
 * Invalidation, pending checks, the lifecycle owner and binding execution are each forwarded to
 * the included binding, while a change that binding reports sets bit 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ixlevel.whochat.ui.view.OcToolBar;

public class ConversationBinding extends MainActivityBinding  {

    /**
     * Describes one include: layout slot 0 (the root) contains layout_already_add_app, whose
     * binding lands in slot 1 of the mapped array. The 14 is the total slot count and matches the
     * 14 passed to mapBindings.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, slots 2 through 13. For example, the
     * view with id toolbar ends up at bindings[2], which the constructor casts to OcToolBar.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_already_add_app"},
            new int[] {1},
            new int[] {app.res2.LayoutIds.layout_already_add_app});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res2.ResourceIds.toolbar, 2);
        sViewsWithIds.put(app.res2.ResourceIds.headerView, 3);
        sViewsWithIds.put(app.res2.ResourceIds.dividerView, 4);
        sViewsWithIds.put(app.res2.ResourceIds.actionIcon, 5);
        sViewsWithIds.put(app.res2.ResourceIds.inputEdit, 6);
        sViewsWithIds.put(app.res2.ResourceIds.inputStartView, 7);
        sViewsWithIds.put(app.res2.ResourceIds.inputEndView, 8);
        sViewsWithIds.put(app.res2.ResourceIds.titleLabel, 9);
        sViewsWithIds.put(app.res2.ResourceIds.topList, 10);
        sViewsWithIds.put(app.res2.ResourceIds.middleList, 11);
        sViewsWithIds.put(app.res2.ResourceIds.swipeRefresh, 12);
        sViewsWithIds.put(app.res2.ResourceIds.mainList, 13);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ConversationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an Object[14] by slot, using the two
        // static tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ConversationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the included binding, which
        // onFieldChange handles as localFieldId 0. Slots are passed in the superclass's parameter
        // order, not slot order, so each index must match the sViewsWithIds entry for the intended
        // view.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (DualLabelDataBinding) bindings[1]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (OcToolBar) bindings[2]
            );
        // includedBinding is assigned by the superclass constructor from bindings[1]; this links it
        // to this binding as its container.
        setContainedBinding(this.includedBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once mapBindings has located this view, its layout tag is cleared; setRootTag then tags
        // root with this binding so the binding can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 1 (0x2) alone stands for a full invalidation,
                // replacing the all-ones start value and any pending bit 0.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so a full rebind also refreshes its views.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones initial value, counts as pending before the
            // included binding is asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId 0 is the only local field, matching the count of 1 given in the
                // constructor; any other id reports no change.
                return onChangeClListNotice((DualLabelDataBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeClListNotice(DualLabelDataBinding ClListNotice, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            // Only a whole-object change (field id 0) sets bit 0 and returns true; any other field
            // id leaves the flags untouched and returns false.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work starts, so a change reported during
            // execution sets a fresh bit and is not erased.
            mDirtyFlags = 0;
        }
        // No views of this binding are bound directly; running the included binding's pending work
        // is the whole effect.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
