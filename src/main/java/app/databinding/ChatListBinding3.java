/*
 * Binds the chat list layout. A static table assigns each view id to a slot in a nine-slot array,
 * and the superclass constructor receives the views from those slots. The included layout at slot
 * 2 becomes a child binding. Dirty flags track pending work, and invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on that header, so the
 * two are bound together. No variables are bound here, so executing bindings only clears the flags
 * and runs the header's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;
import com.ixlevel.whochat.ui.view.sort.SideBar;

@SuppressWarnings("unchecked")
public class ChatListBinding3 extends ContactListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 2 is the included layout, and 1 and 3 to 8 are the id-mapped
        // views below. The count must match the 9 passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include sits inside the view at slot 0, and its binding lands in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_add_external_member"},
            new int[] {2},
            new int[] {LayoutIds.layout_add_external_member});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.web_container, 1);
        sViewsWithIds.put(ResourceIds.tool_bar, 3);
        sViewsWithIds.put(ResourceIds.rv_list, 4);
        sViewsWithIds.put(ResourceIds.letter_bar, 5);
        sViewsWithIds.put(ResourceIds.light_fl, 6);
        sViewsWithIds.put(ResourceIds.cb_select, 7);
        sViewsWithIds.put(ResourceIds.m_letter_hint, 8);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public ChatListBinding3(@Nullable DataBindingComponent bindingComponent, 
            @NonNull View root) {
        // mapBindings walks the view tree once and returns an array indexed by the slots set up in
        // the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ChatListBinding3(DataBindingComponent bindingComponent, 
            View root,
            Object[] bindings) {
        // A local field count of 1 matches the single include that onFieldChange handles as field
        // 0. Slot 1 is wrapped with ExternalMemberBinding.bind only when that view was found;
        // otherwise null is passed.
        super(bindingComponent, root, 1
            , (TwoTextBaseBinding) bindings[2]
            , (RecyclerView) bindings[4]
            , (Group) bindings[8]
            , (bindings[1] != null) ? ExternalMemberBinding.bind((View) bindings[1]) : null
            , (FrameLayout) bindings[6]
            , (SideBar) bindings[5]
            , (OcToolBar) bindings[3]
            , (TextView) bindings[7]
            );
        // Makes the included header a child of this binding, so the header is bound along with it.
        setContainedBinding(this.header);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, replacing the all-ones starting value. The flags stay nonzero
                // until executeBindings runs, so hasPendingBindings reports true in between.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, even when this binding's own flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((TwoTextBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks flag 0 dirty and reports the change as handled. Any other field id is
     * ignored and returns false.
     */
    public final boolean onChangeInclude(TwoTextBaseBinding Include, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the header runs. A flag set after this point
            // survives for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
