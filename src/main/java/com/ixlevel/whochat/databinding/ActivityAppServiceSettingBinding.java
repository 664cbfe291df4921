/*
 * Binds the app service setting layout: a LinearLayout root, a custom toolbar and a SwitchCompat.
 * bind finds both by id and throws, naming the first one not found. The inflate overloads inflate
 * the layout and pass its root to bind.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_app_service_setting.xml.
 */
public final class ActivityAppServiceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * The switch as found in the layout; this class sets no state or listener on it.
   */
  @NonNull
  public final SwitchCompat privacySwitch;

  private ActivityAppServiceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull SwitchCompat privacySwitch) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.privacySwitch = privacySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppServiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppServiceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching to parent, when asked for,
    // is a separate addView.
    View root = inflater.inflate(R.layout.activity_app_service_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppServiceSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so if privacy_switch is absent the message names it rather
    // than toolbar.
    int id;
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.privacy_switch;
      SwitchCompat privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new ActivityAppServiceSettingBinding((LinearLayout) rootView, toolbar, privacySwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
