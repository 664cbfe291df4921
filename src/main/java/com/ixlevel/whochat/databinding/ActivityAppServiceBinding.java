/*
 * Binds the app service layout: a LinearLayout root holding a custom toolbar, an image view and a
 * RecyclerView. bind looks up the three ids in order and returns a binding only when all are
 * present; otherwise it throws with the first missing id's name. Both inflate overloads end in
 * bind.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_app_service.xml.
 */
public final class ActivityAppServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final AppCompatImageView ivFocusDown;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind supplies the three views it has checked.
   */
  private ActivityAppServiceBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolBar,
      @NonNull AppCompatImageView ivFocusDown,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.ivFocusDown = ivFocusDown;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned view is the layout root for bind; when attachToParent is
    // true the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.activity_app_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppServiceBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id left at the failed lookup, e.g. R.id.iv_focus_down
    // when that view is absent.
    missingId: {
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.iv_focus_down;
      AppCompatImageView ivFocusDown = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusDown == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, else this cast throws.
      return new ActivityAppServiceBinding((LinearLayout) rootView, toolBar, ivFocusDown, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
