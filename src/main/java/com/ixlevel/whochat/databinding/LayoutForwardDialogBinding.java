/*
 * Gives typed, final references to the views of the layout_forward_dialog layout, so callers avoid
 * repeated findViewById calls. Both inflate overloads end in bind. bind looks up ten required
 * child views by id in a fixed order and builds the binding only when every one is found.
 * Otherwise it turns the first id not found into its resource name and throws a
 * NullPointerException. The root must be a LinearLayout, because bind casts it, and all fields are
 * set once in the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_forward_dialog.xml.
 */
public final class LayoutForwardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View inputField;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final AppCompatImageView ivTransUserAvatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final FrameLayout textContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every argument
   * exists in the same view tree.
   */
  private LayoutForwardDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageList,
      @NonNull View inputField,
      @NonNull TextView tvSend,
      @NonNull FrameLayout footerLayout,
      @NonNull AppCompatImageView ivTransUserAvatar,
      @NonNull TextView titleText,
      @NonNull TextView tvSendTo,
      @NonNull TextView tvMessage,
      @NonNull AppCompatImageView arrow,
      @NonNull FrameLayout textContainer) {
    this.rootView = rootView;
    this.messageList = messageList;
    this.inputField = inputField;
    this.tvSend = tvSend;
    this.footerLayout = footerLayout;
    this.ivTransUserAvatar = ivTransUserAvatar;
    this.titleText = titleText;
    this.tvSendTo = tvSendTo;
    this.tvMessage = tvMessage;
    this.arrow = arrow;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForwardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForwardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_forward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForwardDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this labeled block leaves id holding
    // exactly the view that was absent. Lookups run in declaration order: if message_list and
    // tv_send are both missing, only message_list is reported.
    missingId: {
      id = R.id.message_list;
      // The target type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException instead of taking the missing-id path.
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.input_field;
      View inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      FrameLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.iv_trans_user_avatar;
      AppCompatImageView ivTransUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTransUserAvatar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTo == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.text_container;
      FrameLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LayoutForwardDialogBinding((LinearLayout) rootView, messageList, inputField, tvSend, footerLayout, ivTransUserAvatar, titleText, tvSendTo, tvMessage, arrow, textContainer);
    }
    // Reached only through a break. getResourceName yields the full package:type/entry name of the
    // failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
