/*
 * Holds typed references to the views of the fragment_alumuns_register_step2 layout, so callers
 * can reach each input without their own findViewById calls. Callers get an instance from either
 * inflate overload, which inflates the layout and hands its root to bind, or by calling bind on a
 * root they already have. bind looks up thirteen views in a fixed order. It stops at the first
 * absent one and throws; otherwise it passes every found view to the private constructor. Once
 * built, every field stays fixed for the life of the object.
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
import com.ixlevel.whochat.ui.view.RegisterInputLayout;

/**
 * Binds fragment_alumuns_register_step2.xml.
 */
public final class FragmentAlumunsRegisterStep2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot. bind casts the
   * root to LinearLayout, so a root of any other type fails with ClassCastException before this
   * field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RegisterInputLayout addressTip;

  @NonNull
  public final TextView tvAddressSelect;

  @NonNull
  public final RegisterInputLayout passwordTip;

  @NonNull
  public final ClearEditText passwordInput;

  @NonNull
  public final RegisterInputLayout emailTip;

  @NonNull
  public final ClearEditText nameInput;

  @NonNull
  public final RegisterInputLayout phoneTip;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final RegisterInputLayout codeTip;

  @NonNull
  public final ClearEditText emailInput;

  @NonNull
  public final TextView tvFetchCode;

  @NonNull
  public final FrameLayout llNext;

  @NonNull
  public final AppCompatImageView ivNextLoading;

  /**
   * Private, so bind is the only way to build an instance. bind has already checked every argument
   * for null, which is why the fields can be marked NonNull.
   */
  private FragmentAlumunsRegisterStep2Binding(@NonNull LinearLayout rootView,
      @NonNull RegisterInputLayout addressTip,
      @NonNull TextView tvAddressSelect,
      @NonNull RegisterInputLayout passwordTip,
      @NonNull ClearEditText passwordInput,
      @NonNull RegisterInputLayout emailTip,
      @NonNull ClearEditText nameInput,
      @NonNull RegisterInputLayout phoneTip,
      @NonNull ClearEditText etPhone,
      @NonNull RegisterInputLayout codeTip,
      @NonNull ClearEditText emailInput,
      @NonNull TextView tvFetchCode,
      @NonNull FrameLayout llNext,
      @NonNull AppCompatImageView ivNextLoading) {
    this.rootView = rootView;
    this.addressTip = addressTip;
    this.tvAddressSelect = tvAddressSelect;
    this.passwordTip = passwordTip;
    this.passwordInput = passwordInput;
    this.emailTip = emailTip;
    this.nameInput = nameInput;
    this.phoneTip = phoneTip;
    this.etPhone = etPhone;
    this.codeTip = codeTip;
    this.emailInput = emailInput;
    this.tvFetchCode = tvFetchCode;
    this.llNext = llNext;
    this.ivNextLoading = ivNextLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentAlumunsRegisterStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlumunsRegisterStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attach is
    // always false here; attaching, when asked for, is done by the next step.
    View root = inflater.inflate(R.layout.fragment_alumuns_register_step2, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlumunsRegisterStep2Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup that finds nothing breaks out of this labeled block to the throw below; only
    // the path where all thirteen views exist reaches the return inside it.
    missingId: {
      // id is set before each lookup so that, when a break happens, it still holds the ID of the
      // missing view. With address_tip absent, for example, the message names address_tip and no
      // later view is looked up.
      id = R.id.address_tip;
      RegisterInputLayout addressTip = ViewBindings.findChildViewById(rootView, id);
      if (addressTip == null) {
        break missingId;
      }

      id = R.id.tv_address_select;
      TextView tvAddressSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressSelect == null) {
        break missingId;
      }

      id = R.id.password_tip;
      RegisterInputLayout passwordTip = ViewBindings.findChildViewById(rootView, id);
      if (passwordTip == null) {
        break missingId;
      }

      id = R.id.password_input;
      ClearEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.email_tip;
      RegisterInputLayout emailTip = ViewBindings.findChildViewById(rootView, id);
      if (emailTip == null) {
        break missingId;
      }

      id = R.id.name_input;
      ClearEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phone_tip;
      RegisterInputLayout phoneTip = ViewBindings.findChildViewById(rootView, id);
      if (phoneTip == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.code_tip;
      RegisterInputLayout codeTip = ViewBindings.findChildViewById(rootView, id);
      if (codeTip == null) {
        break missingId;
      }

      id = R.id.email_input;
      ClearEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.tv_fetch_code;
      TextView tvFetchCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFetchCode == null) {
        break missingId;
      }

      id = R.id.ll_next;
      FrameLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.iv_next_loading;
      AppCompatImageView ivNextLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivNextLoading == null) {
        break missingId;
      }

      return new FragmentAlumunsRegisterStep2Binding((LinearLayout) rootView, addressTip, tvAddressSelect, passwordTip, passwordInput, emailTip, nameInput, phoneTip, etPhone, codeTip, emailInput, tvFetchCode, llNext, ivNextLoading);
    }
    // Turns the numeric ID into its resource name, so the message shows which view the layout
    // lacks: the first absent one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
