/*
 * Concrete data binding for a selection row. A static map assigns each child view id a slot,
 * mapBindings fills a six-slot array from the root with slot 0 holding the root itself, and the
 * constructor hands slots 1 to 5 to the superclass. The class declares no variables, so its
 * dirty-flag bookkeeping only marks a rebind and then clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public class SelectionBinding extends AvatarItemBinding {
    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.selection_title, 1);
        viewIdMap.put(ResourceIds.selection_background, 2);
        viewIdMap.put(ResourceIds.selection_avatar, 3);
        viewIdMap.put(ResourceIds.selection_name, 4);
        viewIdMap.put(ResourceIds.selection_detail, 5);
    }

    public final ConstraintLayout root;

    public long dirtyFlags = -1;

    public SelectionBinding(DataBindingComponent bindingComponent, View root) {
        // Six matches the slot count: the root plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public SelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order, not slot order: 2, 5, 3, 4, 1.
        super(bindingComponent, root, 0 , (View) bindings[2], (TextView) bindings[5], (AvatarImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[1]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets one bit, so hasPendingBindings reports true until executeBindings clears
                // it.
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
