/*
 * Binds the layout_homework_tabs_bar layout, whose only required child is the RecyclerView
 * rv_images. Either inflate overload hands the new tree to bind. bind finds that child, casts the
 * root to LinearLayout and builds the binding; if rv_images is absent, it throws
 * NullPointerException naming it.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_homework_tabs_bar.xml.
 */
public final class LayoutHomeworkTabsBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvImages;

  private LayoutHomeworkTabsBarBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvImages) {
    this.rootView = rootView;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkTabsBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkTabsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false even when attaching; the parent only contributes layout
    // params here, and the add is done on the next lines when requested.
    View root = inflater.inflate(R.layout.layout_homework_tabs_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkTabsBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id can only ever hold rv_images when the error path below runs.
      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LayoutHomeworkTabsBarBinding((LinearLayout) rootView, rvImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
