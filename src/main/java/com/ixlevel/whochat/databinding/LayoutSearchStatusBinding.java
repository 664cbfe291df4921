/*
 * Binds the search status layout, which shows a progress bar, a loading text and an empty text
 * inside a ConstraintLayout root. The root itself doubles as ctlSearchStatus, so that field and
 * getRoot() return the same object. bind checks loading, tv_empty and tv_loading in that order and
 * reports the first missing one by its resource name.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

public final class LayoutSearchStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; bind takes it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout ctlSearchStatus;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLoading;

  private LayoutSearchStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlSearchStatus, @NonNull ProgressBar loading,
      @NonNull TextView tvEmpty, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.ctlSearchStatus = ctlSearchStatus;
    this.loading = loading;
    this.tvEmpty = tvEmpty;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_status, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchStatusBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException even when all children exist.
      ConstraintLayout ctlSearchStatus = (ConstraintLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new LayoutSearchStatusBinding((ConstraintLayout) rootView, ctlSearchStatus, loading,
          tvEmpty, tvLoading);
    }
    // Reached only through a break, when id holds the lookup that failed, e.g. R.id.tv_empty if
    // loading was found but tv_empty was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
