/*
 * Gathers the views of an already-inflated tree whose root is a NestedScrollView into final
 * fields. There is no inflate method, so bind is the only entry point. bind looks up seventeen
 * children by id in order, takes scrollView from the root itself, and passes everything to the
 * constructor. It throws on the first missing id. rootView and scrollView are the same object in
 * every instance bind creates.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ProfileScrollBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final View topView;

  /**
   * Found by ResourceIds.contentLayout below the scroll view, so it is a real descendant and not
   * the root, unlike the similarly named field in LoadingStateBinding.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LinearLayoutCompat entryOne;

  @NonNull
  public final LinearLayoutCompat entryTwo;

  @NonNull
  public final LinearLayoutCompat entryThree;

  @NonNull
  public final LinearLayoutCompat entryFour;

  @NonNull
  public final LinearLayoutCompat entryFive;

  @NonNull
  public final LinearLayoutCompat entrySix;

  /**
   * Set from the root in bind, so any call on it acts on rootView itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AppCompatTextView displayNameText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final AppCompatTextView followersText;

  @NonNull
  public final View bottomView;

  /**
   * Stores nineteen views by position without checks. entryOne to entrySix share a type, so a
   * reordered argument list would still compile and silently swap those fields.
   */
  public ProfileScrollBinding(@NonNull NestedScrollView rootView, @NonNull View topView,
      @NonNull ConstraintLayout contentLayout, @NonNull AvatarImageView avatarView,
      @NonNull AppCompatImageView iconImage, @NonNull LinearLayoutCompat entryOne,
      @NonNull LinearLayoutCompat entryTwo, @NonNull LinearLayoutCompat entryThree,
      @NonNull LinearLayoutCompat entryFour, @NonNull LinearLayoutCompat entryFive,
      @NonNull LinearLayoutCompat entrySix, @NonNull NestedScrollView scrollView,
      @NonNull TextView actionText, @NonNull ImageView actionImage,
      @NonNull LinearLayout actionLayout, @NonNull AppCompatTextView displayNameText,
      @NonNull TextView infoText, @NonNull AppCompatTextView followersText,
      @NonNull View bottomView) {
    this.rootView = rootView;
    this.topView = topView;
    this.contentLayout = contentLayout;
    this.avatarView = avatarView;
    this.iconImage = iconImage;
    this.entryOne = entryOne;
    this.entryTwo = entryTwo;
    this.entryThree = entryThree;
    this.entryFour = entryFour;
    this.entryFive = entryFive;
    this.entrySix = entrySix;
    this.scrollView = scrollView;
    this.actionText = actionText;
    this.actionImage = actionImage;
    this.actionLayout = actionLayout;
    this.displayNameText = displayNameText;
    this.infoText = infoText;
    this.followersText = followersText;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * id is set before each lookup, so a break leaves the failing id for the message below. If
   * topView is missing, the very first lookup breaks and nothing else is examined.
   * findChildViewById calls findViewById on each direct child of the root, so views nested deep
   * inside the scroll view's single child are still found.
   */
  @NonNull
  public static ProfileScrollBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.avatarView;
      AvatarImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ResourceIds.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.entryOne;
      LinearLayoutCompat entryOne = ViewBindings.findChildViewById(rootView, id);
      if (entryOne == null) {
        break missingId;
      }

      id = ResourceIds.entryTwo;
      LinearLayoutCompat entryTwo = ViewBindings.findChildViewById(rootView, id);
      if (entryTwo == null) {
        break missingId;
      }

      id = ResourceIds.entryThree;
      LinearLayoutCompat entryThree = ViewBindings.findChildViewById(rootView, id);
      if (entryThree == null) {
        break missingId;
      }

      id = ResourceIds.entryFour;
      LinearLayoutCompat entryFour = ViewBindings.findChildViewById(rootView, id);
      if (entryFour == null) {
        break missingId;
      }

      id = ResourceIds.entryFive;
      LinearLayoutCompat entryFive = ViewBindings.findChildViewById(rootView, id);
      if (entryFive == null) {
        break missingId;
      }

      id = ResourceIds.entrySix;
      LinearLayoutCompat entrySix = ViewBindings.findChildViewById(rootView, id);
      if (entrySix == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, because the search covers only descendants. It is
      // placed after entrySix, so a root of another type throws ClassCastException only once the
      // first ten lookups have passed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ResourceIds.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.actionImage;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = ResourceIds.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ResourceIds.displayNameText;
      AppCompatTextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      id = ResourceIds.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.followersText;
      // Typed AppCompatTextView; the generic lookup result is cast to that class on assignment.
      AppCompatTextView followersText = ViewBindings.findChildViewById(rootView, id);
      if (followersText == null) {
        break missingId;
      }

      id = ResourceIds.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // The root is cast a second time and passed as rootView, while the earlier cast fills
      // scrollView with the same object.
      return new ProfileScrollBinding((NestedScrollView) rootView, topView, contentLayout,
          avatarView, iconImage, entryOne, entryTwo, entryThree, entryFour, entryFive, entrySix,
          scrollView, actionText, actionImage, actionLayout, displayNameText, infoText,
          followersText, bottomView);
    }
    // Reached only by a break from the block above. id still holds the lookup that returned null,
    // and getResourceName turns it into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
