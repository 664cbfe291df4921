/*
 * Declares the data-binding base for R.layout.layout_item_new_member. Its six view fields include
 * container, which a subclass fills from the layout root. The static inflate and bind overloads
 * all route to ViewDataBinding with this layout id. Calls without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public abstract class LayoutItemNewMemberBinding extends ViewDataBinding {
  @NonNull
  public final TextView btAdd;

  /**
   * Set from the root view's slot rather than from a lookup by id, so it is the same view as the
   * binding's root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView des;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reason;

  /**
   * The fields are assigned in the order the subclass passes them, so a subclass must match this
   * parameter order exactly.
   */
  protected LayoutItemNewMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btAdd, ConstraintLayout container, TextView des, AvatarImageView ivAvatar,
      TextView name, TextView reason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAdd = btAdd;
    this.container = container;
    this.des = des;
    this.ivAvatar = ivAvatar;
    this.name = name;
    this.reason = reason;
  }

  @NonNull
  public static LayoutItemNewMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; if attachToRoot is true, root must be a real container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemNewMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout and returns its binding from inflateInternal.
    return ViewDataBinding.<LayoutItemNewMemberBinding>inflateInternal(inflater, R.layout.layout_item_new_member, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemNewMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component, no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemNewMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false mean the caller must attach the returned root itself.
    return ViewDataBinding.<LayoutItemNewMemberBinding>inflateInternal(inflater, R.layout.layout_item_new_member, null, false, component);
  }

  @NonNull
  public static LayoutItemNewMemberBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemNewMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the general binding returned for this layout id to this type.
    return (LayoutItemNewMemberBinding)bind(component, view, R.layout.layout_item_new_member);
  }
}
