/*
 * Wraps the views of one message content item: a card, a text, an image, a loading indicator and a
 * copy button. An adapter or other caller can then reach each view without its own lookups.
 * inflate builds the tree from item_ai_message_content and passes it to bind. bind looks up five
 * ids in a fixed order and throws on the first one that is absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds item_ai_message_content.xml.
 */
public final class ItemAiMessageContentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatImageView copyButton;

  private ItemAiMessageContentBinding(@NonNull LinearLayout rootView,
      @NonNull CardView card,
      @NonNull TextView messageText,
      @NonNull AppCompatImageView image,
      @NonNull ProgressBar loading,
      @NonNull AppCompatImageView copyButton) {
    this.rootView = rootView;
    this.card = card;
    this.messageText = messageText;
    this.image = image;
    this.loading = loading;
    this.copyButton = copyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false, so parent, which may be null, only shapes the layout parameters; the
   * explicit addView attaches the root when attachToParent is true, and that case needs a non-null
   * parent.
   */
  @NonNull
  public static ItemAiMessageContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiMessageContentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share one throw: id is reassigned before each
    // search, so after a break it still names the view not found, e.g. loading when card,
    // message_text and image exist but the progress bar does not.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.copy_button;
      AppCompatImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      // Only reached when all five views were found, so each public field holds a view from this
      // tree.
      return new ItemAiMessageContentBinding((LinearLayout) rootView, card, messageText, image, loading, copyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
