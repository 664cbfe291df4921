/*
 * Gives typed access to the views of one im_message_item row: content and container frames, left
 * and right avatars, read-status and selection icons, a time row, a progress bar, name and time
 * text, and an edit view. inflate builds the row from R.layout.im_message_item and delegates to
 * bind. bind resolves twelve children by id in a fixed order and fails on the first one that is
 * absent. The ConstraintLayout root fills both rootView and ctlRoot.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ImMessageItemBinding implements ViewBinding {
    /**
     * Same object as ctlRoot; kept private and returned by getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout ctlContent;

    /**
     * Holds the root itself rather than a child, so any change made through ctlRoot is a change to
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout ctlRoot;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final FrameLayout flContainerShadow;

    /**
     * bind requires both avatar views, so a layout without either one fails at bind time with that
     * id in the message.
     */
    @NonNull
    public final AvatarImageView ivLeftAvatar;

    @NonNull
    public final ImageView ivReadStatus;

    @NonNull
    public final AvatarImageView ivRightAvatar;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final LinearLayoutCompat llTime;

    @NonNull
    public final ProgressBar rcProgress;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final View viewEdit;

    /**
     * Private; its only caller is bind, after every lookup has succeeded.
     */
    private ImMessageItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout ctlContent, @NonNull ConstraintLayout ctlRoot,
            @NonNull FrameLayout flContainer, @NonNull FrameLayout flContainerShadow,
            @NonNull AvatarImageView ivLeftAvatar, @NonNull ImageView ivReadStatus,
            @NonNull AvatarImageView ivRightAvatar, @NonNull ImageView ivSelected,
            @NonNull LinearLayoutCompat llTime, @NonNull ProgressBar rcProgress,
            @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull View viewEdit) {
        this.rootView = rootView;
        this.ctlContent = ctlContent;
        this.ctlRoot = ctlRoot;
        this.flContainer = flContainer;
        this.flContainerShadow = flContainerShadow;
        this.ivLeftAvatar = ivLeftAvatar;
        this.ivReadStatus = ivReadStatus;
        this.ivRightAvatar = ivRightAvatar;
        this.ivSelected = ivSelected;
        this.llTime = llTime;
        this.rcProgress = rcProgress;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.viewEdit = viewEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root's layout_ attributes, and the row is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImMessageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only so the LayoutParams come from it. Attaching is left to the addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.im_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, the row stays attached to parent.
        return bind(root);
    }

    @NonNull
    public static ImMessageItemBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup; after a break it holds the id that was not found.
        int id;
        missingId: {
            // findChildViewById searches only below the root. A view of another class under this
            // id throws ClassCastException at the assignment.
            id = R.id.ctl_content;
            ConstraintLayout ctlContent = ViewBindings.findChildViewById(rootView, id);
            if (ctlContent == null) {
                break missingId;
            }

            // The child search cannot find the root, so the root is cast directly. id still holds
            // ctl_content here, which is harmless because no break follows the cast.
            ConstraintLayout ctlRoot = (ConstraintLayout) rootView;

            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.fl_container_shadow;
            FrameLayout flContainerShadow = ViewBindings.findChildViewById(rootView, id);
            if (flContainerShadow == null) {
                break missingId;
            }

            id = R.id.iv_left_avatar;
            AvatarImageView ivLeftAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftAvatar == null) {
                break missingId;
            }

            id = R.id.iv_read_status;
            ImageView ivReadStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivReadStatus == null) {
                break missingId;
            }

            id = R.id.iv_right_avatar;
            AvatarImageView ivRightAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivRightAvatar == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.ll_time;
            LinearLayoutCompat llTime = ViewBindings.findChildViewById(rootView, id);
            if (llTime == null) {
                break missingId;
            }

            id = R.id.rc_progress;
            ProgressBar rcProgress = ViewBindings.findChildViewById(rootView, id);
            if (rcProgress == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.view_edit;
            View viewEdit = ViewBindings.findChildViewById(rootView, id);
            if (viewEdit == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; this root cast gives the same object
            // as ctlRoot.
            return new ImMessageItemBinding((ConstraintLayout) rootView, ctlContent, ctlRoot,
                    flContainer, flContainerShadow, ivLeftAvatar, ivReadStatus, ivRightAvatar,
                    ivSelected, llTime, rcProgress, tvName, tvTime, viewEdit);
        }
        // The message names the missing view, such as "com.ixlevel.whochat:id/fl_container".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller of the @NonNull bind never receives a
        // partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
