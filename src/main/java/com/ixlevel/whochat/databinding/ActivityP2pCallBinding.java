/*
 * Binds the p2p call layout, whose required views are two ViewStub placeholders and an image view.
 * bind confirms each ID and wraps the views with the LinearLayout root. inflate only builds the
 * tree and calls bind.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds activity_p2p_call.xml.
 */
public final class ActivityP2pCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub stubTwo;

  @NonNull
  public final ViewStub stubOne;

  @NonNull
  public final AppCompatImageView imageView;

  private ActivityP2pCallBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub stubTwo,
      @NonNull ViewStub stubOne,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.stubTwo = stubTwo;
    this.stubOne = stubOne;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityP2pCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityP2pCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is off so the new root is returned. Attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_p2p_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityP2pCallBinding bind(@NonNull View rootView) {
    int id;
    // The order is stub_two, stub_one, image_view. The first absent view stops the search, and its
    // ID goes into the message.
    missingId: {
      id = R.id.stub_two;
      ViewStub stubTwo = ViewBindings.findChildViewById(rootView, id);
      if (stubTwo == null) {
        break missingId;
      }

      id = R.id.stub_one;
      ViewStub stubOne = ViewBindings.findChildViewById(rootView, id);
      if (stubOne == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ActivityP2pCallBinding((LinearLayout) rootView, stubTwo, stubOne, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
