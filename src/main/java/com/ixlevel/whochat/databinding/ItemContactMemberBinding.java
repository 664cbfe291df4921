/*
 * Binds the item_contact_member layout, whose root is a SwipeMenuLayout. inflate creates the tree
 * and routes it through bind. bind looks up thirteen child views by id in a fixed order, stops at
 * the first one absent and throws with its resource name. Otherwise it passes the views, plus the
 * root under two fields, to the private constructor, so a built binding never holds a null.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout;

/**
 * View Binding 类：简化视图访问
 */
public final class ItemContactMemberBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final ConstraintLayout ctlRoot;

  @NonNull
  public final AvatarImageView ivHeader;

  @NonNull
  public final ImageView ivLabelFirst;

  @NonNull
  public final ImageView ivLabelSecond;

  @NonNull
  public final LinearLayout llLabelFirst;

  @NonNull
  public final LinearLayout llLabelSecond;

  /**
   * Not a looked-up child: bind stores the root itself here, so swiplayout and getRoot() return
   * one object.
   */
  @NonNull
  public final SwipeMenuLayout swiplayout;

  @NonNull
  public final TextView tvIdentify;

  @NonNull
  public final TextView tvLabelFirst;

  @NonNull
  public final TextView tvLabelSecond;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView tvSelectBox;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only caller. It stores the references without checking them and relies
   * on bind having rejected every null beforehand.
   */
  private ItemContactMemberBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout bottomWrapper, @NonNull ConstraintLayout ctlRoot,
      @NonNull AvatarImageView ivHeader, @NonNull ImageView ivLabelFirst,
      @NonNull ImageView ivLabelSecond, @NonNull LinearLayout llLabelFirst,
      @NonNull LinearLayout llLabelSecond, @NonNull SwipeMenuLayout swiplayout,
      @NonNull TextView tvIdentify, @NonNull TextView tvLabelFirst, @NonNull TextView tvLabelSecond,
      @NonNull TextView tvName, @NonNull ImageView tvSelectBox, @NonNull View viewLine) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.ctlRoot = ctlRoot;
    this.ivHeader = ivHeader;
    this.ivLabelFirst = ivLabelFirst;
    this.ivLabelSecond = ivLabelSecond;
    this.llLabelFirst = llLabelFirst;
    this.llLabelSecond = llLabelSecond;
    this.swiplayout = swiplayout;
    this.tvIdentify = tvIdentify;
    this.tvLabelFirst = tvLabelFirst;
    this.tvLabelSecond = tvLabelSecond;
    this.tvName = tvName;
    this.tvSelectBox = tvSelectBox;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters are applied and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters during inflation. Attaching is done by
    // addView afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order, alphabetical by name. When several views are missing, only the
      // earliest in this sequence is reported.
      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.ctl_root;
      ConstraintLayout ctlRoot = ViewBindings.findChildViewById(rootView, id);
      if (ctlRoot == null) {
        break missingId;
      }

      id = R.id.iv_header;
      AvatarImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_label_first;
      ImageView ivLabelFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelFirst == null) {
        break missingId;
      }

      id = R.id.iv_label_second;
      ImageView ivLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelSecond == null) {
        break missingId;
      }

      id = R.id.ll_label_first;
      LinearLayout llLabelFirst = ViewBindings.findChildViewById(rootView, id);
      if (llLabelFirst == null) {
        break missingId;
      }

      id = R.id.ll_label_second;
      LinearLayout llLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (llLabelSecond == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so no id is recorded for this step. If the root
      // is not a SwipeMenuLayout, this throws ClassCastException, but only after the seven earlier
      // lookups succeeded; a missing earlier view is reported first.
      SwipeMenuLayout swiplayout = (SwipeMenuLayout) rootView;

      id = R.id.tv_identify;
      TextView tvIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentify == null) {
        break missingId;
      }

      id = R.id.tv_label_first;
      TextView tvLabelFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelFirst == null) {
        break missingId;
      }

      id = R.id.tv_label_second;
      TextView tvLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSecond == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_select_box;
      ImageView tvSelectBox = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBox == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. Both casts target the same object and
      // type, so they cannot disagree.
      return new ItemContactMemberBinding((SwipeMenuLayout) rootView, bottomWrapper, ctlRoot,
          ivHeader, ivLabelFirst, ivLabelSecond, llLabelFirst, llLabelSecond, swiplayout,
          tvIdentify, tvLabelFirst, tvLabelSecond, tvName, tvSelectBox, viewLine);
    }
    // Example: with every view present except tv_label_second, id was last set to
    // R.id.tv_label_second. The exception names that resource, and tv_name, tv_select_box and
    // view_line are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
