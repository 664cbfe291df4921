/*
 * Binds a LinearLayout-rooted layout with no ID-referenced children, so the only view it exposes
 * is the root returned by getRoot.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds activity_user_chat_v2.xml.
 */
public final class ActivityUserChatV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityUserChatV2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserChatV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserChatV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, which makes a non-null parent a
    // precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_chat_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserChatV2Binding bind(@NonNull View rootView) {
    // Only casts the view; a root that is not a LinearLayout throws ClassCastException.
    return new ActivityUserChatV2Binding((LinearLayout) rootView);
  }
}
