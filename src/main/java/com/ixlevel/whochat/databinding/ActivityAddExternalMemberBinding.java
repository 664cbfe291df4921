/*
 * Binds the views of the add-external-member layout by id and holds them as fields: a search
 * field, a list, header icons, a subtitle text and dividers under a ConstraintLayout root. Both
 * inflate overloads end in bind. bind looks up each required id in turn and builds the binding
 * only when all nine are found; otherwise it throws, naming the first id that was missing.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds activity_add_external_member.xml.
 */
public final class ActivityAddExternalMemberBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; unlike the child views it is not a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final FrameLayout headerPanel;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final View group;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View divider;

  /**
   * Private: instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private ActivityAddExternalMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftIcon,
      @NonNull FrameLayout headerPanel,
      @NonNull AppCompatEditText etSearch,
      @NonNull View group,
      @NonNull RecyclerView list,
      @NonNull View topDivider,
      @NonNull AppCompatImageView rightIcon,
      @NonNull TextView subtitleText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.headerPanel = headerPanel;
    this.etSearch = etSearch;
    this.group = group;
    this.list = list;
    this.topDivider = topDivider;
    this.rightIcon = rightIcon;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddExternalMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExternalMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so that bind always receives the layout's own root rather than
    // the parent; when attaching is asked for, the root is added to parent by hand afterwards.
    View root = inflater.inflate(R.layout.activity_add_external_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExternalMemberBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if list is absent it is R.id.list when the exception is built.
    int id;
    // Every failed lookup breaks out of this block; the return at its end is reached only when all
    // nine views are found.
    missingId: {
      id = R.id.left_icon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.header_panel;
      FrameLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.group;
      View group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.right_icon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so bind needs a root of that type or it throws
      // ClassCastException.
      return new ActivityAddExternalMemberBinding((ConstraintLayout) rootView, leftIcon, headerPanel, etSearch, group, list, topDivider, rightIcon, subtitleText, divider);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
