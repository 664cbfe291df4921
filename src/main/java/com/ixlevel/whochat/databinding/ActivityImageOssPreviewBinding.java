/*
 * Holds the pager, image and overlay views of the image preview layout. Inflation goes through
 * bind, which checks the three IDs in order and throws with the resource name of the first missing
 * one. Otherwise it wraps the root and the views it found.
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
import androidx.viewpager2.widget.ViewPager2;
import com.ixlevel.whochat.R;

/**
 * Binds activity_image_oss_preview.xml.
 */
public final class ActivityImageOssPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View overlay;

  private ActivityImageOssPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 pager,
      @NonNull AppCompatImageView image,
      @NonNull View overlay) {
    this.rootView = rootView;
    this.pager = pager;
    this.image = image;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageOssPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageOssPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root comes back unattached because attach is off here. It is attached by hand below if
    // requested.
    View root = inflater.inflate(R.layout.activity_image_oss_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageOssPreviewBinding bind(@NonNull View rootView) {
    int id;
    // If pager and image are found but overlay is not, id ends as R.id.overlay and the exception
    // names that resource.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      return new ActivityImageOssPreviewBinding((LinearLayout) rootView, pager, image, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
