/*
 * Binds a layout of a header divider, a TabLayout and a ViewPager2 under a ConstraintLayout root.
 * inflate creates it from LayoutIds.tabPager and calls bind. bind looks up the three children in
 * order and throws a NullPointerException naming the first id it cannot find. Connecting the tabs
 * to the pager is left to the caller; nothing here links tabLayout and pager.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class TabPagerBinding5 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 pager;

    public TabPagerBinding5(@NonNull ConstraintLayout root, @NonNull View headerDivider,
        @NonNull TabLayout tabLayout, @NonNull ViewPager2 pager) {
        this.root = root;
        this.headerDivider = headerDivider;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding5 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        int root = LayoutIds.tabPager;
        // The inflater takes layout parameters from parent without attaching; parent must be
        // non-null when attachToParent is true, because addView is called on it just below.
        View view = inflater.inflate(root, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TabPagerBinding5 bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so a missing pager with both other views present yields a
        // message naming ResourceIds.pager.
        missingId: {
            id = ResourceIds.tabHeaderDivider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = ResourceIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new TabPagerBinding5((ConstraintLayout) rootView, headerDivider, tabLayout, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
