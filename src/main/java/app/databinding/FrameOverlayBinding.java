/*
 * Gives typed handles to the overlay view and image of a layout rooted in a FrameLayout. Either
 * inflate form ends in bind, which requires both children. It checks the overlay before the image
 * and throws naming the first id missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FrameOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView image;

  public FrameOverlayBinding(@NonNull FrameLayout rootView, @NonNull View overlay,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater. Attachment, if asked for, happens via addView, so bind
    // gets the inflated root.
    View root = inflater.inflate(LayoutIds.frameOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.overlay;
      // Declared as plain View, so any view class with this id is accepted.
      View overlay = ViewBindings.findChildViewById(rootView, ResourceIds.overlay);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.iconImage;
      // Same ResourceIds.iconImage that ClearSearchBinding uses for clearButton; here it must be
      // an ImageView.
      ImageView image = ViewBindings.findChildViewById(rootView, ResourceIds.iconImage);
      if (image == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new FrameOverlayBinding((FrameLayout) rootView, overlay, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
