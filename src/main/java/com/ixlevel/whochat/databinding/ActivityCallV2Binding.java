/*
 * Binds the activity_call_v2 layout. inflate loads it and passes the root to bind, which finds the
 * two FrameLayouts fl_call_fragment_container and fl_hud_fragment_container and stores them with
 * the root. Unlike the other two bindings, the root is held only in a private field and exposed
 * through getRoot.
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

public final class ActivityCallV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCallFragmentContainer;

  @NonNull
  public final FrameLayout flHudFragmentContainer;

  private ActivityCallV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCallFragmentContainer, @NonNull FrameLayout flHudFragmentContainer) {
    this.rootView = rootView;
    this.flCallFragmentContainer = flCallFragmentContainer;
    this.flHudFragmentContainer = flHudFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root for bind; a parent, if
    // given, only supplies layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.activity_call_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a break leaves the missing one in id.
    // fl_call_fragment_container is checked first and is the one reported if both are absent.
    missingId: {
      id = R.id.fl_call_fragment_container;
      FrameLayout flCallFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCallFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_hud_fragment_container;
      FrameLayout flHudFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHudFragmentContainer == null) {
        break missingId;
      }

      return new ActivityCallV2Binding((FrameLayout) rootView, flCallFragmentContainer,
          flHudFragmentContainer);
    }
    // Resolves the numeric id to its resource name for the message, then throws instead of
    // returning a binding with a null container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
