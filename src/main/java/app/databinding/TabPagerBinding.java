/*
 * Binds the tab_pager layout: a LinearLayoutCompat root with a title, an input field, a top bar, a
 * header RelativeLayout, a TabLayout, a content layout and a ViewPager2. inflate builds the tree
 * and hands it to bind, which finds the seven children by id in a fixed order and builds the
 * binding only when all are present. The first id not found is named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final TextView pagerTitle;

    @NonNull
    public final AppCompatEditText inputEdit;

    @NonNull
    public final LinearLayoutCompat topBar;

    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Material TabLayout; this binding only holds it and does not connect it to viewPager.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayoutCompat contentLayout;

    /**
     * This binding sets no adapter on the pager.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Arguments must match bind's lookup order. topBar and contentLayout are both
     * LinearLayoutCompat, so swapping them would still compile.
     */
    public TabPagerBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView pagerTitle,
                           @NonNull AppCompatEditText inputEdit, @NonNull LinearLayoutCompat topBar,
                           @NonNull RelativeLayout headerLayout, @NonNull TabLayout tabLayout,
                           @NonNull LinearLayoutCompat contentLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.pagerTitle = pagerTitle;
        this.inputEdit = inputEdit;
        this.topBar = topBar;
        this.headerLayout = headerLayout;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent: no layout params come from a container and the view
        // is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot stays false, so the parent gives layout params only; a true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(LayoutIds.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a bind failure leaves the view already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its id before the lookup. The first null breaks out with id naming
        // that view, and no later id is searched.
        missingId: {
            id = ResourceIds.pagerTitle;
            TextView pagerTitle = ViewBindings.findChildViewById(rootView, id);
            if (pagerTitle == null) {
                break missingId;
            }

            id = ResourceIds.inputEdit;
            AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = ResourceIds.topBar;
            LinearLayoutCompat topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ResourceIds.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // contentLayout is checked after tabLayout; if both are missing, only tabLayout is
            // named.
            id = ResourceIds.contentLayout;
            LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All seven children were found; the root cast throws ClassCastException unless the
            // root is a LinearLayoutCompat.
            return new TabPagerBinding((LinearLayoutCompat) rootView, pagerTitle, inputEdit, topBar, headerLayout,
                    tabLayout, contentLayout, viewPager);
        }
        // Example: a tree lacking only viewPager leaves id at ResourceIds.viewPager, so the
        // message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
