/*
 * Binds a LinearLayout message row made of an avatar, a status view, a head image and a nested
 * content block. bind finds each child by ID. The content child is itself wrapped by
 * ItemAiMessageContentBinding.bind, so that nested binding is built as part of binding this row.
 * Any missing child ends in a NullPointerException naming its ID.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garbetra.rtc.widget.view.avatar.AvatarImageView;
import com.ixlevel.whochat.R;

/**
 * Binds ai_message_item.xml.
 */
public final class AiMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.ixlevel.whochat.databinding.ItemAiMessageContentBinding content;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final View statusView;

  @NonNull
  public final AppCompatImageView ivHead;

  private AiMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.ItemAiMessageContentBinding content,
      @NonNull AvatarImageView avatar,
      @NonNull View statusView,
      @NonNull AppCompatImageView ivHead) {
    this.rootView = rootView;
    this.content = content;
    this.avatar = avatar;
    this.statusView = statusView;
    this.ivHead = ivHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ai_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiMessageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content view is looked up first and, once found, bound as a nested binding before the
      // avatar is searched. Any exception thrown by that nested bind propagates out of this method
      // unchanged.
      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      com.ixlevel.whochat.databinding.ItemAiMessageContentBinding content = com.ixlevel.whochat.databinding.ItemAiMessageContentBinding.bind(contentView);

      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.iv_head;
      // ivHead is the last lookup; reaching the constructor means all four children were found.
      AppCompatImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      return new AiMessageItemBinding((LinearLayout) rootView, content, avatar, statusView, ivHead);
    }
    // id holds the ID whose lookup failed, e.g. R.id.status_view if the avatar was found but the
    // status view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
