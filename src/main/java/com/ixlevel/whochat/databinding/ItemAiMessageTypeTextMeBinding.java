/*
 * Binds the item_ai_message_type_text_me row: an avatar, a name, a progress view and an included
 * message block. bind finds each by id. For the message block it passes the found view to
 * ItemMsgBinding.bind, so that block's children are reached through a nested binding rather than
 * through fields of this class.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ItemAiMessageTypeTextMeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AvatarImageView avatar;

    /**
     * A nested binding rather than a view; this class keeps no field for the layout_msg view
     * itself.
     */
    @NonNull
    public final ItemMsgBinding layoutMsg;

    /**
     * Typed as a plain View, so without a cast callers can use only View methods on it.
     */
    @NonNull
    public final View msgProgress;

    @NonNull
    public final TextView name;

    private ItemAiMessageTypeTextMeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AvatarImageView avatar, @NonNull ItemMsgBinding layoutMsg,
            @NonNull View msgProgress, @NonNull TextView name) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.layoutMsg = layoutMsg;
        this.msgProgress = msgProgress;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAiMessageTypeTextMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiMessageTypeTextMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ai_message_type_text_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiMessageTypeTextMeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.layout_msg;
            // Only the presence of layout_msg is checked here; its inner views are left to the
            // nested bind below.
            View layoutMsg = ViewBindings.findChildViewById(rootView, id);
            if (layoutMsg == null) {
                break missingId;
            }
            // Called before msg_progress and name are looked up, so anything it throws is raised
            // ahead of a missing-id error for either of those two.
            ItemMsgBinding binding_layoutMsg = ItemMsgBinding.bind(layoutMsg);

            id = R.id.msg_progress;
            View msgProgress = ViewBindings.findChildViewById(rootView, id);
            if (msgProgress == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new ItemAiMessageTypeTextMeBinding((ConstraintLayout) rootView, avatar,
                    binding_layoutMsg, msgProgress, name);
        }
        // id holds the last id set before the break; for example, when only the name view is
        // absent it is R.id.name, and getResourceName turns it into the full package:type/entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
