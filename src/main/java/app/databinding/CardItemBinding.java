/*
 * Wraps an already inflated card layout. bind casts the root to CardView, finds the title and
 * detail text views under it, and returns a binding holding them, or throws when one is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  // The root view itself.
  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  public CardItemBinding(@NonNull CardView rootView, @NonNull CardView cardFirst,
      @NonNull TextView titleText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.cardFirst = cardFirst;
    this.titleText = titleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException if the passed root is not a CardView; the same object is
    // later stored as both rootView and cardFirst.
    CardView cardFirst = (CardView) rootView;

    int id;
    // A break leaves this block with id still set to the lookup that just failed.
    missingId: {
      id = ResourceIds.card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.card_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new CardItemBinding((CardView) rootView, cardFirst, titleText, detailText);
    }
    // Only reached after a break. For example, id is card_detail if the title was found but the
    // detail was not, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
