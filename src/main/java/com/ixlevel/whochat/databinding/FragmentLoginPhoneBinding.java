/*
 * Binds the views of the fragment_login_phone layout to typed fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up each required child by id and hands
 * them all to the private constructor. The root must be a LinearLayoutCompat. A missing child
 * makes bind throw rather than return a partly filled object. Callers show getRoot and use the
 * public fields to reach the phone field, policy icon and text views.
 */
package com.ixlevel.whochat.databinding;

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

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.ClearEditText;

public final class FragmentLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final ImageView ivPolicyStatus;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every child
   * exists.
   */
  private FragmentLoginPhoneBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClearEditText etPhone, @NonNull ImageView ivPolicyStatus, @NonNull TextView tvNext,
      @NonNull TextView tvPolicy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.ivPolicyStatus = ivPolicyStatus;
    this.tvNext = tvNext;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and is never added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the call returns the layout's own root, which bind
    // needs, rather than the parent. The parent is still passed so the root gets layout params
    // that fit it.
    View root = inflater.inflate(R.layout.fragment_login_phone, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's id.
    int id;
    missingId: {
      id = R.id.et_phone;
      // Searches the descendants of rootView for the id and yields null when none matches, which
      // triggers the break.
      ClearEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_policy_status;
      ImageView ivPolicyStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPolicyStatus == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new FragmentLoginPhoneBinding((LinearLayoutCompat) rootView, etPhone, ivPolicyStatus,
          tvNext, tvPolicy, tvTitle);
    }
    // Turns the numeric id into a readable name of the form package:id/et_phone for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
