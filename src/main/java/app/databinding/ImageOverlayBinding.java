/*
 * Wraps an already-inflated view tree whose root must be a ConstraintLayout and exposes its single
 * required ImageView, found by ResourceIds.overlayImage. There is no inflate method, so bind on a
 * view built elsewhere is the only way in. bind throws NullPointerException naming the id when the
 * image is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView overlayImage;

  public ImageOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView overlayImage) {
    this.rootView = rootView;
    this.overlayImage = overlayImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      // The cast runs only after the image is found, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view error.
      return new ImageOverlayBinding((ConstraintLayout) rootView, overlayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
