/*
 * Binds a profile layout made of nine required child views plus the constraint root. bind looks
 * each view up below the root in a fixed order: avatar, the two rows, the item list, the three
 * texts, the divider and the marks view. It sets id before each lookup, so the first view found
 * missing is the one the exception names. All found views go to the constructor, and the root is
 * cast only at the end.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.MarksView;

public final class ProfileBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayoutCompat profileRow;

  @NonNull
  public final LinearLayoutCompat actionRow;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView statusText;

  /**
   * Typed as a plain View, so the divider check passes for any view carrying that id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MarksView marksView;

  public ProfileBinding3(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull LinearLayoutCompat profileRow,
      @NonNull LinearLayoutCompat actionRow, @NonNull RecyclerView itemList,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView statusText, @NonNull View divider,
      @NonNull MarksView marksView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.profileRow = profileRow;
    this.actionRow = actionRow;
    this.itemList = itemList;
    this.nameText = nameText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.divider = divider;
    this.marksView = marksView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding3 bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      // The order here decides which id is reported when several views are missing: if both the
      // avatar and the marks view are absent, the message names avatarImage.
      id = ResourceIds.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.profileRow;
      LinearLayoutCompat profileRow = ViewBindings.findChildViewById(rootView, id);
      if (profileRow == null) {
        break missingId;
      }

      id = ResourceIds.actionRow;
      LinearLayoutCompat actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ResourceIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.nameText;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The detail text is found by the shared infoText id, the same id the image-list and search
      // bindings read for their own text views.
      id = ResourceIds.infoText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.marksView;
      // findChildViewById's generic return is cast to the declared type at this assignment. A view
      // with this id that is not a MarksView therefore fails with ClassCastException here rather
      // than with the missing-view message.
      MarksView marksView = ViewBindings.findChildViewById(rootView, id);
      if (marksView == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that is not a ConstraintLayout is only
      // caught once all nine views have been found.
      return new ProfileBinding3((ConstraintLayout) rootView, avatarImage, profileRow, actionRow,
          itemList, nameText, detailText, statusText, divider, marksView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
