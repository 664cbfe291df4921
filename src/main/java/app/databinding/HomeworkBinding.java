/*
 * Binds the homework layout to typed fields: a scroll view, a content container, the homework
 * view, a tabs bar wrapped as a DetailBinding, a tab layout, a toolbar and three text views. Both
 * inflate overloads end in bind. bind checks nine ids in a fixed order, and the first missing one
 * becomes the exception message. A successful bind always yields a binding with every field
 * non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.ui.view.HomeworkContainerView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class HomeworkBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final HomeworkContainerView homeworkView;

    /**
     * This is a nested binding, not a view. bind builds it by passing the tabs_bar child to
     * DetailBinding.bind as soon as that child is found.
     */
    @NonNull
    public final DetailBinding tabsBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    public HomeworkBinding(@NonNull LinearLayoutCompat rootView, @NonNull NestedScrollView scrollView,
                           @NonNull FrameLayout contentContainer,
                           @NonNull HomeworkContainerView homeworkView, @NonNull DetailBinding tabsBar,
                           @NonNull TabLayout tabLayout, @NonNull OcToolBar toolbar,
                           @NonNull TextView titleText, @NonNull TextView subtitleText,
                           @NonNull TextView footerText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentContainer = contentContainer;
        this.homeworkView = homeworkView;
        this.tabsBar = tabsBar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is for callers that have no parent. Passing null with false makes the
        // two-argument path skip addView entirely.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflation never attaches the view itself, so the return value is always the layout root,
        // which bind expects. Attaching happens afterwards, only when asked, and only if a parent
        // is given.
        View root = inflater.inflate(LayoutIds.homework, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeworkBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // The lookups run in the order scroll_view, content_container, homework_view, tabs_bar,
        // tab_layout, toolbar, then the three homework text ids. If, say, toolbar is missing, the
        // five children found before it are dropped, and id still equals ResourceIds.toolbar when
        // the block is left.
        missingId:{
            id = ResourceIds.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ResourceIds.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = ResourceIds.homework_view;
            HomeworkContainerView homeworkView = ViewBindings.findChildViewById(rootView, id);
            if (homeworkView == null) {
                break missingId;
            }
            id = ResourceIds.tabs_bar;
            View tabsBar = ViewBindings.findChildViewById(rootView, id);
            if (tabsBar == null) {
                break missingId;
            }
            // The tabs bar is wrapped before the remaining lookups run. Any exception from
            // DetailBinding.bind therefore comes before the tab_layout check.
            DetailBinding tabsBarBinding = DetailBinding.bind(tabsBar);
            id = ResourceIds.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ResourceIds.homework_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.homework_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.homework_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // The root must be a LinearLayoutCompat, otherwise this cast throws. The argument
            // order matches the constructor exactly.
            return new HomeworkBinding((LinearLayoutCompat) rootView, scrollView, contentContainer,
                    homeworkView, tabsBarBinding, tabLayout, toolbar, titleText, subtitleText, footerText);
        }
        // Only the id that failed is reported, so a layout missing several children shows just the
        // earliest one in the lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
