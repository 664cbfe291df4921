/*
 * Binds the rtc_float_video_layout views, under a LinearLayout root, to typed fields. The inflate
 * overloads build the tree and pass it to bind. bind looks up seven child views by id in a fixed
 * order and throws, naming the first one missing. The root itself is also exposed as llRoot, so
 * rootView and llRoot are the same object.
 */
package com.garbetra.rtc.databinding;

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

import com.garbetra.rtc.R;
import com.garbetra.rtc.widget.view.avatar.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class RtcFloatVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivFuncImage;

  @NonNull
  public final LinearLayoutCompat llAction;

  /**
   * Holds the same object as rootView, giving public access to the root.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final SurfaceViewRenderer render;

  @NonNull
  public final AvatarImageView tvAvatar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFuncText;

  private RtcFloatVideoLayoutBinding(@NonNull LinearLayout rootView,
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
  public static RtcFloatVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcFloatVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to resolve layout params; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.rtc_float_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtcFloatVideoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out with id still holding the id just searched for, which the
    // throw below reports.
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

      // The root is cast directly rather than searched for, because findChildViewById looks only
      // among its children. This cast sits between lookups, so a root that is not a LinearLayout
      // throws ClassCastException here before render and the later views are checked.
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

      // Once the llRoot cast has succeeded this second cast cannot fail, and both fields hold the
      // same view.
      return new RtcFloatVideoLayoutBinding((LinearLayout) rootView, flContent, ivFuncImage,
          llAction, llRoot, render, tvAvatar, tvDuration, tvFuncText);
    }
    // For example, if render is absent, id is R.id.render at the break and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
