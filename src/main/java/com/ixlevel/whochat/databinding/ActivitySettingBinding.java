/*
 * Inflates the activity_setting layout, or binds a root the caller supplies, by the same path of
 * inflate, then bind, then the private constructor. The first id that bind fails to find is
 * reported by its resource name in a NullPointerException.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Typed references to the five child views of R.layout.activity_setting plus its
 * LinearLayoutCompat root. bind() builds an instance only when all five are found.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, which casts it to LinearLayoutCompat after all five lookups
   * pass. getRoot returns this same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView settingNotify;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatTextView llPrivacy;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final AppCompatTextView tvLoginOut;

  /**
   * The parameter order (settingNotify, toolbar, tvLoginOut, header, llPrivacy) differs from the
   * field order. Four of the parameters are AppCompatTextView, so a swapped argument would compile
   * yet bind the wrong view.
   */
  private ActivitySettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView settingNotify, @NonNull OcToolBar toolbar,
      @NonNull AppCompatTextView tvLoginOut, @NonNull AppCompatTextView header,
      @NonNull AppCompatTextView llPrivacy) {
    this.rootView = rootView;
    this.header = header;
    this.llPrivacy = llPrivacy;
    this.settingNotify = settingNotify;
    this.toolbar = toolbar;
    this.tvLoginOut = tvLoginOut;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards, so passing attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The lookup order is setting_notify, toolbar, tv_login_out, header, ll_privacy. If header and
    // ll_privacy are both absent, only header is reported.
    missingId: {
      id = R.id.setting_notify;
      AppCompatTextView settingNotify = ViewBindings.findChildViewById(rootView, id);
      if (settingNotify == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      AppCompatTextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      AppCompatTextView llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's order, not the field order.
      return new ActivitySettingBinding((LinearLayoutCompat) rootView, settingNotify, toolbar,
          tvLoginOut, header, llPrivacy);
    }
    // The id still holds the failed lookup, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
