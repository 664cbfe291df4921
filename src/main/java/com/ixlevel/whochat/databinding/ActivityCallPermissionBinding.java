/*
 * Binds the activity_call_permission layout, rooted at a FrameLayout, to typed fields. inflate
 * loads the layout and passes its root to bind, which finds each required child by id and hands
 * them to the private constructor. A missing id makes bind throw a NullPointerException naming
 * that id, so a partly filled binding is never returned.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ActivityCallPermissionBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same cast root here and to the public rootView field.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final AvatarImageView ivAvatar;

  /**
   * This layout's iv_float must be an AppCompatImageView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivFloat;

  @NonNull
  public final LinearLayoutCompat llUser;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvCallHint;

  @NonNull
  public final TextView tvName;

  private ActivityCallPermissionBinding(@NonNull FrameLayout rootView_,
      @NonNull AvatarImageView ivAvatar, @NonNull AppCompatImageView ivFloat,
      @NonNull LinearLayoutCompat llUser, @NonNull FrameLayout rootView,
      @NonNull TextView tvCallHint, @NonNull TextView tvName) {
    this.rootView_ = rootView_;
    this.ivAvatar = ivAvatar;
    this.ivFloat = ivFloat;
    this.llUser = llUser;
    this.rootView = rootView;
    this.tvCallHint = tvCallHint;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityCallPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back for bind; attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_call_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves the id of the first missing view in the
    // order below.
    missingId: {
      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_float;
      AppCompatImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayoutCompat llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      // Cast placed after the ll_user lookup: a missing earlier view is reported before a
      // non-FrameLayout root could throw.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.tv_call_hint;
      TextView tvCallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCallHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ActivityCallPermissionBinding((FrameLayout) rootView, ivAvatar, ivFloat, llUser,
          rootView_, tvCallHint, tvName);
    }
    // Converts the failed numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
