/*
 * Inflates and binds a frame layout that holds an image and two view stubs. Both inflate overloads
 * inflate the layout detached and hand the root to bind. bind looks up the image, takes the root
 * itself as the frame, then finds the stubs, stopping at the first missing one with an exception
 * naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FrameStubBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ViewStub stubOne;

  @NonNull
  public final ViewStub stubTwo;

  public FrameStubBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull FrameLayout frameLayout, @NonNull ViewStub stubOne, @NonNull ViewStub stubTwo) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.stubOne = stubOne;
    this.stubTwo = stubTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameStubBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout parameters from, so the root's own
    // layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachment false lets the inflater build layout params for
    // it and still return the inflated root itself. Adding happens below only on request, and a
    // true flag with a null parent throws there.
    View root = inflater.inflate(LayoutIds.frameStub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameStubBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = ResourceIds.frameImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ResourceIds.firstStub;
      // A stub that has already been inflated is gone from the hierarchy and can't be found, so
      // bind has to run before either stub is inflated.
      ViewStub stubOne = ViewBindings.findChildViewById(rootView, id);
      if (stubOne == null) {
        break missingId;
      }

      id = ResourceIds.secondStub;
      ViewStub stubTwo = ViewBindings.findChildViewById(rootView, id);
      if (stubTwo == null) {
        break missingId;
      }

      return new FrameStubBinding((FrameLayout) rootView, imageView, frameLayout, stubOne, stubTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
