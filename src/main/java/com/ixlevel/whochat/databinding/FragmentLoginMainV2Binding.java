/*
 * Binds fragment_login_main_v2: a LinearLayout root holding four FrameLayouts, a ClearEditText,
 * two AppCompatImageViews and a TextView. inflate builds the tree and passes it to bind. bind
 * looks up eight ids in a fixed order and constructs the binding only when all are present;
 * otherwise it throws, naming the first absent one. Callers can also bind a tree inflated
 * elsewhere, provided its root is a LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.ClearEditText;

/**
 * Binds fragment_login_main_v2.xml.
 */
public final class FragmentLoginMainV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ll-prefixed fields are typed FrameLayout. bind assigns each findChildViewById result to
   * that type, so the view under each such id must be a FrameLayout or subclass, or a
   * ClassCastException occurs.
   */
  @NonNull
  public final FrameLayout llLoginNext;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final AppCompatImageView ivAgree;

  @NonNull
  public final AppCompatImageView ivLoginLoading;

  @NonNull
  public final FrameLayout llAlumnusRegister;

  @NonNull
  public final FrameLayout llPhone;

  @NonNull
  public final FrameLayout llAgree;

  @NonNull
  public final TextView tvPolicy;

  /**
   * Four FrameLayout parameters and two AppCompatImageView parameters are positional. Swapping
   * llLoginNext with llAgree, for example, would compile but expose each view under the other's
   * name.
   */
  private FragmentLoginMainV2Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llLoginNext,
      @NonNull ClearEditText etPhone,
      @NonNull AppCompatImageView ivAgree,
      @NonNull AppCompatImageView ivLoginLoading,
      @NonNull FrameLayout llAlumnusRegister,
      @NonNull FrameLayout llPhone,
      @NonNull FrameLayout llAgree,
      @NonNull TextView tvPolicy) {
    this.rootView = rootView;
    this.llLoginNext = llLoginNext;
    this.etPhone = etPhone;
    this.ivAgree = ivAgree;
    this.ivLoginLoading = ivLoginLoading;
    this.llAlumnusRegister = llAlumnusRegister;
    this.llPhone = llPhone;
    this.llAgree = llAgree;
    this.tvPolicy = tvPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginMainV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_main_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginMainV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ll_login_next, et_phone, iv_agree, iv_login_loading, ll_alumnus_register,
    // ll_phone, ll_agree, tv_policy. If iv_agree is the first one absent, id still equals
    // R.id.iv_agree at the break. That is the name reported, even when later views are missing as
    // well.
    missingId: {
      id = R.id.ll_login_next;
      FrameLayout llLoginNext = ViewBindings.findChildViewById(rootView, id);
      if (llLoginNext == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      AppCompatImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_login_loading;
      AppCompatImageView ivLoginLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginLoading == null) {
        break missingId;
      }

      id = R.id.ll_alumnus_register;
      FrameLayout llAlumnusRegister = ViewBindings.findChildViewById(rootView, id);
      if (llAlumnusRegister == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      FrameLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      FrameLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      return new FragmentLoginMainV2Binding((LinearLayout) rootView, llLoginNext, etPhone, ivAgree, ivLoginLoading, llAlumnusRegister, llPhone, llAgree, tvPolicy);
    }
    // Runs only after a break. getResourceName converts the stored id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
