/*
 * Data-binding class for a member-list layout. The two-argument constructor maps tagged views and
 * one included layout into five slots. The array constructor hands those slots to
 * ToolbarDataBinding and registers the header binding as contained. A long of dirty bits records
 * pending work: invalidateAll and field changes set bits and request a rebind, and executeBindings
 * clears the bits and runs the header's bindings. Pending state, invalidation and the lifecycle
 * owner are all forwarded to the header, so the two rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public class MemberListBinding extends ToolbarDataBinding {
    
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        // Five slots: slot 0 is the root, slot 2 receives the included layout named here, and
        // slots 1, 3 and 4 come from VIEW_ID_MAP.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0, 
            new String[] { "layout_add_external_member" },
            new int[] { 2 },
            new int[] { LayoutIds.k3 });
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(ResourceIds.w1, 1);
        VIEW_ID_MAP.put(ResourceIds.Vb, 3);
        VIEW_ID_MAP.put(ResourceIds.H8, 4);
    }
    public long mDirtyFlags = -1L;
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MemberListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    public MemberListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observed field, matching localFieldId 0 in onFieldChange;
        // bindings[1] is wrapped by ExternalMemberBinding.bind only when present, otherwise null
        // is passed.
        super(bindingComponent, root, 1
            , (TwoTextBaseBinding) bindings[2], (bindings[1] != null) ? ExternalMemberBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.ixlevel.whochat.ui.view.OcToolBar) bindings[3]
            );
        setContainedBinding(this.headerLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind; it does not include 0x1, the bit that onMemberChanged
                // sets.
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated too, so its views are refreshed in the same pass.
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMemberChanged((TwoTextBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and reports a change; any other field id leaves the flags alone
     * and returns false.
     */
    public final boolean onMemberChanged(TwoTextBaseBinding Member, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the header runs, so a change that arrives
            // during execution sets a bit again and is picked up by a later pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerLayout);
    }
}
