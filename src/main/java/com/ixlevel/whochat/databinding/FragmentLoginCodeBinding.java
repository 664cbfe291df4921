/*
 * Exposes the views of fragment_login_code under a LinearLayout root: three TextViews, an
 * OcToolBar and an AppCompatEditText. inflate builds the tree and hands it to bind. bind resolves
 * tv_get_code, tool_bar, tv_phone_hint, et_code and tv_pwd_login in that order, returning a
 * binding only when every one exists. The fields are final and assigned once, so a binding stays
 * tied to the tree it was created from.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_login_code.xml.
 */
public final class FragmentLoginCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView tvPhoneHint;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final TextView tvPwdLogin;

  /**
   * Three parameters are TextViews, so correctness depends on argument order. bind passes
   * tvGetCode first, tvPhoneHint third and tvPwdLogin last.
   */
  private FragmentLoginCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGetCode,
      @NonNull OcToolBar toolBar,
      @NonNull TextView tvPhoneHint,
      @NonNull AppCompatEditText etCode,
      @NonNull TextView tvPwdLogin) {
    this.rootView = rootView;
    this.tvGetCode = tvGetCode;
    this.toolBar = toolBar;
    this.tvPhoneHint = tvPhoneHint;
    this.etCode = etCode;
    this.tvPwdLogin = tvPwdLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated against parent without attaching. When attachToParent is true, parent
    // must be non-null, since the view is added by hand right after.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up. If the first three succeed but et_code is
    // missing, id is left at R.id.et_code and the resulting message names it.
    missingId: {
      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_phone_hint;
      TextView tvPhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneHint == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_pwd_login;
      TextView tvPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      return new FragmentLoginCodeBinding((LinearLayout) rootView, tvGetCode, toolBar, tvPhoneHint, etCode, tvPwdLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
