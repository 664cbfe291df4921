/*
 * Gives typed access to the views of the activity_contract_dialog layout, whose root is a
 * LinearLayoutCompat. The inflate overloads inflate the layout detached, optionally add it to a
 * parent, and then call bind. bind looks up each required ID under the root and builds the binding
 * only when every lookup succeeds. Otherwise it throws NullPointerException naming the first
 * missing ID.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivityContractDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayoutCompat. llContainer is a separate view found by
   * ID beneath it, not this root.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout ctlSelect;

  @NonNull
  public final LinearLayoutCompat llContainer;

  /**
   * The binding only holds the container view. Fragments shown inside it are added and removed
   * through a fragment manager, not through this class.
   */
  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final RecyclerView recyclerSelectUser;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCurSelect;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private ActivityContractDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout ctlSelect, @NonNull LinearLayoutCompat llContainer,
      @NonNull FragmentContainerView navHost, @NonNull RecyclerView recyclerSelectUser,
      @NonNull OcToolBar toolbar, @NonNull TextView tvCreate, @NonNull TextView tvCurSelect) {
    this.rootView = rootView;
    this.ctlSelect = ctlSelect;
    this.llContainer = llContainer;
    this.navHost = navHost;
    this.recyclerSelectUser = recyclerSelectUser;
    this.toolbar = toolbar;
    this.tvCreate = tvCreate;
    this.tvCurSelect = tvCurSelect;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from its layout attributes until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_contract_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID that is reported.
    int id;
    // A break skips the return and leaves id at the first ID not found. For example, if ctl_select
    // through toolbar are found but tv_create is not, the message names tv_create and
    // tv_cur_select is never searched.
    missingId: {
      id = R.id.ctl_select;
      // findChildViewById searches below rootView only, and a view of another class under this ID
      // throws ClassCastException here.
      ConstraintLayout ctlSelect = ViewBindings.findChildViewById(rootView, id);
      if (ctlSelect == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.nav_host;
      FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }

      id = R.id.recycler_select_user;
      RecyclerView recyclerSelectUser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectUser == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_cur_select;
      TextView tvCurSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvCurSelect == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds, so a root that is not a
      // LinearLayoutCompat throws ClassCastException only when all required views exist.
      return new ActivityContractDialogBinding((LinearLayoutCompat) rootView, ctlSelect, llContainer,
          navHost, recyclerSelectUser, toolbar, tvCreate, tvCurSelect);
    }
    // getResourceName gives the package:type/entry form of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
