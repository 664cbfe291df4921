/*
 * Binds the views of a chat-profile layout to typed final fields so callers can reach them without
 * repeated lookups. inflate builds the view tree from LayoutIds.chatProfile, adds it to a parent
 * if asked, and passes it to bind. bind looks up each required child by resource id in a fixed
 * order and calls the constructor only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id. Both root and actionLayout hold the root view
 * itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ChatProfileBinding
    implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final ImageView actionChatBtn;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final AvatarImageView chatAvatar;

  @NonNull
  public final TextView chatLastTime;

  @NonNull
  public final TextView chatMessageCount;

  @NonNull
  public final TextView chatMessageStatus;

  @NonNull
  public final LinearLayoutCompat chatProfileLayout;

  @NonNull
  public final LinearLayoutCompat footerLayout;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final RecyclerView messageListView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ChatProfileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView actionChatBtn, @NonNull LinearLayoutCompat actionLayout,
      @NonNull TextInputEditText inputText, @NonNull AvatarImageView chatAvatar,
      @NonNull LinearLayoutCompat chatProfileLayout, @NonNull RecyclerView messageListView,
      @NonNull LinearLayoutCompat footerLayout, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView chatLastTime,
      @NonNull TextView chatMessageCount, @NonNull TextView chatMessageStatus) {
    this.root = rootView;
    this.actionChatBtn = actionChatBtn;
    this.actionLayout = actionLayout;
    this.inputText = inputText;
    this.chatAvatar = chatAvatar;
    this.chatProfileLayout = chatProfileLayout;
    this.messageListView = messageListView;
    this.footerLayout = footerLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.chatLastTime = chatLastTime;
    this.chatMessageCount = chatMessageCount;
    this.chatMessageStatus = chatMessageStatus;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ChatProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets LayoutInflater build layout params for
    // the root from parent. The view is added only on request, so parent must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(LayoutIds.chatProfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps out of this labeled block to the throw below, with id still holding
    // the id that failed. The return inside the block is the only exit on success. For example, if
    // chatAvatar is absent, id equals ResourceIds.chatAvatar at the break, and chatProfileLayout
    // and the later ids are never looked up.
    missingId: {
      id = ResourceIds.actionChatBtn;
      ImageView actionChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionChatBtn == null) {
        break missingId;
      }

      // actionLayout is not looked up. It is the root view cast to LinearLayoutCompat, so it can
      // never be missing, it is the same object as root, and a root of another type throws
      // ClassCastException here.
      LinearLayoutCompat actionLayout = (LinearLayoutCompat) rootView;

      id = ResourceIds.inputText;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ResourceIds.chatAvatar;
      AvatarImageView chatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatar == null) {
        break missingId;
      }

      id = ResourceIds.chatProfileLayout;
      LinearLayoutCompat chatProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatProfileLayout == null) {
        break missingId;
      }

      // The message list field is filled from the view carrying the recyclerSecondary id.
      id = ResourceIds.recyclerSecondary;
      RecyclerView messageListView = ViewBindings.findChildViewById(rootView, id);
      if (messageListView == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      LinearLayoutCompat footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.chatLastTime;
      TextView chatLastTime = ViewBindings.findChildViewById(rootView, id);
      if (chatLastTime == null) {
        break missingId;
      }

      id = ResourceIds.chatMessageCount;
      TextView chatMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageCount == null) {
        break missingId;
      }

      id = ResourceIds.chatMessageStatus;
      TextView chatMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageStatus == null) {
        break missingId;
      }

      return new ChatProfileBinding((LinearLayoutCompat) rootView, actionChatBtn, actionLayout,
          inputText, chatAvatar, chatProfileLayout, messageListView, footerLayout, subtitle, title,
          chatLastTime, chatMessageCount, chatMessageStatus);
    }
    // getResourceName turns the numeric id into its readable "package:type/name" form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
