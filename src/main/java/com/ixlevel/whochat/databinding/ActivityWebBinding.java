/*
 * Gives typed access to the views of the activity_web layout, built either by inflating the layout
 * or by binding a tree that already exists. inflate creates the tree and hands it to bind. bind
 * finds each required child by id in a fixed order and throws, naming the first one that is
 * absent. Otherwise it returns a binding whose final fields point at those views for its lifetime.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

import wendu.dsbridge.DWebView;

/**
 * Binding for activity_web: the browser's toolbar (back, close, title, actions) and the frame that
 * stacks its web views.
 */
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as dsbridge's DWebView, so the layout must declare that class under R.id.webview for the
   * typed lookup in bind to succeed.
   */
  @NonNull
  public final DWebView webview;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull DWebView webview,
      @NonNull LinearLayout toolbar, @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull TextView tvTitle, @NonNull LinearLayout actionContainer,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.webview = webview;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.actionContainer = actionContainer;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from the XML are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the returned view is the layout root itself; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error below.
    int id;
    // Checked in this order, so if both ivClose and tvTitle are missing the error names ivClose,
    // the earlier lookup.
    missingId: {
      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.webContainer;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWebBinding((ConstraintLayout) rootView, webview, toolbar, ivBack, ivClose,
          tvTitle, actionContainer, webContainer);
    }
    // Converts the stored id to its resource name so the error shows the XML id, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
