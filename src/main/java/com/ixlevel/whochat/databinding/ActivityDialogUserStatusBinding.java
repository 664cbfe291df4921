/*
 * Gives typed access to the views of the activity_dialog_user_status layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads inflate the layout detached and pass the root to
 * bind, attaching it to a parent only on request. bind looks up each required ID beneath the root
 * in a fixed order and stops at the first one missing. It then throws NullPointerException with
 * that ID's resource name, so callers get either a complete binding or an exception.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivityDialogUserStatusBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot. llContainer is a different view found
   * by ID beneath it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText etStatus;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final RecyclerView recyclerStatus;

  @NonNull
  public final RelativeLayout rlEditClear;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private ActivityDialogUserStatusBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText etStatus, @NonNull LinearLayoutCompat llContainer,
      @NonNull RecyclerView recyclerStatus, @NonNull RelativeLayout rlEditClear,
      @NonNull ImageView statusIcon, @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.etStatus = etStatus;
    this.llContainer = llContainer;
    this.recyclerStatus = recyclerStatus;
    this.rlEditClear = rlEditClear;
    this.statusIcon = statusIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogUserStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout attributes until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogUserStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root, which bind needs. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_dialog_user_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogUserStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID that is reported.
    int id;
    // Each lookup sets id first, so a break leaves id at the missing view. For example, if
    // et_status through rl_edit_clear are found but status_icon is not, the message names
    // status_icon and toolbar is never searched.
    missingId: {
      id = R.id.et_status;
      // findChildViewById never checks rootView itself, and a view of another class under this ID
      // throws ClassCastException here.
      AppCompatEditText etStatus = ViewBindings.findChildViewById(rootView, id);
      if (etStatus == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.recycler_status;
      RecyclerView recyclerStatus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerStatus == null) {
        break missingId;
      }

      id = R.id.rl_edit_clear;
      RelativeLayout rlEditClear = ViewBindings.findChildViewById(rootView, id);
      if (rlEditClear == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type throws
      // ClassCastException at this point.
      return new ActivityDialogUserStatusBinding((LinearLayoutCompat) rootView, etStatus,
          llContainer, recyclerStatus, rlEditClear, statusIcon, toolbar);
    }
    // getResourceName converts the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
