/*
 * Binds the courseware task home screen. It exposes four FrameLayouts, three TextViews, three
 * image views, a toolbar and a ViewPager2 as final fields. inflate builds the view tree and passes
 * it to bind. bind verifies all twelve children in a fixed order before constructing the binding,
 * so any instance holds non-null views from one tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_courseware_task_home.xml.
 */
public final class ActivityCoursewareTaskHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llTaskPre;

  @NonNull
  public final TextView label3;

  @NonNull
  public final AppCompatImageView icon4;

  @NonNull
  public final FrameLayout llTaskNext;

  @NonNull
  public final TextView label2;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final FrameLayout llFunc;

  @NonNull
  public final OcToolBar toolBar;

  /**
   * ViewPager2 from androidx. The view with id pager must be of this class or bind throws
   * ClassCastException at its lookup.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FrameLayout llTaskDirectory;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind (directly or through inflate), which guarantees
   * every argument has already been found non-null.
   */
  private ActivityCoursewareTaskHomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llTaskPre,
      @NonNull TextView label3,
      @NonNull AppCompatImageView icon4,
      @NonNull FrameLayout llTaskNext,
      @NonNull TextView label2,
      @NonNull AppCompatImageView icon3,
      @NonNull FrameLayout llFunc,
      @NonNull OcToolBar toolBar,
      @NonNull ViewPager2 pager,
      @NonNull FrameLayout llTaskDirectory,
      @NonNull AppCompatImageView icon1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.llTaskPre = llTaskPre;
    this.label3 = label3;
    this.icon4 = icon4;
    this.llTaskNext = llTaskNext;
    this.label2 = label2;
    this.icon3 = icon3;
    this.llFunc = llFunc;
    this.toolBar = toolBar;
    this.pager = pager;
    this.llTaskDirectory = llTaskDirectory;
    this.icon1 = icon1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoursewareTaskHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursewareTaskHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater only derives layout params from parent. The explicit
    // addView attaches the root when requested, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.activity_courseware_task_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursewareTaskHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from ll_task_pre to title. A break leaves id set to the first view not found; if
    // label2 and title are both absent, the message names label2.
    missingId: {
      id = R.id.ll_task_pre;
      FrameLayout llTaskPre = ViewBindings.findChildViewById(rootView, id);
      if (llTaskPre == null) {
        break missingId;
      }

      // Assigned to TextView, so a label3 view of a non-TextView class throws ClassCastException
      // here instead of producing null.
      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      AppCompatImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.ll_task_next;
      FrameLayout llTaskNext = ViewBindings.findChildViewById(rootView, id);
      if (llTaskNext == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.ll_func;
      FrameLayout llFunc = ViewBindings.findChildViewById(rootView, id);
      if (llFunc == null) {
        break missingId;
      }

      // The id is tool_bar while the field is toolBar. Renaming the id in the layout needs this
      // R.id reference changed to match.
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.ll_task_directory;
      FrameLayout llTaskDirectory = ViewBindings.findChildViewById(rootView, id);
      if (llTaskDirectory == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Four FrameLayout, three TextView and three AppCompatImageView arguments share types. A
      // swap among them would compile but wire views to the wrong fields, so the order must follow
      // the constructor. The root must be a LinearLayout for the cast.
      return new ActivityCoursewareTaskHomeBinding((LinearLayout) rootView, llTaskPre, label3, icon4, llTaskNext, label2, icon3, llFunc, toolBar, pager, llTaskDirectory, icon1, title);
    }
    // Only a break leads here; the message uses the resource name of the id that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
