/*
 * Wraps the common dialog layout, whose root is a ConstraintLayout, and exposes only that root,
 * because bind looks up no child views. inflate creates the layout and bind simply casts the root.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds dialog_layout_common.xml.
 */
public final class DialogLayoutCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogLayoutCommonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_layout_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutCommonBinding bind(@NonNull View rootView) {
    // No children are checked, so this never reports a missing view; it only fails if the view is
    // not a ConstraintLayout.
    return new DialogLayoutCommonBinding((ConstraintLayout) rootView);
  }
}
