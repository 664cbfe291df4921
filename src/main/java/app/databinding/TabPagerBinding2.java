/*
 * Binds a tabbed pager screen: an app bar, two images, a tab layout, a toolbar, title and subtitle
 * texts and a ViewPager2 under a ConstraintLayout root. Both inflate overloads inflate
 * LayoutIds.tab_pager without attaching, add the root to the parent if asked, and call bind. bind
 * resolves eight ids in a fixed order and either returns a binding with every field set or throws
 * an error naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from the view_pager id.
     */
    @NonNull
    public final ViewPager2 pager;

    public TabPagerBinding2(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
                            @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
                            @NonNull TabLayout tabLayout, @NonNull OcToolBar toolbar,
                            @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the view is never attached, and addView is skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Attach is false, so the inflater returns the layout root itself, which is what bind
        // needs. A true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(LayoutIds.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // Lookups go app_bar, left_image, right_image, tab_layout, toolbar, title_text,
        // subtitle_text, view_pager. A tree missing only the pager passes seven checks and then
        // leaves with id set to ResourceIds.view_pager.
        missingId:{
            id = ResourceIds.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = ResourceIds.left_image;
            AppCompatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }
            id = ResourceIds.right_image;
            AppCompatImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }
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
            // These generic text ids also appear in other layouts in this package. The search
            // covers only this root's tree, so the views found belong to this screen.
            id = ResourceIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.view_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout root, and the arguments follow the constructor
            // order.
            return new TabPagerBinding2((ConstraintLayout) rootView, appBar, leftImage, rightImage, tabLayout,
                    toolbar, titleText, subtitleText, pager);
        }
        // Only the first failing id is reported, even if later children are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
