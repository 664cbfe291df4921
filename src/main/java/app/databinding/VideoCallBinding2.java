/*
 * Maps the video call screen layout, whose root is a FrameLayout, to twenty-five final fields: six
 * icon views, an avatar, six action containers, a WebRTC SurfaceViewRenderer, top and bottom
 * panels, and seven text views. Only bind is provided, so the caller inflates the layout and
 * passes in its root. bind makes twenty-three id lookups in a fixed order and takes the overlay
 * from the root itself rather than by id. It throws on the first lookup that finds nothing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class VideoCallBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView localIcon;

  @NonNull
  public final ImageView remoteIcon;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final AppCompatImageView cameraIcon;

  @NonNull
  public final ImageView hangupIcon;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final LinearLayoutCompat actionOne;

  @NonNull
  public final LinearLayoutCompat actionTwo;

  @NonNull
  public final LinearLayoutCompat actionThree;

  @NonNull
  public final LinearLayoutCompat actionFour;

  @NonNull
  public final LinearLayoutCompat actionFive;

  @NonNull
  public final LinearLayoutCompat actionSix;

  @NonNull
  public final SurfaceViewRenderer renderer;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final RelativeLayout bottomPanel;

  /**
   * Refers to the same FrameLayout as rootView; bind assigns the root to both, so this is not a
   * separate child view.
   */
  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView netText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView countText;

  /**
   * Stores each argument as-is; nothing here checks that overlay and rootView are the same view,
   * which bind arranges.
   */
  public VideoCallBinding2(@NonNull FrameLayout rootView, @NonNull ImageView localIcon,
      @NonNull ImageView remoteIcon, @NonNull AvatarImageView avatar, @NonNull ImageView muteIcon,
      @NonNull AppCompatImageView cameraIcon, @NonNull ImageView hangupIcon,
      @NonNull ImageView speakerIcon, @NonNull LinearLayoutCompat actionOne,
      @NonNull LinearLayoutCompat actionTwo, @NonNull LinearLayoutCompat actionThree,
      @NonNull LinearLayoutCompat actionFour, @NonNull LinearLayoutCompat actionFive,
      @NonNull LinearLayoutCompat actionSix, @NonNull SurfaceViewRenderer renderer,
      @NonNull RelativeLayout topPanel, @NonNull RelativeLayout bottomPanel,
      @NonNull FrameLayout overlay, @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull TextView timerText, @NonNull TextView hintText, @NonNull TextView netText,
      @NonNull TextView tipText, @NonNull TextView countText) {
    this.rootView = rootView;
    this.localIcon = localIcon;
    this.remoteIcon = remoteIcon;
    this.avatar = avatar;
    this.muteIcon = muteIcon;
    this.cameraIcon = cameraIcon;
    this.hangupIcon = hangupIcon;
    this.speakerIcon = speakerIcon;
    this.actionOne = actionOne;
    this.actionTwo = actionTwo;
    this.actionThree = actionThree;
    this.actionFour = actionFour;
    this.actionFive = actionFive;
    this.actionSix = actionSix;
    this.renderer = renderer;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.overlay = overlay;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timerText = timerText;
    this.hintText = hintText;
    this.netText = netText;
    this.tipText = tipText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout already inflated from this layout. Lookups search only its
   * descendants, so none of the twenty-three ids may sit on the root itself.
   */
  @NonNull
  public static VideoCallBinding2 bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with the id that was not found.
    int id;
    // Each lookup overwrites id before searching, so when a break jumps out, id still names the
    // child that failed, and later ids are never checked.
    missingId: {
      id = ResourceIds.localIcon;
      ImageView localIcon = ViewBindings.findChildViewById(rootView, id);
      if (localIcon == null) {
        break missingId;
      }

      id = ResourceIds.remoteIcon;
      ImageView remoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (remoteIcon == null) {
        break missingId;
      }

      id = ResourceIds.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.muteIcon;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = ResourceIds.cameraIcon;
      // findChildViewById is generic and the cast happens here, so a view with this id that is not
      // an AppCompatImageView throws ClassCastException rather than being reported as missing.
      AppCompatImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = ResourceIds.hangupIcon;
      ImageView hangupIcon = ViewBindings.findChildViewById(rootView, id);
      if (hangupIcon == null) {
        break missingId;
      }

      id = ResourceIds.speakerIcon;
      ImageView speakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakerIcon == null) {
        break missingId;
      }

      // Each of the six action containers is resolved as a LinearLayoutCompat; the first five use
      // ids that match their field names.
      id = ResourceIds.actionOne;
      LinearLayoutCompat actionOne = ViewBindings.findChildViewById(rootView, id);
      if (actionOne == null) {
        break missingId;
      }

      id = ResourceIds.actionTwo;
      LinearLayoutCompat actionTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionTwo == null) {
        break missingId;
      }

      id = ResourceIds.actionThree;
      LinearLayoutCompat actionThree = ViewBindings.findChildViewById(rootView, id);
      if (actionThree == null) {
        break missingId;
      }

      id = ResourceIds.actionFour;
      LinearLayoutCompat actionFour = ViewBindings.findChildViewById(rootView, id);
      if (actionFour == null) {
        break missingId;
      }

      id = ResourceIds.actionFive;
      LinearLayoutCompat actionFive = ViewBindings.findChildViewById(rootView, id);
      if (actionFive == null) {
        break missingId;
      }

      // actionSix is filled from the view whose id is container, so editing or moving the
      // container view in the layout changes what actionSix points to.
      id = ResourceIds.container;
      LinearLayoutCompat actionSix = ViewBindings.findChildViewById(rootView, id);
      if (actionSix == null) {
        break missingId;
      }

      id = ResourceIds.renderer;
      SurfaceViewRenderer renderer = ViewBindings.findChildViewById(rootView, id);
      if (renderer == null) {
        break missingId;
      }

      id = ResourceIds.topPanel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = ResourceIds.bottomPanel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      // overlay is not looked up: the root is cast to FrameLayout and reused, so it needs no id
      // and can never trigger the missing-view error. It throws ClassCastException if the root has
      // another type.
      FrameLayout overlay = (FrameLayout) rootView;

      id = ResourceIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // hintText is resolved through the titleView id, and netText below through titleText, so
      // these two fields follow those ids, not their own names, when the layout changes.
      id = ResourceIds.titleView;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView netText = ViewBindings.findChildViewById(rootView, id);
      if (netText == null) {
        break missingId;
      }

      id = ResourceIds.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = ResourceIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // overlay fills both the rootView and the overlay parameters, so getRoot and the overlay
      // field return the same object.
      return new VideoCallBinding2(overlay, localIcon, remoteIcon, avatar, muteIcon,
          cameraIcon, hangupIcon, speakerIcon, actionOne, actionTwo, actionThree, actionFour,
          actionFive, actionSix, renderer, topPanel, bottomPanel, overlay, nameText, statusText,
          timerText, hintText, netText, tipText, countText);
    }
    // Example: a root whose countText child is absent passes the first twenty-two lookups and ends
    // here, with a message naming countText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
