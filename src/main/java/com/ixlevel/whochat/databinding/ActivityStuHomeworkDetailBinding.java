/*
 * Binds the activity_stu_homework_detail root LinearLayout, an OcToolBar, a HomeworkContainerView,
 * and an included section wrapped in its own LayoutBottomNextBinding. bind checks header_item,
 * tool_bar and homework_container in that order. The included view is handed to the nested binding
 * as soon as it is found. Any missing id aborts with a NullPointerException that names it.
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
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_stu_homework_detail.xml.
 */
public final class ActivityStuHomeworkDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view, so callers reach the included layout's children
   * through this object.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final HomeworkContainerView homeworkContainer;

  private ActivityStuHomeworkDetailBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem,
      @NonNull OcToolBar toolBar,
      @NonNull HomeworkContainerView homeworkContainer) {
    this.rootView = rootView;
    this.headerItem = headerItem;
    this.toolBar = toolBar;
    this.homeworkContainer = homeworkContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStuHomeworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStuHomeworkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the result is the layout's own root; attaching, when asked
    // for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stu_homework_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStuHomeworkDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_item;
      View headerItemView = ViewBindings.findChildViewById(rootView, id);
      if (headerItemView == null) {
        break missingId;
      }
      // Runs before tool_bar is looked up, so an exception thrown by the nested bind escapes ahead
      // of any check for the later ids.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(headerItemView);

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.homework_container;
      HomeworkContainerView homeworkContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeworkContainer == null) {
        break missingId;
      }

      return new ActivityStuHomeworkDetailBinding((LinearLayout) rootView, headerItem, toolBar, homeworkContainer);
    }
    // Reached only through a break, where id holds the first absent id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
