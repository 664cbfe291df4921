/*
 * Binds the call screen layout activity_call to typed view references. inflate loads the layout
 * and hands its root to bind. bind looks up every required child view by id and passes them all to
 * the private constructor, which stores them in final fields. Callers reach the whole tree through
 * getRoot and single views through the public fields. If a layout edit drops any of these ids,
 * bind throws a NullPointerException naming it as soon as the screen is bound, rather than failing
 * later when the view is used.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.activity.call.widget.RoomCallerLayout;

/**
 * Each field is final and set once in the constructor, so an instance always refers to the views
 * of a single inflated tree and holds no other state.
 */
public final class ActivityCallBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same cast root object here and to the public rootView field, so
   * the two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * The Button fields (blt, cancelmute, curmode, ear, line, mute, speak) are all required by bind,
   * so removing any of them from the layout makes binding fail.
   */
  @NonNull
  public final Button blt;

  @NonNull
  public final Button cancelmute;

  @NonNull
  public final ConstraintLayout ctlCallingBar;

  @NonNull
  public final ConstraintLayout ctlFeature;

  @NonNull
  public final Button curmode;

  @NonNull
  public final Button ear;

  @NonNull
  public final ImageView ivAccept;

  /**
   * Declared as AvatarImageView rather than ImageView. bind assigns the found view to this type,
   * so the layout must declare that class, or a subclass, for iv_avatar; otherwise the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivCallingFeatureAudio;

  @NonNull
  public final ImageView ivCallingFeatureDevice;

  @NonNull
  public final ImageView ivCallingFeatureVideo;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivFloat;

  @NonNull
  public final ImageView ivLoudspeaker;

  @NonNull
  public final ImageView ivRefuse;

  @NonNull
  public final ImageView ivVoiceMute;

  @NonNull
  public final Button line;

  /**
   * Typed as ConstraintLayout; the same assignment rule as ivAvatar applies, so the layout's
   * element for ll_callee_func must match this type.
   */
  @NonNull
  public final ConstraintLayout llCalleeFunc;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureAudio;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureDevice;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureVideo;

  @NonNull
  public final ConstraintLayout llCallingFunc;

  @NonNull
  public final Button mute;

  /**
   * Public alias of the layout root, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Custom RoomCallerLayout view; bind casts the view found for skin_layout to this type, so the
   * layout must declare that class.
   */
  @NonNull
  public final RoomCallerLayout skinLayout;

  @NonNull
  public final Button speak;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvCallHint;

  @NonNull
  public final TextView tvCallingFeatureAudio;

  @NonNull
  public final TextView tvCallingFeatureDevice;

  @NonNull
  public final TextView tvCallingFeatureVideo;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvLoudspeaker;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvRoomTime;

  @NonNull
  public final TextView tvRoomTitle;

  @NonNull
  public final TextView tvVoiceMute;

  /**
   * Reached only from bind, after every lookup has succeeded, so no argument is null. Many
   * parameters share a type, so a swap between the parameter order here and the argument order at
   * the return in bind would still compile but wire the wrong view to a field.
   */
  private ActivityCallBinding(@NonNull ConstraintLayout rootView_, @NonNull Button blt,
      @NonNull Button cancelmute, @NonNull ConstraintLayout ctlCallingBar,
      @NonNull ConstraintLayout ctlFeature, @NonNull Button curmode, @NonNull Button ear,
      @NonNull ImageView ivAccept, @NonNull AvatarImageView ivAvatar,
      @NonNull ImageView ivCallingFeatureAudio, @NonNull ImageView ivCallingFeatureDevice,
      @NonNull ImageView ivCallingFeatureVideo, @NonNull ImageView ivCancel,
      @NonNull ImageView ivFloat, @NonNull ImageView ivLoudspeaker, @NonNull ImageView ivRefuse,
      @NonNull ImageView ivVoiceMute, @NonNull Button line, @NonNull ConstraintLayout llCalleeFunc,
      @NonNull LinearLayoutCompat llCallingFeatureAudio,
      @NonNull LinearLayoutCompat llCallingFeatureDevice,
      @NonNull LinearLayoutCompat llCallingFeatureVideo,
      @NonNull ConstraintLayout llCallingFunc, @NonNull Button mute,
      @NonNull ConstraintLayout rootView, @NonNull RoomCallerLayout skinLayout,
      @NonNull Button speak, @NonNull TextView tvAccept, @NonNull TextView tvCallHint,
      @NonNull TextView tvCallingFeatureAudio, @NonNull TextView tvCallingFeatureDevice,
      @NonNull TextView tvCallingFeatureVideo, @NonNull TextView tvCancel,
      @NonNull TextView tvClose, @NonNull TextView tvLoudspeaker, @NonNull TextView tvName,
      @NonNull TextView tvRefuse, @NonNull TextView tvRoomTime, @NonNull TextView tvRoomTitle,
      @NonNull TextView tvVoiceMute) {
    this.rootView_ = rootView_;
    this.blt = blt;
    this.cancelmute = cancelmute;
    this.ctlCallingBar = ctlCallingBar;
    this.ctlFeature = ctlFeature;
    this.curmode = curmode;
    this.ear = ear;
    this.ivAccept = ivAccept;
    this.ivAvatar = ivAvatar;
    this.ivCallingFeatureAudio = ivCallingFeatureAudio;
    this.ivCallingFeatureDevice = ivCallingFeatureDevice;
    this.ivCallingFeatureVideo = ivCallingFeatureVideo;
    this.ivCancel = ivCancel;
    this.ivFloat = ivFloat;
    this.ivLoudspeaker = ivLoudspeaker;
    this.ivRefuse = ivRefuse;
    this.ivVoiceMute = ivVoiceMute;
    this.line = line;
    this.llCalleeFunc = llCalleeFunc;
    this.llCallingFeatureAudio = llCallingFeatureAudio;
    this.llCallingFeatureDevice = llCallingFeatureDevice;
    this.llCallingFeatureVideo = llCallingFeatureVideo;
    this.llCallingFunc = llCallingFunc;
    this.mute = mute;
    this.rootView = rootView;
    this.skinLayout = skinLayout;
    this.speak = speak;
    this.tvAccept = tvAccept;
    this.tvCallHint = tvCallHint;
    this.tvCallingFeatureAudio = tvCallingFeatureAudio;
    this.tvCallingFeatureDevice = tvCallingFeatureDevice;
    this.tvCallingFeatureVideo = tvCallingFeatureVideo;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvLoudspeaker = tvLoudspeaker;
    this.tvName = tvName;
    this.tvRefuse = tvRefuse;
    this.tvRoomTime = tvRoomTime;
    this.tvRoomTitle = tvRoomTitle;
    this.tvVoiceMute = tvVoiceMute;
  }

  /**
   * The whole inflated tree; every other field refers to a view inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Shorthand for inflate(inflater, null, false): no container supplies layout params and nothing
   * is attached.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than the parent, which bind needs. A given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    // Attaching happens manually after inflation. attachToParent true requires a non-null parent,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. The root must be a
   * ConstraintLayout, or the root casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes its id into id before searching, so after a break, id holds the view that
    // was not found. Lookups run in the order below and stop at the first miss, so when several
    // views are missing, only the earliest in this sequence is reported.
    missingId: {
      id = R.id.blt;
      // findChildViewById returns null when no view below rootView has this id. Its generic result
      // is cast to the variable's declared type on assignment.
      Button blt = ViewBindings.findChildViewById(rootView, id);
      if (blt == null) {
        break missingId;
      }

      id = R.id.cancelmute;
      Button cancelmute = ViewBindings.findChildViewById(rootView, id);
      if (cancelmute == null) {
        break missingId;
      }

      id = R.id.ctl_calling_bar;
      ConstraintLayout ctlCallingBar = ViewBindings.findChildViewById(rootView, id);
      if (ctlCallingBar == null) {
        break missingId;
      }

      id = R.id.ctl_feature;
      ConstraintLayout ctlFeature = ViewBindings.findChildViewById(rootView, id);
      if (ctlFeature == null) {
        break missingId;
      }

      id = R.id.curmode;
      Button curmode = ViewBindings.findChildViewById(rootView, id);
      if (curmode == null) {
        break missingId;
      }

      id = R.id.ear;
      Button ear = ViewBindings.findChildViewById(rootView, id);
      if (ear == null) {
        break missingId;
      }

      id = R.id.iv_accept;
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_calling_feature_audio;
      ImageView ivCallingFeatureAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingFeatureAudio == null) {
        break missingId;
      }

      id = R.id.iv_calling_feature_device;
      ImageView ivCallingFeatureDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingFeatureDevice == null) {
        break missingId;
      }

      id = R.id.iv_calling_feature_video;
      ImageView ivCallingFeatureVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingFeatureVideo == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_float;
      ImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.iv_loudspeaker;
      ImageView ivLoudspeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivLoudspeaker == null) {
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

      id = R.id.line;
      Button line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_callee_func;
      ConstraintLayout llCalleeFunc = ViewBindings.findChildViewById(rootView, id);
      if (llCalleeFunc == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_audio;
      LinearLayoutCompat llCallingFeatureAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureAudio == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_device;
      LinearLayoutCompat llCallingFeatureDevice = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureDevice == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_video;
      LinearLayoutCompat llCallingFeatureVideo = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureVideo == null) {
        break missingId;
      }

      id = R.id.ll_calling_func;
      ConstraintLayout llCallingFunc = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFunc == null) {
        break missingId;
      }

      id = R.id.mute;
      Button mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      // The root cast comes after the mute lookup. A missing earlier view is therefore reported as
      // a missing id before a wrong root type could raise ClassCastException. This local becomes
      // the public rootView field.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.skin_layout;
      RoomCallerLayout skinLayout = ViewBindings.findChildViewById(rootView, id);
      if (skinLayout == null) {
        break missingId;
      }

      id = R.id.speak;
      Button speak = ViewBindings.findChildViewById(rootView, id);
      if (speak == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_call_hint;
      TextView tvCallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCallHint == null) {
        break missingId;
      }

      id = R.id.tv_calling_feature_audio;
      TextView tvCallingFeatureAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvCallingFeatureAudio == null) {
        break missingId;
      }

      id = R.id.tv_calling_feature_device;
      TextView tvCallingFeatureDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCallingFeatureDevice == null) {
        break missingId;
      }

      id = R.id.tv_calling_feature_video;
      TextView tvCallingFeatureVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvCallingFeatureVideo == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_loudspeaker;
      TextView tvLoudspeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvLoudspeaker == null) {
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

      id = R.id.tv_room_time;
      TextView tvRoomTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTime == null) {
        break missingId;
      }

      id = R.id.tv_room_title;
      TextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      // Last lookup; the binding is built only after it passes.
      id = R.id.tv_voice_mute;
      TextView tvVoiceMute = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceMute == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for rootView_, so both
      // root fields hold the same object.
      return new ActivityCallBinding((ConstraintLayout) rootView, blt, cancelmute, ctlCallingBar,
          ctlFeature, curmode, ear, ivAccept, ivAvatar, ivCallingFeatureAudio,
          ivCallingFeatureDevice, ivCallingFeatureVideo, ivCancel, ivFloat, ivLoudspeaker, ivRefuse,
          ivVoiceMute, line, llCalleeFunc, llCallingFeatureAudio, llCallingFeatureDevice,
          llCallingFeatureVideo, llCallingFunc, mute, rootView_, skinLayout, speak, tvAccept,
          tvCallHint, tvCallingFeatureAudio, tvCallingFeatureDevice, tvCallingFeatureVideo, tvCancel,
          tvClose, tvLoudspeaker, tvName, tvRefuse, tvRoomTime, tvRoomTitle, tvVoiceMute);
    }
    // Turns the numeric id left by the failed lookup into its full resource name in
    // package:type/entry form. For example, if iv_float is absent, the block breaks with id =
    // R.id.iv_float, and the message ends with the name whose entry is iv_float.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so callers never receive one with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
