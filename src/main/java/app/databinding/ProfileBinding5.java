/*
 * Binds a profile layout rooted at a LinearLayoutCompat that holds a frame, three icons, three tab
 * rows, a tool bar and an included row with its own CardBinding. inflateInto inflates
 * LayoutIds.profile and calls bind, which looks up children in a fixed order and throws naming the
 * first absent id. For the included row, bind finds its outer view by id and hands that view to
 * CardBinding.bind, keeping the returned binding as a field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ProfileBinding5 implements ViewBinding {
    public final LinearLayoutCompat rootLayout;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    /**
     * Holds a nested binding instead of a plain view; the included row's own children are reached
     * through it.
     */
    public final CardBinding includedRow;
    public final FrameLayout frame;
    public final LinearLayoutCompat tab1;
    public final LinearLayoutCompat tab2;
    public final LinearLayoutCompat tab3;
    public final OcToolBar toolBar;

    public ProfileBinding5(
            LinearLayoutCompat rootLayout,
            FrameLayout frame,
            CardBinding includedRow,
            AppCompatImageView icon1,
            AppCompatImageView icon2,
            AppCompatImageView icon3,
            LinearLayoutCompat tab1,
            LinearLayoutCompat tab2,
            LinearLayoutCompat tab3,
            OcToolBar toolBar
    ) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.includedRow = includedRow;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.toolBar = toolBar;
    }

    /**
     * Inflates without attaching, so the returned view is the layout root, then adds it to parent
     * only on request; parent must be non-null when attachToParent is true.
     */
    public static ProfileBinding5 inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public static ProfileBinding5 bind(View view) {
        int viewId;
        FrameLayout frame = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_frame);
        if (frame != null) {
            View includedRowView = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_included_row);
            // Only the included row's outer view is null-checked here.
            if (includedRowView != null) {
                // Runs before icon1 is looked up, so anything CardBinding.bind throws for the
                // included layout surfaces before a missing icon or tab in this layout would be
                // reported.
                CardBinding cardBinding = CardBinding.bind(includedRowView);
                AppCompatImageView icon1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_icon1);
                if (icon1 != null) {
                    AppCompatImageView icon2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_icon2);
                    if (icon2 != null) {
                        AppCompatImageView icon3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_icon3);
                        if (icon3 != null) {
                            LinearLayoutCompat tab1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_tab1);
                            if (tab1 != null) {
                                LinearLayoutCompat tab2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_tab2);
                                if (tab2 != null) {
                                    LinearLayoutCompat tab3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.profile_tab3);
                                    if (tab3 != null) {
                                        // Shares the tool_bar id with HomeBinding and
                                        // SearchBinding2.
                                        OcToolBar toolBar = ViewBindings.findChildViewById(view, viewId = ResourceIds.tool_bar);
                                        if (toolBar != null) {
                                            return new ProfileBinding5((LinearLayoutCompat) view, frame, cardBinding, icon1, icon2, icon3, tab1, tab2, tab3, toolBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId is profile_included_row only when that outer view is missing; exceptions thrown
        // inside CardBinding.bind propagate from that call and never reach this line.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }
}
