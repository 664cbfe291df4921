/*
 * Binds the item_chat_setting_user row, a LinearLayoutCompat holding one avatar and one name
 * label. inflate builds the row and calls bind, which requires both children and reports the first
 * absent one by its resource name.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ItemChatSettingUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Both fields are non-null whenever an instance exists, because bind does not construct one
     * otherwise.
     */
    @NonNull
    public final AvatarImageView ivUserAvatar;

    @NonNull
    public final TextView tvUserName;

    private ItemChatSettingUserBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AvatarImageView ivUserAvatar, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivUserAvatar = ivUserAvatar;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatSettingUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached row with no LayoutParams taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatSettingUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_setting_user, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatSettingUserBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so if both views are absent the error names iv_user_avatar.
            id = R.id.iv_user_avatar;
            AvatarImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
            return new ItemChatSettingUserBinding((LinearLayoutCompat) rootView, ivUserAvatar,
                    tvUserName);
        }
        // id is the one set just before the failing lookup, so the message matches the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
