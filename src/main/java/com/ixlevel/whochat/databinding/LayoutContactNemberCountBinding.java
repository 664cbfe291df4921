/*
 * Binds a layout with one count text under a LinearLayout root. inflate creates it from
 * layout_contact_nember_count and calls bind, which finds count_text or throws.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_contact_nember_count.xml.
 */
public final class LayoutContactNemberCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countText;

  private LayoutContactNemberCountBinding(@NonNull LinearLayout rootView, @NonNull TextView countText) {
    this.rootView = rootView;
    this.countText = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactNemberCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it after
   * inflation.
   */
  @NonNull
  public static LayoutContactNemberCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_contact_nember_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactNemberCountBinding bind(@NonNull View rootView) {
    // With a single required view, the check is written inline instead of through a labelled
    // block; the outcome is the same, an exception naming count_text.
    TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text);
    if (countText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.count_text));
    }
    // The root is cast only after the lookup succeeds, so a missing count_text is reported before
    // a wrong root type would be.
    return new LayoutContactNemberCountBinding((LinearLayout) rootView, countText);
  }
}
