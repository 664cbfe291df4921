/*
 * Binds fragment_homework_container, exposing its LinearLayout root and a HomeworkContainerView.
 * With only one required child, bind checks that single lookup inline instead of using a labeled
 * block, then constructs the binding or throws.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.HomeworkContainerView;

/**
 * Binds fragment_homework_container.xml.
 */
public final class FragmentHomeworkContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeworkContainerView homeworkView;

  private FragmentHomeworkContainerBinding(@NonNull LinearLayout rootView,
      @NonNull HomeworkContainerView homeworkView) {
    this.rootView = rootView;
    this.homeworkView = homeworkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only provides layout parameters here. The view is added to it in the
    // next step only if attachToParent is true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_homework_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkContainerBinding bind(@NonNull View rootView) {
    int id = R.id.homework_view;
    HomeworkContainerView homeworkView = ViewBindings.findChildViewById(rootView, id);
    if (homeworkView == null) {
      // Reached only when no view under rootView carries the homework_view id. The resource name
      // makes the error message identify which view is missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentHomeworkContainerBinding((LinearLayout) rootView, homeworkView);
  }
}
