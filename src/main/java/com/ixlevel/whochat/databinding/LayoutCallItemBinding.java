/*
 * Binds the call item layout, a CardView holding a WebRTC SurfaceViewRenderer and the user's
 * avatar, name and controls. inflate() builds the tree from R.layout.layout_call_item and hands
 * its root to bind(), which resolves six children in a fixed order. The result is a binding with
 * every field non-null, or a NullPointerException that names the first missing id.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class LayoutCallItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAudioStatus;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayoutCompat llUser;

  /**
   * A WebRTC video surface. bind() only locates it, and nothing in this class initializes it or
   * attaches a video track.
   */
  @NonNull
  public final SurfaceViewRenderer render;

  @NonNull
  public final TextView tvName;

  /**
   * Private; the arguments arrive from bind() already checked for null.
   */
  private LayoutCallItemBinding(@NonNull CardView rootView, @NonNull ImageView ivAudioStatus,
      @NonNull AvatarImageView ivAvatar, @NonNull ImageView ivSwitchCamera,
      @NonNull LinearLayoutCompat llUser, @NonNull SurfaceViewRenderer render,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAudioStatus = ivAudioStatus;
    this.ivAvatar = ivAvatar;
    this.ivSwitchCamera = ivSwitchCamera;
    this.llUser = llUser;
    this.render = render;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the CardView root has no container LayoutParams until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so bind() gets the CardView root and not the parent. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallItemBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Lookup order matters only for error reporting. If ll_user is missing, iv_audio_status,
    // iv_avatar and iv_switch_camera are found first, and the exception then names ll_user.
    missingId: {
      id = R.id.iv_audio_status;
      ImageView ivAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioStatus == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayoutCompat llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.render;
      // The stored type must be SurfaceViewRenderer. A different view class under R.id.render
      // fails with a ClassCastException when the result is assigned.
      SurfaceViewRenderer render = ViewBindings.findChildViewById(rootView, id);
      if (render == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws.
      return new LayoutCallItemBinding((CardView) rootView, ivAudioStatus, ivAvatar,
          ivSwitchCamera, llUser, render, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
