/*
 * Wraps a layout_attach_image tree rooted in a LinearLayout and keeps its overlay view, remove
 * button and image container. inflate creates the tree from the layout resource and calls bind.
 * bind finds the three children in order and, if any is absent, throws with the name of the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_attach_image.xml.
 */
public final class LayoutAttachImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View overlayView;

  /**
   * Typed as plain View, so any view class may sit under remove_btn. Code using this field gets
   * only View methods without a cast.
   */
  @NonNull
  public final View removeBtn;

  @NonNull
  public final AppCompatImageView imageContainer;

  private LayoutAttachImageBinding(@NonNull LinearLayout rootView,
      @NonNull View overlayView,
      @NonNull View removeBtn,
      @NonNull AppCompatImageView imageContainer) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.removeBtn = removeBtn;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Adding the
    // root to the parent happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_attach_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachImageBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the id of the missing view.
    missingId: {
      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      View removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.image_container;
      AppCompatImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new LayoutAttachImageBinding((LinearLayout) rootView, overlayView, removeBtn, imageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
