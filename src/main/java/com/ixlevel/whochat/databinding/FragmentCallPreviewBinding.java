/*
 * Wraps an inflated fragment_call_preview layout and exposes its child views as typed final
 * fields. Callers get an instance from either inflate overload or from bind on an existing view,
 * and both inflate paths end in bind. bind looks up every child by resource id in a fixed order
 * and then hands all of them to the private constructor. The root must be a FrameLayout, and the
 * lookup throws at the first absent id, so an instance exists only when every listed view was
 * found. Instances hold no state beyond these references, which point into the view tree they came
 * from.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class FragmentCallPreviewBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind passes the same cast object here and into the public rootView
   * field, so the two fields reference one view.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivAudioInfo;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivFloat;

  @NonNull
  public final ImageView ivRefuse;

  @NonNull
  public final ImageView ivVoiceMute;

  @NonNull
  public final LinearLayoutCompat llAccept;

  @NonNull
  public final LinearLayoutCompat llAudioInfo;

  @NonNull
  public final LinearLayoutCompat llCancel;

  @NonNull
  public final LinearLayoutCompat llMissPermission;

  @NonNull
  public final LinearLayoutCompat llMute;

  @NonNull
  public final LinearLayoutCompat llRefuse;

  @NonNull
  public final LinearLayoutCompat llUser;

  @NonNull
  public final SurfaceViewRenderer previewRender;

  @NonNull
  public final RelativeLayout rlCalleeFunc;

  @NonNull
  public final RelativeLayout rlCallerFunc;

  /**
   * This is not looked up by id: bind fills it with the view passed to bind, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvAudioInfo;

  @NonNull
  public final TextView tvCallHint;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMissPermission;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvVoiceMute;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match bind's
   * call exactly, because many parameters share a type and a swap would compile but wire views to
   * the wrong fields.
   */
  private FragmentCallPreviewBinding(@NonNull FrameLayout rootView_, @NonNull ImageView ivAccept,
      @NonNull ImageView ivAudioInfo, @NonNull AvatarImageView ivAvatar, @NonNull ImageView ivCancel,
      @NonNull AppCompatImageView ivFloat, @NonNull ImageView ivRefuse, @NonNull ImageView ivVoiceMute,
      @NonNull LinearLayoutCompat llAccept, @NonNull LinearLayoutCompat llAudioInfo,
      @NonNull LinearLayoutCompat llCancel, @NonNull LinearLayoutCompat llMissPermission,
      @NonNull LinearLayoutCompat llMute, @NonNull LinearLayoutCompat llRefuse,
      @NonNull LinearLayoutCompat llUser, @NonNull SurfaceViewRenderer previewRender,
      @NonNull RelativeLayout rlCalleeFunc, @NonNull RelativeLayout rlCallerFunc,
      @NonNull FrameLayout rootView, @NonNull TextView tvAccept, @NonNull TextView tvAudioInfo,
      @NonNull TextView tvCallHint, @NonNull TextView tvCancel, @NonNull TextView tvMissPermission,
      @NonNull TextView tvName, @NonNull TextView tvRefuse, @NonNull TextView tvVoiceMute) {
    this.rootView_ = rootView_;
    this.ivAccept = ivAccept;
    this.ivAudioInfo = ivAudioInfo;
    this.ivAvatar = ivAvatar;
    this.ivCancel = ivCancel;
    this.ivFloat = ivFloat;
    this.ivRefuse = ivRefuse;
    this.ivVoiceMute = ivVoiceMute;
    this.llAccept = llAccept;
    this.llAudioInfo = llAudioInfo;
    this.llCancel = llCancel;
    this.llMissPermission = llMissPermission;
    this.llMute = llMute;
    this.llRefuse = llRefuse;
    this.llUser = llUser;
    this.previewRender = previewRender;
    this.rlCalleeFunc = rlCalleeFunc;
    this.rlCallerFunc = rlCallerFunc;
    this.rootView = rootView;
    this.tvAccept = tvAccept;
    this.tvAudioInfo = tvAudioInfo;
    this.tvCallHint = tvCallHint;
    this.tvCancel = tvCancel;
    this.tvMissPermission = tvMissPermission;
    this.tvName = tvName;
    this.tvRefuse = tvRefuse;
    this.tvVoiceMute = tvVoiceMute;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates without a parent, so the root's XML layout attributes have no container to turn them
   * into layout params. Use the three-argument form when the parent's params matter.
   */
  @NonNull
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching. The parent then only shapes the layout params, and
    // the call returns the new root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_call_preview, parent, false);
    // Attaching needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView and fails fast if any is absent. rootView must also
   * be a FrameLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentCallPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if iv_accept is found but iv_audio_info is not, id equals R.id.iv_audio_info at the
    // break and no later id is checked. Only the first gap in this order is reported, even when
    // several views are absent.
    missingId: {
      id = R.id.iv_accept;
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.iv_audio_info;
      ImageView ivAudioInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_float;
      AppCompatImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.iv_refuse;
      ImageView ivRefuse = ViewBindings.findChildViewById(rootView, id);
      if (ivRefuse == null) {
        break missingId;
      }

      id = R.id.iv_voice_mute;
      ImageView ivVoiceMute = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceMute == null) {
        break missingId;
      }

      id = R.id.ll_accept;
      LinearLayoutCompat llAccept = ViewBindings.findChildViewById(rootView, id);
      if (llAccept == null) {
        break missingId;
      }

      id = R.id.ll_audio_info;
      LinearLayoutCompat llAudioInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAudioInfo == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayoutCompat llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_miss_permission;
      LinearLayoutCompat llMissPermission = ViewBindings.findChildViewById(rootView, id);
      if (llMissPermission == null) {
        break missingId;
      }

      id = R.id.ll_mute;
      LinearLayoutCompat llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      id = R.id.ll_refuse;
      LinearLayoutCompat llRefuse = ViewBindings.findChildViewById(rootView, id);
      if (llRefuse == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayoutCompat llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.preview_render;
      SurfaceViewRenderer previewRender = ViewBindings.findChildViewById(rootView, id);
      if (previewRender == null) {
        break missingId;
      }

      id = R.id.rl_callee_func;
      RelativeLayout rlCalleeFunc = ViewBindings.findChildViewById(rootView, id);
      if (rlCalleeFunc == null) {
        break missingId;
      }

      id = R.id.rl_caller_func;
      RelativeLayout rlCallerFunc = ViewBindings.findChildViewById(rootView, id);
      if (rlCallerFunc == null) {
        break missingId;
      }

      // The root is taken by casting rather than by id lookup, because it is the view being
      // searched, not one of its children.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.tv_accept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_audio_info;
      TextView tvAudioInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInfo == null) {
        break missingId;
      }

      id = R.id.tv_call_hint;
      TextView tvCallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCallHint == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_miss_permission;
      TextView tvMissPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvMissPermission == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.tv_voice_mute;
      TextView tvVoiceMute = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceMute == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root goes in twice: cast inline for the
      // private root field, and as rootView_ for the public rootView field.
      return new FragmentCallPreviewBinding((FrameLayout) rootView, ivAccept, ivAudioInfo, ivAvatar,
          ivCancel, ivFloat, ivRefuse, ivVoiceMute, llAccept, llAudioInfo, llCancel,
          llMissPermission, llMute, llRefuse, llUser, previewRender, rlCalleeFunc, rlCallerFunc,
          rootView_, tvAccept, tvAudioInfo, tvCallHint, tvCancel, tvMissPermission, tvName, tvRefuse,
          tvVoiceMute);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child fails here at bind time, instead of leaving a null
    // field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
