/*
 * Binds one question option item: a container, an icon, a text label and a picture, all under a
 * LinearLayout root. inflate produces the tree from item_question_option and passes it to bind.
 * bind resolves four ids in a set order. It either builds the binding or throws with the name of
 * the first id it could not find.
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
 * Binds item_question_option.xml.
 */
public final class ItemQuestionOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container found by id beneath the root, held apart from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final AppCompatImageView optionIcon;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final AppCompatImageView ivOptionsPic;

  private ItemQuestionOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionContainer,
      @NonNull AppCompatImageView optionIcon,
      @NonNull TextView optionLabel,
      @NonNull AppCompatImageView ivOptionsPic) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.optionIcon = optionIcon;
    this.optionLabel = optionLabel;
    this.ivOptionsPic = ivOptionsPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only lends layout parameters during inflation; attaching happens afterwards through
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static ItemQuestionOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and read after the block; if iv_options_pic is missing, the
    // first three lookups pass and the exception names iv_options_pic.
    missingId: {
      id = R.id.option_container;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.option_icon;
      AppCompatImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.option_label;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      id = R.id.iv_options_pic;
      AppCompatImageView ivOptionsPic = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionsPic == null) {
        break missingId;
      }

      // All four lookups succeeded, so no field of the new binding is null.
      return new ItemQuestionOptionBinding((LinearLayout) rootView, optionContainer, optionIcon, optionLabel, ivOptionsPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
