/*
 * Binds the RTC room layout, giving typed access to fifteen required child views, among them a
 * custom CircleIndicator. The views span images, labels, feature containers and a RecyclerView.
 * Both inflate methods end in bind, which looks up each id in a fixed order and builds the object
 * only when every one is found. The first missing id stops bind with a NullPointerException naming
 * it, so callers may use any field without null checks.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.rtcroom.widget.CircleIndicator;

/**
 * Binds fragment_rtc_room.xml.
 */
public final class FragmentRtcRoomBinding implements ViewBinding {
  /**
   * Returned by getRoot as the view placed on screen; all public fields are views below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final FrameLayout llCallingFeatureInvite;

  /**
   * Looked up after image_two, text_two, text_six and ll_calling_feature_invite, so a missing
   * image_one is reported only if those four are present.
   */
  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout llCallingFeatureAudio;

  @NonNull
  public final FrameLayout llCallingFeatureVideo;

  @NonNull
  public final FrameLayout llCallingFeatureDevice;

  @NonNull
  public final AppCompatImageView ivFloat;

  /**
   * Custom view type, so the view in the layout under indicator must be a CircleIndicator or a
   * subclass, or the assignment from findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final CircleIndicator indicator;

  /**
   * Private, with one parameter per field in bind's lookup order; instances come only from bind.
   */
  private FragmentRtcRoomBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageTwo,
      @NonNull TextView textTwo,
      @NonNull TextView textSix,
      @NonNull FrameLayout llCallingFeatureInvite,
      @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageFour,
      @NonNull TextView textEight,
      @NonNull TextView tvClose,
      @NonNull TextView textSeven,
      @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout llCallingFeatureAudio,
      @NonNull FrameLayout llCallingFeatureVideo,
      @NonNull FrameLayout llCallingFeatureDevice,
      @NonNull AppCompatImageView ivFloat,
      @NonNull CircleIndicator indicator) {
    this.rootView = rootView;
    this.imageTwo = imageTwo;
    this.textTwo = textTwo;
    this.textSix = textSix;
    this.llCallingFeatureInvite = llCallingFeatureInvite;
    this.imageOne = imageOne;
    this.imageFour = imageFour;
    this.textEight = textEight;
    this.tvClose = tvClose;
    this.textSeven = textSeven;
    this.recyclerView = recyclerView;
    this.llCallingFeatureAudio = llCallingFeatureAudio;
    this.llCallingFeatureVideo = llCallingFeatureVideo;
    this.llCallingFeatureDevice = llCallingFeatureDevice;
    this.ivFloat = ivFloat;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRtcRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRtcRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the layout's own root rather than parent, while parent still
    // generates fitting layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_rtc_room, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRtcRoomBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure path: a break skips the constructor and lands on the
    // exception, with id holding the last assigned value.
    missingId: {
      // id is updated before each lookup, so at a break it names the view that was null. The order
      // below is not the order of the names: if image_one and image_two are both absent, image_two
      // is reported because it is checked first.
      id = R.id.image_two;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_invite;
      FrameLayout llCallingFeatureInvite = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureInvite == null) {
        break missingId;
      }

      id = R.id.image_one;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_four;
      AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.text_eight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      // The lookup searches only under rootView, so views with this same id in other layouts are
      // not found here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_audio;
      FrameLayout llCallingFeatureAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureAudio == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_video;
      FrameLayout llCallingFeatureVideo = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureVideo == null) {
        break missingId;
      }

      id = R.id.ll_calling_feature_device;
      FrameLayout llCallingFeatureDevice = ViewBindings.findChildViewById(rootView, id);
      if (llCallingFeatureDevice == null) {
        break missingId;
      }

      id = R.id.iv_float;
      AppCompatImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      // Last lookup; once this passes, every one of the fifteen views is non-null.
      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new FragmentRtcRoomBinding((LinearLayout) rootView, imageTwo, textTwo, textSix, llCallingFeatureInvite, imageOne, imageFour, textEight, tvClose, textSeven, recyclerView, llCallingFeatureAudio, llCallingFeatureVideo, llCallingFeatureDevice, ivFloat, indicator);
    }
    // Turns the failing int id into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
