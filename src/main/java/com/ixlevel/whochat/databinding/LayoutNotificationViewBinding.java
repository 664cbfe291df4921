/*
 * Gives typed access to the four views of the notification layout (content, icon, time, title)
 * through the data binding library. Every inflate and bind overload ends in a ViewDataBinding
 * helper with R.layout.layout_notification_view fixed. The overloads without a component argument
 * first fetch DataBindingUtil.getDefaultComponent() and pass it on. Callers get an instance only
 * from those static methods, since the class is abstract and its constructor protected.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.R;

public abstract class LayoutNotificationViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Stores the views found by the caller; _bindingComponent, _root and _localFieldCount go
   * unchanged to ViewDataBinding, which uses the count to size its tracking of observed fields.
   */
  protected LayoutNotificationViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView icon, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.icon = icon;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public static LayoutNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Using the default component keeps this overload in line with layouts inflated through
    // DataBindingUtil elsewhere.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as type Object.
   * Deprecated; use DataBindingUtil.inflate(inflater, R.layout.layout_notification_view, root, attachToRoot, component) instead.
   */
  @NonNull
  @Deprecated
  public static LayoutNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only casts the result; the layout id passed here is what the library
    // resolves the binding from.
    return ViewDataBinding.<LayoutNotificationViewBinding>inflateInternal(inflater, R.layout.layout_notification_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as type Object.
   * Deprecated; use DataBindingUtil.inflate(inflater, R.layout.layout_notification_view, null, false, component) instead.
   */
  @NonNull
  @Deprecated
  public static LayoutNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the root comes back detached, and its layout_
    // attributes have no parent to turn them into LayoutParams.
    return ViewDataBinding.<LayoutNotificationViewBinding>inflateInternal(inflater, R.layout.layout_notification_view, null, false, component);
  }

  public static LayoutNotificationViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as type Object.
   * Deprecated; use DataBindingUtil.bind(view, component) instead.
   */
  @Deprecated
  public static LayoutNotificationViewBinding bind(@NonNull View view, @Nullable Object component) {
    // This reaches the three-argument static ViewDataBinding.bind, not this class's bind, because
    // its first parameter is the component.
    return (LayoutNotificationViewBinding)bind(component, view, R.layout.layout_notification_view);
  }
}
