/*
 * Turns the edit-profile layout into a holder of eleven typed child views plus its
 * LinearLayoutCompat root. inflate creates the tree under a required parent and passes the root to
 * bind. bind resolves each child in a fixed order and stops at the first id with no matching
 * descendant, which it reports as a NullPointerException carrying the resource name. Because of
 * that check, callers can use every field without null checks. A root of another class makes the
 * final cast throw ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout profileHeaderLayout;

  @NonNull
  public final AppCompatEditText primaryEditText;

  @NonNull
  public final AppCompatEditText secondaryEditText;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final LinearLayoutCompat firstRowLayout;

  @NonNull
  public final LinearLayoutCompat secondRowLayout;

  @NonNull
  public final LinearLayoutCompat thirdRowLayout;

  @NonNull
  public final SwitchCompat profileSwitch;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final AppCompatImageView trailingImage;

  @NonNull
  public final View profileDivider;

  public EditProfileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout profileHeaderLayout, @NonNull AppCompatEditText primaryEditText,
      @NonNull AppCompatEditText secondaryEditText, @NonNull AppCompatImageView profileImage,
      @NonNull LinearLayoutCompat firstRowLayout, @NonNull LinearLayoutCompat secondRowLayout,
      @NonNull LinearLayoutCompat thirdRowLayout, @NonNull SwitchCompat profileSwitch,
      @NonNull TextView profileText, @NonNull AppCompatImageView trailingImage,
      @NonNull View profileDivider) {
    this.rootView = rootView;
    this.profileHeaderLayout = profileHeaderLayout;
    this.primaryEditText = primaryEditText;
    this.secondaryEditText = secondaryEditText;
    this.profileImage = profileImage;
    this.firstRowLayout = firstRowLayout;
    this.secondRowLayout = secondRowLayout;
    this.thirdRowLayout = thirdRowLayout;
    this.profileSwitch = profileSwitch;
    this.profileText = profileText;
    this.trailingImage = trailingImage;
    this.profileDivider = profileDivider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // id is kept outside the labelled block so that after a break it still names the lookup that
    // failed. The error path after the block reads it.
    int id;
    missingId: {
      id = ResourceIds.profileHeaderLayout;
      // findChildViewById looks only below rootView. A view found under this id that is not a
      // ConstraintLayout fails the implicit generic cast with ClassCastException and is not
      // treated as missing.
      ConstraintLayout profileHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderLayout == null) {
        break missingId;
      }

      id = ResourceIds.primaryEditText;
      AppCompatEditText primaryEditText = ViewBindings.findChildViewById(rootView, id);
      if (primaryEditText == null) {
        break missingId;
      }

      id = ResourceIds.secondaryEditText;
      AppCompatEditText secondaryEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryEditText == null) {
        break missingId;
      }

      id = ResourceIds.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = ResourceIds.firstRowLayout;
      LinearLayoutCompat firstRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRowLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondRowLayout;
      LinearLayoutCompat secondRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = ResourceIds.thirdRowLayout;
      LinearLayoutCompat thirdRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowLayout == null) {
        break missingId;
      }

      id = ResourceIds.profileSwitch;
      SwitchCompat profileSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profileSwitch == null) {
        break missingId;
      }

      // profileText is declared as a plain TextView, so any TextView subclass under this id is
      // accepted.
      id = ResourceIds.profileText;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = ResourceIds.trailingImage;
      AppCompatImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      // The divider is typed as a plain View, so this lookup fails only when the id is absent,
      // never on the view's class.
      id = ResourceIds.profileDivider;
      View profileDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileDivider == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups returned non-null. The root itself was never
      // searched, so its type is checked only by this cast.
      return new EditProfileBinding((LinearLayoutCompat) rootView, profileHeaderLayout,
          primaryEditText, secondaryEditText, profileImage, firstRowLayout, secondRowLayout,
          thirdRowLayout, profileSwitch, profileText, trailingImage, profileDivider);
    }
    // For example, if profileImage is absent, id still holds ResourceIds.profileImage. Lookups
    // after it were skipped, so that name is the only one reported even if later views are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // parent is passed so the root gets layout parameters from it. With attach set to false the
    // inflater returns the new root, not parent, and that root is what bind needs. addView then
    // attaches it only when asked.
    View root = inflater.inflate(LayoutIds.editProfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
