/*
 * Binds the courseware detail screen. It exposes thirteen views: a toolbar, a scroll container
 * typed as plain View, a RecyclerView, six TextViews, two image views, a ProgressBar and a
 * FrameLayout. The inflate overloads create the tree and pass its root to bind. bind checks the
 * thirteen children one after another, stops at the first missing one, and otherwise builds the
 * binding in a single constructor call. Every public field is final and non-null in any instance
 * that exists.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Binds activity_courseware_detail.xml.
 */
public final class ActivityCoursewareDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * scrollView is typed as View, so callers must cast it before using any scrolling methods.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCoursewareContinue;

  @NonNull
  public final AppCompatImageView endImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final AppCompatImageView ivCoursewareTeaAvatar;

  @NonNull
  public final TextView tvCoursewareTeaName;

  @NonNull
  public final TextView secondText;

  /**
   * A ProgressBar bound by id progress_bar; a view of another class with that id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Must be a FrameLayout (or a subclass) in the layout, since the lookup result is assigned to
   * this type.
   */
  @NonNull
  public final FrameLayout llCoursewareProgress;

  private ActivityCoursewareDetailBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull View scrollView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCoursewareContinue,
      @NonNull AppCompatImageView endImage,
      @NonNull TextView firstText,
      @NonNull AppCompatImageView ivCoursewareTeaAvatar,
      @NonNull TextView tvCoursewareTeaName,
      @NonNull TextView secondText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView thirdText,
      @NonNull TextView subtitleText,
      @NonNull FrameLayout llCoursewareProgress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.tvCoursewareContinue = tvCoursewareContinue;
    this.endImage = endImage;
    this.firstText = firstText;
    this.ivCoursewareTeaAvatar = ivCoursewareTeaAvatar;
    this.tvCoursewareTeaName = tvCoursewareTeaName;
    this.secondText = secondText;
    this.progressBar = progressBar;
    this.thirdText = thirdText;
    this.subtitleText = subtitleText;
    this.llCoursewareProgress = llCoursewareProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoursewareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursewareDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root; parent only shapes its layout params. Attachment
    // happens in the addView call below, only on request and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_courseware_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursewareDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order from toolbar through ll_courseware_progress, and only the first
    // absent view is reported. If both end_image and progress_bar are missing, the message names
    // end_image, because the later lookups never run.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The View target type accepts any view class, so this step can fail only by finding
      // nothing.
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_courseware_continue;
      TextView tvCoursewareContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvCoursewareContinue == null) {
        break missingId;
      }

      id = R.id.end_image;
      AppCompatImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.iv_courseware_tea_avatar;
      AppCompatImageView ivCoursewareTeaAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCoursewareTeaAvatar == null) {
        break missingId;
      }

      id = R.id.tv_courseware_tea_name;
      TextView tvCoursewareTeaName = ViewBindings.findChildViewById(rootView, id);
      if (tvCoursewareTeaName == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.ll_courseware_progress;
      // This is the last lookup; reaching the return below means all thirteen views were found.
      FrameLayout llCoursewareProgress = ViewBindings.findChildViewById(rootView, id);
      if (llCoursewareProgress == null) {
        break missingId;
      }

      // Six arguments are TextView and two are AppCompatImageView. Swapping firstText and
      // secondText, for example, would compile yet show text in the wrong place, so the order must
      // match the constructor. The LinearLayout cast fails if the layout root has another type.
      return new ActivityCoursewareDetailBinding((LinearLayout) rootView, toolbar, scrollView, recyclerView, tvCoursewareContinue, endImage, firstText, ivCoursewareTeaAvatar, tvCoursewareTeaName, secondText, progressBar, thirdText, subtitleText, llCoursewareProgress);
    }
    // id holds the lookup that failed, and getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
