/*
 * Holds typed references to the views of the fragment_mine layout, so callers reach them through
 * fields instead of repeated id lookups. Both inflate overloads build the view tree from
 * R.layout.fragment_mine and pass its root to bind. bind looks up each required child by id, stops
 * at the first one that is absent, and otherwise hands all of them to the private constructor. The
 * NestedScrollView root also fills mainContent, so getRoot() and mainContent return the same
 * object. Every field is set only in the constructor, and an instance never changes after it is
 * built.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class FragmentMineBinding implements ViewBinding {
    /**
     * Returned by getRoot(); bind passes the same view for this and for mainContent.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public field refers to the child view with the matching id in fragment_mine; bind makes
     * sure none is null whenever an instance exists.
     */
    @NonNull
    public final ConstraintLayout ctlUser;

    @NonNull
    public final AvatarImageView ivHead;

    @NonNull
    public final ImageView ivLineStatus;

    @NonNull
    public final AppCompatImageView ivScan;

    @NonNull
    public final AppCompatImageView ivScanMore;

    @NonNull
    public final LinearLayoutCompat llHelp;

    @NonNull
    public final LinearLayoutCompat llLineStatus;

    @NonNull
    public final LinearLayoutCompat llMoment;

    @NonNull
    public final LinearLayoutCompat llMyCard;

    @NonNull
    public final LinearLayoutCompat llNotify;

    @NonNull
    public final LinearLayoutCompat llSet;

    @NonNull
    public final NestedScrollView mainContent;

    @NonNull
    public final TextView statusDescription;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final LinearLayout statusPanel;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final AppCompatTextView tvIdentify;

    @NonNull
    public final TextView tvLineStatus;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final View viewLine;

    /**
     * Private, so instances come only from bind, which has already found every argument and cast
     * it to its declared type.
     */
    private FragmentMineBinding(@NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout ctlUser, @NonNull AvatarImageView ivHead,
            @NonNull ImageView ivLineStatus, @NonNull AppCompatImageView ivScan,
            @NonNull AppCompatImageView ivScanMore, @NonNull LinearLayoutCompat llHelp,
            @NonNull LinearLayoutCompat llLineStatus, @NonNull LinearLayoutCompat llMoment,
            @NonNull LinearLayoutCompat llMyCard, @NonNull LinearLayoutCompat llNotify,
            @NonNull LinearLayoutCompat llSet, @NonNull NestedScrollView mainContent,
            @NonNull TextView statusDescription, @NonNull ImageView statusIcon,
            @NonNull LinearLayout statusPanel, @NonNull OcToolBar toolbar,
            @NonNull AppCompatTextView tvIdentify, @NonNull TextView tvLineStatus,
            @NonNull AppCompatTextView tvName, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ctlUser = ctlUser;
        this.ivHead = ivHead;
        this.ivLineStatus = ivLineStatus;
        this.ivScan = ivScan;
        this.ivScanMore = ivScanMore;
        this.llHelp = llHelp;
        this.llLineStatus = llLineStatus;
        this.llMoment = llMoment;
        this.llMyCard = llMyCard;
        this.llNotify = llNotify;
        this.llSet = llSet;
        this.mainContent = mainContent;
        this.statusDescription = statusDescription;
        this.statusIcon = statusIcon;
        this.statusPanel = statusPanel;
        this.toolbar = toolbar;
        this.tvIdentify = tvIdentify;
        this.tvLineStatus = tvLineStatus;
        this.tvName = tvName;
        this.viewLine = viewLine;
    }

    /**
     * Returns the NestedScrollView type, so callers need no cast to use scroll-specific methods.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater ignores the layout_ attributes on the XML root, and the
     * result is returned unattached.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with false so the inflater can build the root's LayoutParams from it
        // without attaching it; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if bind throws, the root has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any view inflated from this layout. It throws NullPointerException naming the first
     * absent id, or ClassCastException when a found view or the root has the wrong class.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it holds exactly the id that was not
        // found.
        int id;
        // Any failed lookup breaks out to the error code after this block and skips the return;
        // only a run in which every lookup succeeds reaches the constructor.
        missingId: {
            // Lookups run in a fixed order: if both ctl_user and view_line are absent, only
            // ctl_user is reported.
            id = R.id.ctl_user;
            // findChildViewById searches the root's children and returns its generic type cast to
            // this local's type, so a view of another class under this id throws
            // ClassCastException here.
            ConstraintLayout ctlUser = ViewBindings.findChildViewById(rootView, id);
            if (ctlUser == null) {
                break missingId;
            }

            id = R.id.iv_head;
            AvatarImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.iv_line_status;
            ImageView ivLineStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivLineStatus == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.iv_scan_more;
            AppCompatImageView ivScanMore = ViewBindings.findChildViewById(rootView, id);
            if (ivScanMore == null) {
                break missingId;
            }

            id = R.id.ll_help;
            LinearLayoutCompat llHelp = ViewBindings.findChildViewById(rootView, id);
            if (llHelp == null) {
                break missingId;
            }

            id = R.id.ll_line_status;
            LinearLayoutCompat llLineStatus = ViewBindings.findChildViewById(rootView, id);
            if (llLineStatus == null) {
                break missingId;
            }

            id = R.id.ll_moment;
            LinearLayoutCompat llMoment = ViewBindings.findChildViewById(rootView, id);
            if (llMoment == null) {
                break missingId;
            }

            id = R.id.ll_my_card;
            LinearLayoutCompat llMyCard = ViewBindings.findChildViewById(rootView, id);
            if (llMyCard == null) {
                break missingId;
            }

            id = R.id.ll_notify;
            LinearLayoutCompat llNotify = ViewBindings.findChildViewById(rootView, id);
            if (llNotify == null) {
                break missingId;
            }

            id = R.id.ll_set;
            LinearLayoutCompat llSet = ViewBindings.findChildViewById(rootView, id);
            if (llSet == null) {
                break missingId;
            }

            // The child search does not match the root itself, so the root is taken by a cast. No
            // id check is needed, and id still holds ll_set here, which is harmless because no
            // break follows the cast.
            NestedScrollView mainContent = (NestedScrollView) rootView;

            id = R.id.status_description;
            TextView statusDescription = ViewBindings.findChildViewById(rootView, id);
            if (statusDescription == null) {
                break missingId;
            }

            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.status_panel;
            LinearLayout statusPanel = ViewBindings.findChildViewById(rootView, id);
            if (statusPanel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_identify;
            AppCompatTextView tvIdentify = ViewBindings.findChildViewById(rootView, id);
            if (tvIdentify == null) {
                break missingId;
            }

            id = R.id.tv_line_status;
            TextView tvLineStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLineStatus == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter; both casts give the same object
            // as mainContent.
            return new FragmentMineBinding((NestedScrollView) rootView, ctlUser, ivHead, ivLineStatus,
                    ivScan, ivScanMore, llHelp, llLineStatus, llMoment, llMyCard, llNotify, llSet,
                    mainContent, statusDescription, statusIcon, statusPanel, toolbar, tvIdentify,
                    tvLineStatus, tvName, viewLine);
        }
        // getResourceName returns "package:type/entry". If ctl_user is absent, the message names
        // "com.ixlevel.whochat:id/ctl_user".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull contract. For example, a
        // missing tv_name gives "Missing required view with ID: com.ixlevel.whochat:id/tv_name".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
