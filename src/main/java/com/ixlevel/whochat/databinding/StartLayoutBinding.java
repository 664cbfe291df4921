/*
 * Binds the start_layout layout and collects four required views: the TextView live_name, a plain
 * View start_live, the TextView close and the SwitchCompat camera_switch. Both inflate overloads
 * end in bind. bind checks them in that order and builds the binding with the LinearLayout root.
 * It throws NullPointerException naming the first id it cannot find.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds start_layout.xml.
 */
public final class StartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveName;

  /**
   * Typed as plain View, so start_live may be any view class in the layout.
   */
  @NonNull
  public final View startLive;

  @NonNull
  public final TextView close;

  @NonNull
  public final SwitchCompat cameraSwitch;

  /**
   * Private, so callers obtain instances only via bind or inflate.
   */
  private StartLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView liveName,
      @NonNull View startLive,
      @NonNull TextView close,
      @NonNull SwitchCompat cameraSwitch) {
    this.rootView = rootView;
    this.liveName = liveName;
    this.startLive = startLive;
    this.close = close;
    this.cameraSwitch = cameraSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached; the parent only contributes layout params, and the add below is
    // done by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.start_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing view.
      id = R.id.live_name;
      TextView liveName = ViewBindings.findChildViewById(rootView, id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.start_live;
      View startLive = ViewBindings.findChildViewById(rootView, id);
      if (startLive == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.camera_switch;
      // A view with id camera_switch that is not a SwitchCompat throws ClassCastException here
      // instead of breaking out.
      SwitchCompat cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new StartLayoutBinding((LinearLayout) rootView, liveName, startLive, close, cameraSwitch);
    }
    // Reached only through a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
