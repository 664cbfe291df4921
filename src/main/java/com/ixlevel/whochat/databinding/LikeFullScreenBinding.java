/*
 * Binds the like_full_screen layout, which must contain close_view plus the TextViews content_view
 * and text_view under a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * finds the three views in that order, or it throws NullPointerException with the resource name of
 * the first one absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds like_full_screen.xml.
 */
public final class LikeFullScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for close_view; only View methods
   * are available without a cast.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView textView;

  private LikeFullScreenBinding(@NonNull LinearLayout rootView,
      @NonNull View closeView,
      @NonNull TextView contentView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.contentView = contentView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeFullScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, and added to the parent only by the explicit addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.like_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeFullScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first; if close_view is missing, content_view and text_view are not searched.
      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LikeFullScreenBinding((LinearLayout) rootView, closeView, contentView, textView);
    }
    // The resource name gives the full package:type/entry form of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
