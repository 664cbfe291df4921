/*
 * Binds the item_contact_sub_struct layout: a ConstraintLayout root with children iv_struct and
 * tv_struct. inflate creates the tree and passes it to bind. bind checks iv_struct first, then
 * tv_struct, throws for the first one absent, and otherwise builds the binding through the private
 * constructor. The ids match those of ItemContactRootStructBinding, but the root type differs, so
 * the root casts keep the two bindings apart.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

/**
 * View Binding 类：简化视图访问
 */
public final class ItemContactSubStructBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStruct;

  @NonNull
  public final TextView tvStruct;

  private ItemContactSubStructBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStruct, @NonNull TextView tvStruct) {
    this.rootView = rootView;
    this.ivStruct = ivStruct;
    this.tvStruct = tvStruct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactSubStructBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactSubStructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout parameters. addView below does
    // the attaching and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_sub_struct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactSubStructBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_struct;
      AppCompatImageView ivStruct = ViewBindings.findChildViewById(rootView, id);
      if (ivStruct == null) {
        break missingId;
      }

      id = R.id.tv_struct;
      TextView tvStruct = ViewBindings.findChildViewById(rootView, id);
      if (tvStruct == null) {
        break missingId;
      }

      // The root is cast directly, so a view whose root is not a ConstraintLayout throws
      // ClassCastException here even when both children exist.
      return new ItemContactSubStructBinding((ConstraintLayout) rootView, ivStruct, tvStruct);
    }
    // Example: if iv_struct is absent, id stays R.id.iv_struct, the tv_struct lookup is skipped,
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
