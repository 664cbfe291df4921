/*
 * Binds the card layout's views. bind takes an already inflated root and uses that root itself as
 * the content layout. It then looks up the image, the button bar and the title below the root, in
 * that order, and stores them in final fields. The first lookup that finds nothing stops the
 * sequence, and its id is turned into a resource name for the exception message.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayoutCompat buttonBar;

  @NonNull
  public final TextView titleText;

  public CardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayoutCompat buttonBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.buttonBar = buttonBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      // The root is reused as the content layout, so rootView and contentLayout always refer to
      // the same object. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any child lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.cardImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.buttonBar;
      LinearLayoutCompat buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = ResourceIds.cardTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CardBinding((ConstraintLayout) rootView, contentLayout, imageView, buttonBar,
          titleText);
    }
    // id still holds the value set just before the failed lookup, so if both the image and the
    // title are absent, the message names cardImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
