/*
 * Binds the item_audio_device layout, a LinearLayoutCompat root holding two ImageViews and a
 * TextView, to typed fields. inflate builds the tree and hands it to bind, which looks up each
 * child by id in order and throws, naming the first one not found.
 */
package com.garbetra.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbetra.rtc.R;

public final class ItemAudioDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvDevice;

  /**
   * Only bind calls this, after all three lookups have passed, so no field is null.
   */
  private ItemAudioDeviceBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView ivDevice,
      @NonNull ImageView ivSelected, @NonNull TextView tvDevice) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivSelected = ivSelected;
    this.tvDevice = tvDevice;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_audio_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id tracks the view being looked up, so a break leaves the missing id in it. For example, if
    // only tv_device is absent, the message names R.id.tv_device.
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      // The root is cast last; a root of any other type throws ClassCastException.
      return new ItemAudioDeviceBinding((LinearLayoutCompat) rootView, ivDevice, ivSelected,
          tvDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
