/*
 * Binds a FrameLayout dialog holding an avatar image and a change label. Unlike the other bindings
 * in this package, it offers only the three-argument inflate. Its bind checks both children
 * together and throws with a single fixed message.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

/**
 * Binds dialog_avatar_effect.xml.
 */
public final class DialogAvatarEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView tvChange;

  private DialogAvatarEffectBinding(@NonNull FrameLayout rootView, @NonNull AvatarImageView ivAvatar,
      @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvatarEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached, then adds the root when asked, so parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_avatar_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvatarEffectBinding bind(@NonNull View rootView) {
    // Both lookups run before any check, so the thrown message cannot say which of iv_avatar or
    // tv_change was missing.
    AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
    TextView tvChange = ViewBindings.findChildViewById(rootView, R.id.tv_change);
    if (ivAvatar == null || tvChange == null) {
      throw new NullPointerException("Missing required view in dialog_avatar_effect");
    }
    // Requires a FrameLayout root; any other type throws ClassCastException.
    return new DialogAvatarEffectBinding((FrameLayout) rootView, ivAvatar, tvChange);
  }
}
