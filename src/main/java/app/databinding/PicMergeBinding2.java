/*
 * Fills a picture-merge data binding from a tree mapped by id. sViewsWithIds tells mapBindings
 * which slot each id goes to, and the constructor casts those slots into the superclass fields.
 * This class binds no variables. dirtyFlags only tracks whether a rebind is pending: invalidateAll
 * sets it, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class PicMergeBinding2 extends PicMergeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view id to slot index. For example, pic_image goes to slot 1 and reaches the superclass
     * as its ImageView argument. Slot 0 has no entry here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.pic_image, 1);
        sViewsWithIds.put(ResourceIds.pic_title_text, 2);
        sViewsWithIds.put(ResourceIds.pic_label_text, 3);
        sViewsWithIds.put(ResourceIds.pic_merge_view, 4);
        sViewsWithIds.put(ResourceIds.pic_cover, 5);
    }
    /**
     * Starts at -1, which is non-zero, so the binding reports pending work even before
     * invalidateAll sets it to 1.
     */
    public long dirtyFlags = -1L;

    public PicMergeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the five ids in the table plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
    }

    public PicMergeBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in slot order: 4 for the merge
        // view, 3 and 2 for the texts, 1 for the image, 5 for the cover, and 0 as the
        // ConstraintLayout.
        super(bindingComponent, root, 0
                , (com.ixlevel.whochat.ui.view.PicMergeView) bindings[4]
                , (TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        // Slot 0 is stored as contentLayout, and its tag is cleared once mapping is done.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending for hasPendingBindings.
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
        // Every variable id is accepted but ignored, because this binding has no variables to
        // store.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No views are updated. Clearing the flags just ends the pending state.
            this.dirtyFlags = 0;
        }
    }
}
