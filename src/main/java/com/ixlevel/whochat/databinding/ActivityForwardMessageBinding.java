/*
 * Collects the toolbar, fragment host, user list and create text view into one object after
 * checking that each exists. The inflate overloads produce the view tree and defer to bind, and
 * the constructor is private, so every path to an instance passes the same ID checks in bind.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_forward_message.xml.
 */
public final class ActivityForwardMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final RecyclerView recyclerSelectUser;

  @NonNull
  public final TextView tvCreate;

  private ActivityForwardMessageBinding(@NonNull LinearLayout rootView, @NonNull OcToolBar toolBar,
      @NonNull FragmentContainerView navHost, @NonNull RecyclerView recyclerSelectUser,
      @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.navHost = navHost;
    this.recyclerSelectUser = recyclerSelectUser;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and carries no layout params taken from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach forced off, inflate returns the new root rather than parent. Here parent only
    // supplies layout params, and it is dereferenced below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forward_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding that view's
    // ID. For example, a layout lacking nav_host exits with id = R.id.nav_host and never searches
    // for recycler_select_user or tv_create.
    missingId: {
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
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

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      return new ActivityForwardMessageBinding((LinearLayout) rootView, toolBar, navHost,
          recyclerSelectUser, tvCreate);
    }
    // Converts the numeric ID to its package:type/name resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
