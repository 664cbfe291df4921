/*
 * Binds a video item layout whose root is a CardView to an avatar, a duration text and a
 * TXCVodVideoView player. bind resolves three children by id in order, reuses the root as
 * coverCard, and throws naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.tencent.liteav.txcvodplayer.TXCVodVideoView;

public final class VodVideoItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TXCVodVideoView player;

  public VodVideoItemBinding(@NonNull CardView rootView, @NonNull AvatarImageView avatar,
      @NonNull CardView coverCard, @NonNull TextView durationText,
      @NonNull TXCVodVideoView player) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.coverCard = coverCard;
    this.durationText = durationText;
    this.player = player;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No inflate is offered; the caller supplies an already inflated root, which must be a CardView.
   */
  @NonNull
  public static VodVideoItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with the id that was not found.
    int id;
    missingId: {
      id = ResourceIds.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // coverCard is the root itself, not a child found by id, so it cannot be missing, and a
      // non-CardView root throws here.
      CardView coverCard = (CardView) rootView;

      // durationText comes from the titleText id; a change to that id in the layout changes which
      // view this field holds.
      id = ResourceIds.titleText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ResourceIds.player;
      TXCVodVideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // The root is passed as both rootView and coverCard, so getRoot and coverCard return the
      // same CardView.
      return new VodVideoItemBinding(coverCard, avatar, coverCard, durationText, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
