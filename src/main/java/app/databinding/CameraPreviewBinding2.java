/*
 * Holds direct references to the views of one inflated layout, so callers reach them without
 * repeated lookups. Either inflate method builds a view tree from LayoutIds.cameraPreview and
 * hands its root to bind. bind resolves twelve child views by resource id and passes them to the
 * constructor, with the root cast to ConstraintLayout. Every field is final and set once there. A
 * missing child, or a root of another type, makes bind throw instead of returning a partly filled
 * object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class CameraPreviewBinding2 implements ViewBinding {
  /**
   * The same object that was given to bind; getRoot hands it back to whoever displays the layout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View cameraOverlay;

  @NonNull
  public final View cameraFrame;

  @NonNull
  public final ImageView cameraImageOne;

  @NonNull
  public final ImageView cameraImageTwo;

  @NonNull
  public final ImageView cameraImageThree;

  @NonNull
  public final ImageView cameraImageFour;

  @NonNull
  public final ImageView cameraImageFive;

  @NonNull
  public final ImageView cameraImageSix;

  @NonNull
  public final TextView cameraTextOne;

  @NonNull
  public final TextView cameraTextTwo;

  @NonNull
  public final TextView cameraTextThree;

  @NonNull
  public final PreviewView previewView;

  /**
   * Stores the given views as they are, with no checks. bind is the path that ensures each one was
   * found and is non-null; calling this directly skips that.
   */
  public CameraPreviewBinding2(@NonNull ConstraintLayout rootView, @NonNull View cameraOverlay,
      @NonNull View cameraFrame, @NonNull ImageView cameraImageOne,
      @NonNull ImageView cameraImageTwo, @NonNull ImageView cameraImageThree,
      @NonNull ImageView cameraImageFour, @NonNull ImageView cameraImageFive,
      @NonNull ImageView cameraImageSix, @NonNull TextView cameraTextOne,
      @NonNull TextView cameraTextTwo, @NonNull TextView cameraTextThree,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.cameraOverlay = cameraOverlay;
    this.cameraFrame = cameraFrame;
    this.cameraImageOne = cameraImageOne;
    this.cameraImageTwo = cameraImageTwo;
    this.cameraImageThree = cameraImageThree;
    this.cameraImageFour = cameraImageFour;
    this.cameraImageFive = cameraImageFive;
    this.cameraImageSix = cameraImageSix;
    this.cameraTextOne = cameraTextOne;
    this.cameraTextTwo = cameraTextTwo;
    this.cameraTextThree = cameraTextThree;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child under rootView with ViewBindings.findChildViewById, which searches the
   * root's descendants rather than the root itself and returns null when the root is not a
   * ViewGroup. id always holds the id of the lookup in progress, so a break leaves it naming the
   * view that failed. For example, if cameraImageOne and cameraTextTwo are both absent, the break
   * after cameraImageOne fires first and the message names only that id.
   */
  @NonNull
  public static CameraPreviewBinding2 bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The labeled block replaces a chain of nested ifs. Leaving it by break is the only way to
    // reach the throw below, while a complete match returns from inside it.
    missingId: {
      id = ResourceIds.cameraOverlay;
      View cameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlay == null) {
        break missingId;
      }

      id = ResourceIds.cameraFrame;
      View cameraFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrame == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageOne;
      // findChildViewById is generic, so the result is cast to ImageView on assignment. A view
      // with this id but of another class throws ClassCastException here, not the missing-view
      // error.
      ImageView cameraImageOne = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageOne == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageTwo;
      ImageView cameraImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageTwo == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageThree;
      ImageView cameraImageThree = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageThree == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageFour;
      ImageView cameraImageFour = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageFour == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageFive;
      ImageView cameraImageFive = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageFive == null) {
        break missingId;
      }

      id = ResourceIds.cameraImageSix;
      ImageView cameraImageSix = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageSix == null) {
        break missingId;
      }

      id = ResourceIds.cameraTextOne;
      TextView cameraTextOne = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextOne == null) {
        break missingId;
      }

      id = ResourceIds.cameraTextTwo;
      TextView cameraTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.cameraTextThree;
      TextView cameraTextThree = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextThree == null) {
        break missingId;
      }

      id = ResourceIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds, so a root of
      // another type fails here with ClassCastException.
      return new CameraPreviewBinding2((ConstraintLayout) rootView, cameraOverlay, cameraFrame,
          cameraImageOne, cameraImageTwo, cameraImageThree, cameraImageFour, cameraImageFive,
          cameraImageSix, cameraTextOne, cameraTextTwo, cameraTextThree, previewView);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name, read from the
    // root view's Resources, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CameraPreviewBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no LayoutParams from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when the caller asks for attachment. Passing parent
    // still lets the inflater build matching LayoutParams, and the addView below does the
    // attaching. A true flag with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(LayoutIds.cameraPreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
