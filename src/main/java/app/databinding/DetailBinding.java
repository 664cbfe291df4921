/*
 * Holds non-null references to the detail layout's views, found by id under a LinearLayoutCompat
 * root. bind looks up twelve children in a fixed order and stops at the first one missing,
 * throwing with that id's resource name. It builds the binding only when all twelve are found.
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

/**
 * ViewBinding class for the detail layout. Provides access to the card layout,
 * image views, text views, and the two RecyclerViews.
 */
public final class DetailBinding implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final RecyclerView leftList;

  @NonNull
  public final RecyclerView rightList;

  /**
   * Bound from avatar_image; coverView and badgeView below come from cover_image and badge_image.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatarView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView coverView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView badgeView;

  /**
   * Bound from title_text, not from a name-specific id.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView nameView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView ageView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView schoolView;

  /**
   * Bound from secondary_text, an id RecyclerTextBinding also reads for its subtitle.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView gradeView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat infoLayout;

  /**
   * Parameter order differs from field declaration order and follows bind's lookup order. Several
   * parameters share a type, so a swap would still compile.
   */
  public DetailBinding(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cardLayout,
      @NonNull androidx.appcompat.widget.AppCompatImageView avatarView,
      @NonNull androidx.appcompat.widget.AppCompatImageView coverView,
      @NonNull androidx.appcompat.widget.AppCompatImageView badgeView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat infoLayout,
      @NonNull RecyclerView leftList,
      @NonNull RecyclerView rightList,
      @NonNull androidx.appcompat.widget.AppCompatTextView nameView,
      @NonNull androidx.appcompat.widget.AppCompatTextView ageView,
      @NonNull androidx.appcompat.widget.AppCompatTextView schoolView,
      @NonNull androidx.appcompat.widget.AppCompatTextView gradeView,
      @NonNull TextView statusView) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.avatarView = avatarView;
    this.coverView = coverView;
    this.badgeView = badgeView;
    this.infoLayout = infoLayout;
    this.leftList = leftList;
    this.rightList = rightList;
    this.nameView = nameView;
    this.ageView = ageView;
    this.schoolView = schoolView;
    this.gradeView = gradeView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    // Returns the root passed to bind, typed as its layout class.
    return rootView;
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails, the exception
    // below names exactly that view.
    int id;
    id = ResourceIds.card_layout;
      // Searches under rootView for the id. A null result means no view with that id is present
      // below the root.
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout != null) {
      id = ResourceIds.avatar_image;
      androidx.appcompat.widget.AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView != null) {
      id = ResourceIds.cover_image;
      androidx.appcompat.widget.AppCompatImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView != null) {
      id = ResourceIds.badge_image;
      androidx.appcompat.widget.AppCompatImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView != null) {
      id = ResourceIds.info_layout;
      androidx.appcompat.widget.LinearLayoutCompat infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout != null) {
      id = ResourceIds.detail_left_list;
      RecyclerView leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList != null) {
      id = ResourceIds.detail_right_list;
      RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList != null) {
      // nameView takes its view from the title_text id.
      id = ResourceIds.title_text;
      androidx.appcompat.widget.AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView != null) {
      id = ResourceIds.age_text;
      androidx.appcompat.widget.AppCompatTextView ageView = ViewBindings.findChildViewById(rootView, id);
      if (ageView != null) {
      id = ResourceIds.school_text;
      androidx.appcompat.widget.AppCompatTextView schoolView = ViewBindings.findChildViewById(rootView, id);
      if (schoolView != null) {
      // gradeView takes its view from secondary_text.
      id = ResourceIds.secondary_text;
      androidx.appcompat.widget.AppCompatTextView gradeView = ViewBindings.findChildViewById(rootView, id);
      if (gradeView != null) {
      id = ResourceIds.status_text;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView != null) {
      // The root must be a LinearLayoutCompat; any other root type throws ClassCastException here,
      // after all twelve lookups have succeeded.
      return new DetailBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, cardLayout,
          avatarView, coverView, badgeView, infoLayout, leftList, rightList, nameView, ageView,
          schoolView, gradeView, statusView);
}
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
    // Reached only when a lookup returns null. Example: if no view carries age_text, id still
    // equals age_text here, and the message ends with that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
