/*
 * Fills a settings-screen data binding from a tree mapped into sixteen slots. The static table
 * assigns fifteen view ids to slots 1 to 15, and the constructor casts each slot into the
 * superclass parameter list. The member include in slot 1 becomes a nested ExternalMemberBinding.
 * This class binds no variables. dirtyFlags only tracks whether a rebind is pending: invalidateAll
 * sets it, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class SettingsBinding extends MainFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view id to slot. For example, recycler_view goes to slot 15 and reaches the superclass
     * as its RecyclerView argument.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.member_include, 1);
        sViewsWithIds.put(ResourceIds.header_divider, 2);
        sViewsWithIds.put(ResourceIds.header_space, 3);
        sViewsWithIds.put(ResourceIds.header_icon, 4);
        sViewsWithIds.put(ResourceIds.title_text, 5);
        sViewsWithIds.put(ResourceIds.header_background, 6);
        sViewsWithIds.put(ResourceIds.input_background, 7);
        sViewsWithIds.put(ResourceIds.input_edit, 8);
        sViewsWithIds.put(ResourceIds.input_icon, 9);
        sViewsWithIds.put(ResourceIds.list_divider, 10);
        sViewsWithIds.put(ResourceIds.first_action_text, 11);
        sViewsWithIds.put(ResourceIds.second_action_text, 12);
        sViewsWithIds.put(ResourceIds.action_separator, 13);
        sViewsWithIds.put(ResourceIds.input_group, 14);
        sViewsWithIds.put(ResourceIds.recycler_view, 15);
    }
    // findViews
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts at -1, so hasPendingBindings is true before invalidateAll runs.
     */
    public long dirtyFlags = -1L;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the fifteen table entries plus slot 0 for the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, sViewsWithIds));
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
                           @NonNull Object[] bindings) {
        // Arguments follow the superclass order, not slot order. Slot 1 is wrapped with
        // ExternalMemberBinding.bind only if it was found; otherwise null is passed for that
        // include.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[9]
                , null != bindings[1]
                        ? ExternalMemberBinding.bind((android.view.View) bindings[1])
                        : null
                , (android.widget.EditText) bindings[8]
                , (androidx.constraintlayout.widget.Group) bindings[14]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.TextView) bindings[5]
        );
        // Slot 0 is kept here rather than handed to the superclass. Its tag is cleared once
        // mapping has used it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing just clears the pending state.
            this.dirtyFlags = 0;
        }
    }
}
