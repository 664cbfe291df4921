/*
 * Holds the views of a full-screen image preview dialog: a FrameLayout container, a close icon and
 * a ViewPager2, under a LinearLayout root. inflate creates the layout and passes the root to bind.
 * bind finds each child by ID in turn and either builds the binding or throws with the resource
 * name of the first child not found.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ixlevel.whochat.R;

/**
 * Binds dialog_images_full_preview.xml.
 */
public final class DialogImagesFullPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * A ViewPager2 page area; paging content comes from whatever adapter the caller sets.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private DialogImagesFullPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContainer,
      @NonNull AppCompatImageView ivClose,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivClose = ivClose;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagesFullPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagesFullPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's own root; the parent is
    // only used for layout params.
    View root = inflater.inflate(R.layout.dialog_images_full_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagesFullPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the error path with id set to
    // the lookup that returned null.
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      return new DialogImagesFullPreviewBinding((LinearLayout) rootView, frameContainer, ivClose, viewPager);
    }
    // For example, if view_pager is missing, the exception text names view_pager's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
