/*
 * Builds a data binding for a tab-and-pager layout. The constructor maps the layout's views into a
 * five-slot array, hands the views at slots 1 through 4 to the parent class and keeps slot 0 as
 * the root layout. Dirty flags track whether a rebind is pending: invalidateAll sets them and
 * requests a rebind, executeBindings clears them, and hasPendingBindings reports them. No
 * variables or observable fields are bound, so executing the bindings changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.ResourceIds;

import com.google.android.material.tabs.TabLayout;

public class TabPagerBinding4 extends TabPagerBinding3 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for the
     * root.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(ResourceIds.tab_pager_first_view, 1);
        VIEWS_WITH_IDS.put(ResourceIds.view_pager, 2);
        VIEWS_WITH_IDS.put(ResourceIds.tab_pager_second_view, 3);
        VIEWS_WITH_IDS.put(ResourceIds.tab_layout, 4);
    }
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public TabPagerBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids in VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }
    public TabPagerBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in the order 1, 3, 4, 2, so the pager at slot 2 is passed last.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[3]
            , (TabLayout) bindings[4]
            , (ViewPager2) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The binding starts with flags set and a rebind requested, so a new binding reports
        // pending bindings until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags between the thread that invalidates and the one that
        // executes bindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
