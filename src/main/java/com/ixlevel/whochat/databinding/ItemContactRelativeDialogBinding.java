/*
 * Binds the item_contact_relative_dialog layout, a single AvatarImageView root with no child
 * lookups. inflate builds it and bind wraps it. getRoot and ivAvatar then return the same object.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

/**
 * View Binding 类：简化视图访问
 */
public final class ItemContactRelativeDialogBinding implements ViewBinding {
  @NonNull
  private final AvatarImageView rootView;

  @NonNull
  public final AvatarImageView ivAvatar;

  private ItemContactRelativeDialogBinding(@NonNull AvatarImageView rootView,
      @NonNull AvatarImageView ivAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public AvatarImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactRelativeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactRelativeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_relative_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactRelativeDialogBinding bind(@NonNull View rootView) {
    // Guards the @NonNull contract explicitly. Without it, a null would pass the casts and
    // construct a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the avatar view, so a root of another type throws ClassCastException rather than
    // a missing-view error.
    AvatarImageView ivAvatar = (AvatarImageView) rootView;

    return new ItemContactRelativeDialogBinding((AvatarImageView) rootView, ivAvatar);
  }
}
