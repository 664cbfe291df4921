/*
 * Holds typed references to the six views of one avatar list item in a data-binding layout: a name
 * text, a constraint layout, an avatar image and three more texts. A concrete subclass supplies
 * the views. The constructor passes the first three arguments to ViewDataBinding and then keeps
 * each view in a final field, so the fields never change after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public abstract class AvatarItemBinding3 extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AvatarImageView avatarImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  public AvatarItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ConstraintLayout itemLayout, TextView messageText,
      AvatarImageView avatarImage, TextView timeText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.itemLayout = itemLayout;
    this.messageText = messageText;
    this.avatarImage = avatarImage;
    this.timeText = timeText;
    this.countText = countText;
  }
}
