/*
 * Declares the data-binding base for R.layout.layout_item_external_contact, with five child view
 * fields that a concrete subclass fills through the protected constructor. Every static entry
 * point ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind, with this layout id and a
 * binding component. When no component is passed, DataBindingUtil.getDefaultComponent() is used.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public abstract class LayoutItemExternalContactBinding extends ViewDataBinding {
  @NonNull
  public final View bg;

  @NonNull
  public final TextView des;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvLetter;

  /**
   * The base class receives the component, the root and the count of observed local fields. The
   * views are passed in already resolved, so this constructor only stores them.
   */
  protected LayoutItemExternalContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bg, TextView des, AvatarImageView ivAvatar, TextView name,
      TextView tvLetter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.des = des;
    this.ivAvatar = ivAvatar;
    this.name = name;
    this.tvLetter = tvLetter;
  }

  @NonNull
  public static LayoutItemExternalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemExternalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and produces the binding for it. root and attachToRoot
    // have their usual LayoutInflater meaning.
    return ViewDataBinding.<LayoutItemExternalContactBinding>inflateInternal(inflater, R.layout.layout_item_external_contact, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemExternalContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemExternalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and false, so the returned binding's root has no container
    // LayoutParams.
    return ViewDataBinding.<LayoutItemExternalContactBinding>inflateInternal(inflater, R.layout.layout_item_external_contact, null, false, component);
  }

  @NonNull
  public static LayoutItemExternalContactBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemExternalContactBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The protected ViewDataBinding.bind returns the general type, and the cast relies on this
    // layout id mapping to a subclass of this class.
    return (LayoutItemExternalContactBinding)bind(component, view, R.layout.layout_item_external_contact);
  }
}
