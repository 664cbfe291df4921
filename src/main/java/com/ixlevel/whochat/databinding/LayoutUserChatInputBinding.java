/*
 * Binds the layout_user_chat_input layout and collects seven required views: two FrameLayouts
 * (message_holder and fl_ime_stub), an AppCompatEditText and four AppCompatImageViews. Both
 * inflate overloads funnel into bind. bind looks up each id in declaration order and builds the
 * binding only if all are present. Otherwise it reports the first missing id's resource name in a
 * NullPointerException. The root must be a LinearLayout.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_user_chat_input.xml.
 */
public final class LayoutUserChatInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout messageHolder;

  /**
   * Typed as AppCompatEditText, so the layout must declare this view with that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatEditText etChat;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatImageView ivEmoji;

  @NonNull
  public final AppCompatImageView ivAlbum;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final FrameLayout flImeStub;

  /**
   * Private, so every instance comes from bind with all seven views found in one tree.
   */
  private LayoutUserChatInputBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout messageHolder,
      @NonNull AppCompatEditText etChat,
      @NonNull AppCompatImageView ivAudio,
      @NonNull AppCompatImageView ivEmoji,
      @NonNull AppCompatImageView ivAlbum,
      @NonNull AppCompatImageView ivMore,
      @NonNull FrameLayout flImeStub) {
    this.rootView = rootView;
    this.messageHolder = messageHolder;
    this.etChat = etChat;
    this.ivAudio = ivAudio;
    this.ivEmoji = ivEmoji;
    this.ivAlbum = ivAlbum;
    this.ivMore = ivMore;
    this.flImeStub = flImeStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no container-derived layout params until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserChatInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand when asked, so the
    // returned binding wraps the inflated layout, not the parent. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_user_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserChatInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was missing rather
      // than the last one searched.
      id = R.id.message_holder;
      FrameLayout messageHolder = ViewBindings.findChildViewById(rootView, id);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.et_chat;
      AppCompatEditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      // The four image views are looked up one after another; only the first absent one among them
      // would be reported.
      id = R.id.iv_audio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      AppCompatImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_album;
      AppCompatImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.fl_ime_stub;
      FrameLayout flImeStub = ViewBindings.findChildViewById(rootView, id);
      if (flImeStub == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LayoutUserChatInputBinding((LinearLayout) rootView, messageHolder, etChat, ivAudio, ivEmoji, ivAlbum, ivMore, flImeStub);
    }
    // Reached only through a break out of the labeled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
