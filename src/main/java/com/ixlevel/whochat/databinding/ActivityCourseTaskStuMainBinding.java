/*
 * Binds the student course-task screen: two FrameLayouts, a RecyclerView, a search icon, a title
 * text and a toolbar. Both inflate overloads build the tree and delegate to bind. bind resolves
 * each child in a fixed order and throws a NullPointerException naming the first missing id. A
 * constructed binding always has all six fields non-null, and its root is a LinearLayout.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_course_task_stu_main.xml.
 */
public final class ActivityCourseTaskStuMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as FrameLayout, so the view with id ll_course must be a FrameLayout or a subclass of
   * it, or bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout llCourse;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AppCompatImageView ivSearchCourse;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final OcToolBar toolbar;

  private ActivityCourseTaskStuMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llCourse,
      @NonNull FrameLayout contentFrame,
      @NonNull RecyclerView recyclerList,
      @NonNull AppCompatImageView ivSearchCourse,
      @NonNull TextView titleView,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.llCourse = llCourse;
    this.contentFrame = contentFrame;
    this.recyclerList = recyclerList;
    this.ivSearchCourse = ivSearchCourse;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseTaskStuMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseTaskStuMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params because attachToRoot is false. Attaching is done by
    // the addView call, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_course_task_stu_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseTaskStuMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id so that a break carries it out of the block. With ll_course
    // present but content_frame absent, the message names content_frame.
    missingId: {
      id = R.id.ll_course;
      // The generic return type is inferred as FrameLayout from this assignment, so a wrong view
      // class with the right id throws here rather than returning null.
      FrameLayout llCourse = ViewBindings.findChildViewById(rootView, id);
      if (llCourse == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.iv_search_course;
      AppCompatImageView ivSearchCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCourse == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // llCourse and contentFrame are both FrameLayout, so swapping them would compile but bind
      // the wrong views. Argument order must match the constructor. The root cast needs a
      // LinearLayout root.
      return new ActivityCourseTaskStuMainBinding((LinearLayout) rootView, llCourse, contentFrame, recyclerList, ivSearchCourse, titleView, toolbar);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
