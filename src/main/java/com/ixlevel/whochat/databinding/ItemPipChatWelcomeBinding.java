/*
 * Binds R.layout.item_pip_chat_welcome: inflate() builds the view tree and bind() resolves an
 * avatar and two text views by id. The root itself also serves as llChildContent. bind() either
 * sets every field or throws, naming the first missing id.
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

public final class ItemPipChatWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView ivOppositeUser;

  /**
   * Holds the same object as rootView, so getRoot() and this field always refer to one view.
   */
  @NonNull
  public final ConstraintLayout llChildContent;

  @NonNull
  public final TextView tvOppositeName;

  @NonNull
  public final TextView tvWelcomeDes;

  private ItemPipChatWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView ivOppositeUser, @NonNull ConstraintLayout llChildContent,
      @NonNull TextView tvOppositeName, @NonNull TextView tvWelcomeDes) {
    this.rootView = rootView;
    this.ivOppositeUser = ivOppositeUser;
    this.llChildContent = llChildContent;
    this.tvOppositeName = tvOppositeName;
    this.tvWelcomeDes = tvWelcomeDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPipChatWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPipChatWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches the view afterwards, so bind() receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_pip_chat_welcome, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPipChatWelcomeBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_opposite_user;
      AvatarImageView ivOppositeUser = ViewBindings.findChildViewById(rootView, id);
      if (ivOppositeUser == null) {
        break missingId;
      }

      // No lookup is made here because this is the root cast. This step cannot fail, and id keeps
      // the previous value, R.id.iv_opposite_user.
      ConstraintLayout llChildContent = (ConstraintLayout) rootView;

      id = R.id.tv_opposite_name;
      TextView tvOppositeName = ViewBindings.findChildViewById(rootView, id);
      if (tvOppositeName == null) {
        break missingId;
      }

      id = R.id.tv_welcome_des;
      TextView tvWelcomeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeDes == null) {
        break missingId;
      }

      return new ItemPipChatWelcomeBinding((ConstraintLayout) rootView, ivOppositeUser,
          llChildContent, tvOppositeName, tvWelcomeDes);
    }
    // For example, when tv_welcome_des is missing, the avatar and name lookups pass, and id holds
    // R.id.tv_welcome_des at the break. That name is then resolved for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
