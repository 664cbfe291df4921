/*
 * Holds typed references to the children of the fragment_call_v2 layout, whose root is a
 * LinearLayoutCompat. The inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind resolves twenty-four descendants by resource id, one after another. It
 * then either builds the binding through the private constructor or throws, naming the first id it
 * could not find. The tree includes two WebRTC SurfaceViewRenderer views, exposed as
 * localVideoView and remoteVideoView.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Exposes the root only through getRoot; every public field is a descendant found by id.
 */
public final class FragmentCallV2Binding implements ViewBinding {
  /**
   * Cast from the view given to bind. If that view is not a LinearLayoutCompat, the cast throws
   * ClassCastException, but only after all child lookups have succeeded, so a missing child is
   * reported first.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout ctlCallingBar;

  @NonNull
  public final ConstraintLayout ctlFeature;

  @NonNull
  public final ImageView ivCallingFeatureAudio;

  @NonNull
  public final ImageView ivCallingFeatureDevice;

  @NonNull
  public final AppCompatImageView ivCallingFeatureVideo;

  @NonNull
  public final AppCompatImageView ivFloat;

  @NonNull
  public final ImageView ivLocalAudioStatus;

  @NonNull
  public final AvatarImageView ivLocalAvatar;

  @NonNull
  public final ImageView ivRemoteAudioStatus;

  @NonNull
  public final AvatarImageView ivRemoteAvatar;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureAudio;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureDevice;

  @NonNull
  public final LinearLayoutCompat llCallingFeatureVideo;

  @NonNull
  public final SurfaceViewRenderer localVideoView;

  @NonNull
  public final SurfaceViewRenderer remoteVideoView;

  @NonNull
  public final TextView tvCallingFeatureAudio;

  @NonNull
  public final TextView tvCallingFeatureDevice;

  @NonNull
  public final TextView tvCallingFeatureVideo;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvLocalName;

  @NonNull
  public final TextView tvRemoteName;

  @NonNull
  public final TextView tvRoomTime;

  @NonNull
  public final TextView tvRoomTitle;

  /**
   * Called only from bind. ivCallingFeatureVideo and ivFloat share AppCompatImageView, the two
   * avatars share AvatarImageView and the two renderers share SurfaceViewRenderer. Reordering
   * those parameters would still compile while wiring views to the wrong fields.
   */
  private FragmentCallV2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout ctlCallingBar, @NonNull ConstraintLayout ctlFeature,
      @NonNull ImageView ivCallingFeatureAudio, @NonNull ImageView ivCallingFeatureDevice,
      @NonNull AppCompatImageView ivCallingFeatureVideo, @NonNull AppCompatImageView ivFloat,
      @NonNull ImageView ivLocalAudioStatus, @NonNull AvatarImageView ivLocalAvatar,
      @NonNull ImageView ivRemoteAudioStatus, @NonNull AvatarImageView ivRemoteAvatar,
      @NonNull ImageView ivSwitchCamera, @NonNull LinearLayoutCompat llCallingFeatureAudio,
      @NonNull LinearLayoutCompat llCallingFeatureDevice,
      @NonNull LinearLayoutCompat llCallingFeatureVideo,
      @NonNull SurfaceViewRenderer localVideoView, @NonNull SurfaceViewRenderer remoteVideoView,
      @NonNull TextView tvCallingFeatureAudio, @NonNull TextView tvCallingFeatureDevice,
      @NonNull TextView tvCallingFeatureVideo, @NonNull TextView tvClose,
      @NonNull TextView tvLocalName, @NonNull TextView tvRemoteName, @NonNull TextView tvRoomTime,
      @NonNull TextView tvRoomTitle) {
    this.rootView = rootView;
    this.ctlCallingBar = ctlCallingBar;
    this.ctlFeature = ctlFeature;
    this.ivCallingFeatureAudio = ivCallingFeatureAudio;
    this.ivCallingFeatureDevice = ivCallingFeatureDevice;
    this.ivCallingFeatureVideo = ivCallingFeatureVideo;
    this.ivFloat = ivFloat;
    this.ivLocalAudioStatus = ivLocalAudioStatus;
    this.ivLocalAvatar = ivLocalAvatar;
    this.ivRemoteAudioStatus = ivRemoteAudioStatus;
    this.ivRemoteAvatar = ivRemoteAvatar;
    this.ivSwitchCamera = ivSwitchCamera;
    this.llCallingFeatureAudio = llCallingFeatureAudio;
    this.llCallingFeatureDevice = llCallingFeatureDevice;
    this.llCallingFeatureVideo = llCallingFeatureVideo;
    this.localVideoView = localVideoView;
    this.remoteVideoView = remoteVideoView;
    this.tvCallingFeatureAudio = tvCallingFeatureAudio;
    this.tvCallingFeatureDevice = tvCallingFeatureDevice;
    this.tvCallingFeatureVideo = tvCallingFeatureVideo;
    this.tvClose = tvClose;
    this.tvLocalName = tvLocalName;
    this.tvRemoteName = tvRemoteName;
    this.tvRoomTime = tvRoomTime;
    this.tvRoomTitle = tvRoomTitle;
  }

  /**
   * Returns the LinearLayoutCompat root, narrowing the ViewBinding return type so no cast is
   * needed.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's XML layout attributes have no parent to produce
   * layout params from.
   */
  @NonNull
  public static FragmentCallV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this form when the result goes into a known container. parent may be null only while
   * attachToParent is false.
   */
  @NonNull
  public static FragmentCallV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: inflating with false returns the new root itself, which
    // bind needs, while the parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_call_v2, parent, false);
    // Attaching happens only after inflation finishes, and adds the root as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all twenty-four children below rootView in declaration order. The lookups search only
   * beneath this root, so a view with one of these ids elsewhere in the window is not found.
   */
  @NonNull
  public static FragmentCallV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: with ctl_calling_bar and ctl_feature present and iv_calling_feature_audio absent,
    // the third assignment leaves id equal to R.id.iv_calling_feature_audio. The break then skips
    // the return, and no later view is looked for.
    missingId: {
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
      AppCompatImageView ivCallingFeatureVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingFeatureVideo == null) {
        break missingId;
      }

      id = R.id.iv_float;
      AppCompatImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.iv_local_audio_status;
      ImageView ivLocalAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalAudioStatus == null) {
        break missingId;
      }

      id = R.id.iv_local_avatar;
      AvatarImageView ivLocalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalAvatar == null) {
        break missingId;
      }

      id = R.id.iv_remote_audio_status;
      ImageView ivRemoteAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteAudioStatus == null) {
        break missingId;
      }

      id = R.id.iv_remote_avatar;
      AvatarImageView ivRemoteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteAvatar == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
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

      // The two renderer lookups only locate the SurfaceViewRenderer views; nothing in this class
      // prepares them for rendering.
      id = R.id.local_video_view;
      SurfaceViewRenderer localVideoView = ViewBindings.findChildViewById(rootView, id);
      if (localVideoView == null) {
        break missingId;
      }

      id = R.id.remote_video_view;
      SurfaceViewRenderer remoteVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoView == null) {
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

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_local_name;
      TextView tvLocalName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalName == null) {
        break missingId;
      }

      id = R.id.tv_remote_name;
      TextView tvRemoteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteName == null) {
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

      // Reached only after all twenty-four lookups returned non-null. The root cast here is the
      // one step that can still fail.
      return new FragmentCallV2Binding((LinearLayoutCompat) rootView, ctlCallingBar, ctlFeature,
          ivCallingFeatureAudio, ivCallingFeatureDevice, ivCallingFeatureVideo, ivFloat,
          ivLocalAudioStatus, ivLocalAvatar, ivRemoteAudioStatus, ivRemoteAvatar, ivSwitchCamera,
          llCallingFeatureAudio, llCallingFeatureDevice, llCallingFeatureVideo, localVideoView,
          remoteVideoView, tvCallingFeatureAudio, tvCallingFeatureDevice, tvCallingFeatureVideo,
          tvClose, tvLocalName, tvRemoteName, tvRoomTime, tvRoomTitle);
    }
    // Converts the failing id to its full package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that a mismatch between layout and binding shows up at
    // bind time, naming the one id that is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
