/*
 * Binds the face-capture screen: a CameraX PreviewView plus five AppCompatImageView controls, all
 * exposed as final public fields. The two inflate overloads create the view tree and pass its root
 * to bind. bind looks up each child, stops at the first missing one with a NullPointerException
 * naming it, and otherwise constructs the binding. No field is reassigned after construction, so a
 * binding stays tied to one inflated tree.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds activity_capture_face.xml.
 */
public final class ActivityCaptureFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivGallery;

  @NonNull
  public final PreviewView viewPreview;

  @NonNull
  public final AppCompatImageView ivFlash;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCapture;

  @NonNull
  public final AppCompatImageView ivRotate;

  private ActivityCaptureFaceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivGallery,
      @NonNull PreviewView viewPreview,
      @NonNull AppCompatImageView ivFlash,
      @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCapture,
      @NonNull AppCompatImageView ivRotate) {
    this.rootView = rootView;
    this.ivGallery = ivGallery;
    this.viewPreview = viewPreview;
    this.ivFlash = ivFlash;
    this.ivClose = ivClose;
    this.ivCapture = ivCapture;
    this.ivRotate = ivRotate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so layout params can be generated for the root; the false flag keeps
    // the inflater from attaching it. The explicit addView then attaches the root only when the
    // caller asks, and it requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_capture_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureFaceBinding bind(@NonNull View rootView) {
    int id;
    // When several views are missing, only the first in this lookup order is reported: iv_gallery,
    // view_preview, iv_flash, iv_close, iv_capture, iv_rotate. For example, if both iv_flash and
    // iv_rotate are absent, the message names iv_flash.
    missingId: {
      id = R.id.iv_gallery;
      AppCompatImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.view_preview;
      PreviewView viewPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPreview == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      AppCompatImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters. Five of them are
      // AppCompatImageView, so a swap would compile yet wire ivClose to the capture view. Casting
      // rootView fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCaptureFaceBinding((LinearLayout) rootView, ivGallery, viewPreview, ivFlash, ivClose, ivCapture, ivRotate);
    }
    // id still holds the lookup that returned null, so the resource name below identifies exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
