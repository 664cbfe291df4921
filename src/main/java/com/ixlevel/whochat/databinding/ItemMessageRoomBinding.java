/*
 * Binds the item_message_room layout, whose root is a SwipeMenuLayout, to eleven references: the
 * root plus ten children found by id. inflate creates the tree from the layout and passes it to
 * bind, and callers holding an existing row view can call bind directly. bind checks the children
 * one at a time and aborts at the first absent id with a NullPointerException naming it, so a
 * constructed binding never holds a null. Unlike ItemContactMemberBinding, the root is not also
 * exposed as a public field and is reachable only through getRoot.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout;

/**
 * View Binding 类：简化视图访问
 */
public final class ItemMessageRoomBinding implements ViewBinding {
  /**
   * Private; the only accessor is getRoot. It is typed as SwipeMenuLayout rather than View, so
   * callers need no cast to use it.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final ConstraintLayout ctlSession;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llSticky;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView tvSticky;

  @NonNull
  public final TextView tvUnread;

  /**
   * Private, so instances come only from bind, which has already rejected every null. The
   * constructor itself stores references without checks.
   */
  private ItemMessageRoomBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout bottomWrapper, @NonNull TextView chatTitle,
      @NonNull ConstraintLayout ctlSession, @NonNull AvatarImageView icon,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llSticky,
      @NonNull TextView messageContent, @NonNull TextView timestamp,
      @NonNull TextView tvSticky, @NonNull TextView tvUnread) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.chatTitle = chatTitle;
    this.ctlSession = ctlSession;
    this.icon = icon;
    this.llDelete = llDelete;
    this.llSticky = llSticky;
    this.messageContent = messageContent;
    this.timestamp = timestamp;
    this.tvSticky = tvSticky;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. When attachToParent is true,
    // addView attaches the root afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_message_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, which decides what is reported when several views
      // are missing. For example, with both icon and timestamp absent, only icon is named.
      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.chat_title;
      TextView chatTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatTitle == null) {
        break missingId;
      }

      id = R.id.ctl_session;
      ConstraintLayout ctlSession = ViewBindings.findChildViewById(rootView, id);
      if (ctlSession == null) {
        break missingId;
      }

      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_sticky;
      LinearLayout llSticky = ViewBindings.findChildViewById(rootView, id);
      if (llSticky == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tv_sticky;
      TextView tvSticky = ViewBindings.findChildViewById(rootView, id);
      if (tvSticky == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a view whose root is not a SwipeMenuLayout
      // throws ClassCastException here after all ten children were found.
      return new ItemMessageRoomBinding((SwipeMenuLayout) rootView, bottomWrapper, chatTitle,
          ctlSession, icon, llDelete, llSticky, messageContent, timestamp, tvSticky, tvUnread);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, the
    // message ends in id/tv_unread when only that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
