/*
 * Binds the views of alert_float_video_layout, a layout that pairs a WebRTC SurfaceViewRenderer
 * with an avatar, text views and a row of action views. inflate builds the tree and passes it to
 * bind, which looks up each required child by id in a fixed order. Once all are found, bind
 * returns a binding with final fields. The first missing id raises an exception naming it, so
 * callers never receive a partial binding.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class AlertFloatVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivFuncImage;

  @NonNull
  public final LinearLayoutCompat llAction;

  /**
   * Same object as rootView: bind assigns the root itself here instead of searching for a child,
   * so the layout root carries no separate R.id lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  /**
   * A WebRTC SurfaceViewRenderer, so the layout must declare that class under R.id.render for the
   * typed lookup in bind to succeed.
   */
  @NonNull
  public final SurfaceViewRenderer render;

  /**
   * Despite its prefix, this field is typed as AvatarImageView, so the view under R.id.tv_avatar
   * must be that class, not a TextView.
   */
  @NonNull
  public final AvatarImageView tvAvatar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFuncText;

  /**
   * Private so only bind builds instances, after it has confirmed every view is present.
   */
  private AlertFloatVideoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivFuncImage,
      @NonNull LinearLayoutCompat llAction, @NonNull LinearLayout llRoot,
      @NonNull SurfaceViewRenderer render, @NonNull AvatarImageView tvAvatar,
      @NonNull TextView tvDuration, @NonNull TextView tvFuncText) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivFuncImage = ivFuncImage;
    this.llAction = llAction;
    this.llRoot = llRoot;
    this.render = render;
    this.tvAvatar = tvAvatar;
    this.tvDuration = tvDuration;
    this.tvFuncText = tvFuncText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertFloatVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertFloatVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the inflater returns this layout's root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.alert_float_video_layout, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertFloatVideoLayoutBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error below.
    int id;
    // The order of the lookups decides which id is reported: with both render and tv_duration
    // missing, the error names render because it is checked first.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_func_image;
      ImageView ivFuncImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFuncImage == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayoutCompat llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException here if the root is not a LinearLayout,
      // before the render and text lookups run.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.render;
      SurfaceViewRenderer render = ViewBindings.findChildViewById(rootView, id);
      if (render == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      AvatarImageView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_func_text;
      TextView tvFuncText = ViewBindings.findChildViewById(rootView, id);
      if (tvFuncText == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, so every field of the result is set.
      return new AlertFloatVideoLayoutBinding((LinearLayout) rootView, flContent, ivFuncImage,
          llAction, llRoot, render, tvAvatar, tvDuration, tvFuncText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // message names the id as written in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
