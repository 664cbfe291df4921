/*
 * Wraps a layout whose FrameLayout root contains one required FrameLayout child. The one-argument
 * inflate delegates with no parent and no attaching. The three-argument form inflates detached,
 * adds the root to the parent when asked, and calls bind, which throws naming frame_container if
 * that child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FrameContainerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  public FrameContainerBinding2(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the layout's root element are not applied to
    // the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the layout root. Attaching happens below, and only
    // with a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_frame_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding2 bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = ResourceIds.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws.
      return new FrameContainerBinding2((FrameLayout) rootView, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
