/*
 * Collects the views of the layout LayoutIds.profileHeader, whose root is a LinearLayoutCompat,
 * into final fields. inflate builds the tree and passes the root to bind. bind looks up twenty-two
 * children by id in declaration order, takes rowEight from the root itself rather than by id, and
 * hands everything to the constructor. Because rowEight is also passed as the root, rootView and
 * rowEight always refer to the same object. bind either returns a full binding or throws, naming
 * the first id that had no match.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Filled from the child with id ResourceIds.avatarView; the field's name differs from that id's
   * name.
   */
  @NonNull
  public final AvatarImageView avatarViewId;

  @NonNull
  public final LinearLayoutCompat rowOne;

  @NonNull
  public final LinearLayoutCompat rowTwo;

  @NonNull
  public final LinearLayoutCompat rowThree;

  @NonNull
  public final LinearLayoutCompat rowFour;

  @NonNull
  public final LinearLayoutCompat rowFive;

  @NonNull
  public final LinearLayoutCompat rowSix;

  @NonNull
  public final LinearLayoutCompat rowSeven;

  /**
   * Never looked up by id: bind assigns the root view here, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayoutCompat rowEight;

  /**
   * Typed as OcToolBar; bind casts the lookup's generic result to this class on assignment, so the
   * view under ResourceIds.toolbar must be an OcToolBar or a subclass.
   */
  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view under ResourceIds.subtitleText
   * must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final AppCompatTextView tipsStatesText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView followersText;

  @NonNull
  public final TextView followingText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Takes all twenty-four views by position and stores them unchecked. The argument order must
   * match bind's call, because many arguments share a type and a swapped pair would still compile.
   */
  public ProfileHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarImageView avatarViewId, @NonNull LinearLayoutCompat rowOne,
      @NonNull LinearLayoutCompat rowTwo, @NonNull LinearLayoutCompat rowThree,
      @NonNull LinearLayoutCompat rowFour, @NonNull LinearLayoutCompat rowFive,
      @NonNull LinearLayoutCompat rowSix, @NonNull LinearLayoutCompat rowSeven,
      @NonNull LinearLayoutCompat rowEight, @NonNull OcToolBar toolbar,
      @NonNull TextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull TextView nameText, @NonNull TextView bioText, @NonNull TextView locationText,
      @NonNull AppCompatTextView tipsStatesText, @NonNull TextView countText,
      @NonNull TextView followersText, @NonNull TextView followingText, @NonNull TextView noteText,
      @NonNull View topDivider, @NonNull View middleDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.avatarViewId = avatarViewId;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.bioText = bioText;
    this.locationText = locationText;
    this.tipsStatesText = tipsStatesText;
    this.countText = countText;
    this.followersText = followersText;
    this.followingText = followingText;
    this.noteText = noteText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Each step stores the id before the lookup, so after a break the exception reports that exact
   * id. For example, with a layout lacking both ResourceIds.rowThree and ResourceIds.noteText, the
   * break fires at rowThree and the message names only rowThree. noteText is never checked.
   */
  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.avatarView;
      AvatarImageView avatarViewId = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewId == null) {
        break missingId;
      }

      id = ResourceIds.rowOne;
      LinearLayoutCompat rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ResourceIds.rowTwo;
      LinearLayoutCompat rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ResourceIds.rowThree;
      LinearLayoutCompat rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ResourceIds.rowFour;
      LinearLayoutCompat rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ResourceIds.rowFive;
      LinearLayoutCompat rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = ResourceIds.rowSix;
      LinearLayoutCompat rowSix = ViewBindings.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      id = ResourceIds.rowSeven;
      LinearLayoutCompat rowSeven = ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      // Taken by casting the root, because findChildViewById searches only the root's children and
      // would never return the root. The cast sits between the lookups, so a root of another type
      // throws ClassCastException after rowOne to rowSeven are found but before toolbar is
      // checked.
      LinearLayoutCompat rowEight = (LinearLayoutCompat) rootView;

      id = ResourceIds.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.bioText;
      TextView bioText = ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = ResourceIds.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = ResourceIds.tipsStatesText;
      AppCompatTextView tipsStatesText = ViewBindings.findChildViewById(rootView, id);
      if (tipsStatesText == null) {
        break missingId;
      }

      id = ResourceIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.followersText;
      TextView followersText = ViewBindings.findChildViewById(rootView, id);
      if (followersText == null) {
        break missingId;
      }

      id = ResourceIds.followingText;
      TextView followingText = ViewBindings.findChildViewById(rootView, id);
      if (followingText == null) {
        break missingId;
      }

      id = ResourceIds.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.middleDivider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = ResourceIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // rowEight is passed first as the root and again in its own slot, which is how rootView and
      // rowEight end up identical.
      return new ProfileHeaderBinding(rowEight, avatarViewId, rowOne, rowTwo, rowThree, rowFour,
          rowFive, rowSix, rowSeven, rowEight, toolbar, titleText, subtitleText, nameText, bioText,
          locationText, tipsStatesText, countText, followersText, followingText, noteText,
          topDivider, middleDivider, bottomDivider);
    }
    // Reached only through a break. id then holds the failing lookup's id, and getResourceName
    // turns it into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root receives no LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; passing parent only lets it create matching
    // LayoutParams. The addView below attaches on request and fails with NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(LayoutIds.profileHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
