/*
 * Binds a bottom action bar: a next row with its text and icons, a separate icon view and a submit
 * text. inflate builds the tree from layout_bottom_next and hands it to bind. bind checks six ids
 * in a fixed order and builds the binding only when all are present. Nothing here changes the
 * content or visibility of these views.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_bottom_next.xml.
 */
public final class LayoutBottomNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row container found beneath the root, separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final TextView tvNext;

  /**
   * ivNextLoading and ivNext are distinct image views with distinct ids; both must exist for bind
   * to succeed.
   */
  @NonNull
  public final AppCompatImageView ivNextLoading;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView submitText;

  private LayoutBottomNextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNext,
      @NonNull TextView tvNext,
      @NonNull AppCompatImageView ivNextLoading,
      @NonNull AppCompatImageView ivNext,
      @NonNull AppCompatImageView iconView,
      @NonNull TextView submitText) {
    this.rootView = rootView;
    this.llNext = llNext;
    this.tvNext = tvNext;
    this.ivNextLoading = ivNextLoading;
    this.ivNext = ivNext;
    this.iconView = iconView;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is made with attach set to false; it joins parent only through the addView below,
   * which needs a non-null parent.
   */
  @NonNull
  public static LayoutBottomNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomNextBinding bind(@NonNull View rootView) {
    int id;
    // If icon_view is missing, the four earlier lookups succeed, id is R.id.icon_view at the
    // break, and submit_text is never searched.
    missingId: {
      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.iv_next_loading;
      AppCompatImageView ivNextLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivNextLoading == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // All six references are non-null here.
      return new LayoutBottomNextBinding((LinearLayout) rootView, llNext, tvNext, ivNextLoading, ivNext, iconView, submitText);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
