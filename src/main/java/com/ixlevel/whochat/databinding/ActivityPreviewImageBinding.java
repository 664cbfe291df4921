/*
 * Binds three image views of the image preview layout: photoview, ivClose and closeImage. bind
 * finds them by ID in that order and throws, naming the first absent one. inflate produces the
 * tree and hands it to bind.
 */
package com.ixlevel.whochat.databinding;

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
 * Binds activity_preview_image.xml.
 */
public final class ActivityPreviewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView photoview;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView closeImage;

  private ActivityPreviewImageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView photoview,
      @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView closeImage) {
    this.rootView = rootView;
    this.photoview = photoview;
    this.ivClose = ivClose;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and uses no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so inflate returns the layout root that bind needs. parent still shapes
    // the layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    // All three views share one type, so only the IDs tell them apart. If photoview and iv_close
    // exist but close_image does not, the exception names close_image.
    missingId: {
      id = R.id.photoview;
      AppCompatImageView photoview = ViewBindings.findChildViewById(rootView, id);
      if (photoview == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.close_image;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivityPreviewImageBinding((LinearLayout) rootView, photoview, ivClose, closeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
