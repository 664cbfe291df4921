/*
 * Binds a layout whose root is a BlurView holding one identified ConstraintLayout, with no
 * variables and no observed fields. The two-argument constructor maps the view tree into an array,
 * and the three-argument one hands the array entries to BlurLayoutBinding and marks everything
 * dirty. After that, dirtyFlags moves between 1 after invalidateAll and 0 after executeBindings,
 * always under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eightbitlab.com.blurview.BlurView;

import app.res2.ResourceIds;

public class BlurViewBinding extends BlurLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ties the id ResourceIds.sa to index 1 of the array that mapBindings fills; the second
     * constructor casts that entry to ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so all bits are set until the constructor's invalidateAll narrows it to 1.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ResourceIds.sa, 1);
    }

    public BlurViewBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills a two-element array; the 2 matches indices 0 and 1,
        // which the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public BlurViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (BlurView) bindings[0], (ConstraintLayout) bindings[1]);
        // Clears the tag on the BlurView before setRootTag stores this binding on root.
        this.blurView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing only clears the pending flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so the scheduled executeBindings finds pending
            // work.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId without storing anything.
        return true;
    }
}
