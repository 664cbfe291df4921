/*
 * Wraps a layout whose LinearLayoutCompat root holds one FrameLayout. The inflate overloads create
 * the layout, optionally attach it, and pass it to bind. bind finds the frame by id or throws a
 * NullPointerException naming the missing resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FrameContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout flFrameContainer;

  public FrameContainerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout flFrameContainer) {
    this.rootView = rootView;
    this.flFrameContainer = flFrameContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root gets no layout params from a parent
    // and is never added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.m, parent, false);
    // A null parent combined with attachToParent true would make addView throw
    // NullPointerException; the one-argument overload avoids this by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    missingId: {
      id = ResourceIds.v2;
      FrameLayout flFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFrameContainer == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayoutCompat, otherwise it throws
      // ClassCastException.
      return new FrameContainerBinding((LinearLayoutCompat) rootView, flFrameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
