/*
 * Gives typed access to thirteen views of one chat-info layout. inflate puts the layout's views
 * straight into a caller-supplied parent and then binds against that parent. bind looks up twelve
 * child views by resource id and stores them, with the root, in final fields. Each lookup must
 * succeed before the next runs; the first one that returns null ends the search and throws a
 * NullPointerException naming that id, so a binding is never built with a view missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ChatInfoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout aClosePanel;

  @NonNull
  public final FrameLayout bActionContainer;

  @NonNull
  public final Group dBasicInfoGroup;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView changeGroupAvatarIcon;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final View inputSeparator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final View vBusinessGroupBg;

  @NonNull
  public final View vButtonFg;

  @NonNull
  public final View vButtonSubtitle;

  /**
   * Stores the references as given; bind reaches it only after checking that each of the twelve
   * child views is non-null.
   */
  public ChatInfoBinding(@NonNull View rootView, @NonNull ConstraintLayout aClosePanel,
      @NonNull FrameLayout bActionContainer, @NonNull Group dBasicInfoGroup,
      @NonNull AppCompatImageView avatarImage, @NonNull AppCompatImageView changeGroupAvatarIcon,
      @NonNull AppCompatImageView delete, @NonNull View inputSeparator,
      @NonNull TextView titleText, @NonNull TextView txtUserName,
      @NonNull View vBusinessGroupBg, @NonNull View vButtonFg,
      @NonNull View vButtonSubtitle) {
    this.rootView = rootView;
    this.aClosePanel = aClosePanel;
    this.bActionContainer = bActionContainer;
    this.dBasicInfoGroup = dBasicInfoGroup;
    this.avatarImage = avatarImage;
    this.changeGroupAvatarIcon = changeGroupAvatarIcon;
    this.delete = delete;
    this.inputSeparator = inputSeparator;
    this.titleText = titleText;
    this.txtUserName = txtUserName;
    this.vBusinessGroupBg = vBusinessGroupBg;
    this.vButtonFg = vButtonFg;
    this.vButtonSubtitle = vButtonSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent and returns parent, so the
    // bind that follows searches parent's subtree and the binding's root is parent itself.
    inflater.inflate(LayoutIds.o4, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    // Each break jumps past the return to the throw below, so leaving this block without returning
    // always means one lookup failed.
    missingId: {
      id = ResourceIds.f2;
      // findChildViewById searches below rootView, not rootView itself, so the views may sit at
      // any depth under the root.
      ConstraintLayout aClosePanel = ViewBindings.findChildViewById(rootView, id);
      if (aClosePanel == null) {
        break missingId;
      }

      id = ResourceIds.h2;
      FrameLayout bActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (bActionContainer == null) {
        break missingId;
      }

      id = ResourceIds.E2;
      Group dBasicInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (dBasicInfoGroup == null) {
        break missingId;
      }

      id = ResourceIds.W3;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.l5;
      AppCompatImageView changeGroupAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeGroupAvatarIcon == null) {
        break missingId;
      }

      id = ResourceIds.t5;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = ResourceIds.j9;
      View inputSeparator = ViewBindings.findChildViewById(rootView, id);
      if (inputSeparator == null) {
        break missingId;
      }

      id = ResourceIds.te;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.Kf;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = ResourceIds.sg;
      View vBusinessGroupBg = ViewBindings.findChildViewById(rootView, id);
      if (vBusinessGroupBg == null) {
        break missingId;
      }

      id = ResourceIds.Qg;
      View vButtonFg = ViewBindings.findChildViewById(rootView, id);
      if (vButtonFg == null) {
        break missingId;
      }

      id = ResourceIds.Rg;
      View vButtonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vButtonSubtitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; rootView is kept as a plain View, so
      // unlike the LinearLayoutCompat-rooted bindings no cast is needed here.
      return new ChatInfoBinding(rootView, aClosePanel, bActionContainer, dBasicInfoGroup,
          avatarImage, changeGroupAvatarIcon, delete, inputSeparator, titleText, txtUserName,
          vBusinessGroupBg, vButtonFg, vButtonSubtitle);
    }
    // getResourceName turns the numeric id into its resource name, so a failed titleText lookup
    // reports the name of the id set just before it rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
