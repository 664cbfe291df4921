/*
 * Binds the schedule_create_host layout, which exposes no child views, only its FrameLayout root.
 * bind therefore does no lookups and never takes the missing-view path; it only casts the root.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds schedule_create_host.xml.
 */
public final class ScheduleCreateHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the root is stored, since the binding declares no child fields.
   */
  private ScheduleCreateHostBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleCreateHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleCreateHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root to parent only when attachToParent is true; true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.schedule_create_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleCreateHostBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a FrameLayout, the only failure this bind
    // can raise.
    return new ScheduleCreateHostBinding((FrameLayout) rootView);
  }
}
