/*
 * Binds the layout_tea_preview_stu_hw_body layout and gathers six required views: an avatar, a
 * title text, an attachment list, a MarksView and two further text views. Both inflate overloads
 * end in bind. bind checks the views in a fixed order, stops at the first one missing and reports
 * its resource name in a NullPointerException. The fields use the app's own AvatarImageView and
 * MarksView classes, so the layout must declare those exact classes under these ids.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.MarksView;

/**
 * Binds layout_tea_preview_stu_hw_body.xml.
 */
public final class LayoutTeaPreviewStuHwBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This AvatarImageView is the imkit widget class; UserMessageItemBinding imports a different
   * class with the same simple name, so the two fields are not interchangeable.
   */
  @NonNull
  public final AvatarImageView ivUser;

  @NonNull
  public final TextView tvStuHomeworkTitle;

  @NonNull
  public final RecyclerView rvHmAttachments;

  @NonNull
  public final MarksView viewMarks;

  @NonNull
  public final TextView tvSubmittedTime;

  @NonNull
  public final TextView tvDetail;

  /**
   * Private, so every instance comes from bind with all six views already verified.
   */
  private LayoutTeaPreviewStuHwBodyBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView ivUser,
      @NonNull TextView tvStuHomeworkTitle,
      @NonNull RecyclerView rvHmAttachments,
      @NonNull MarksView viewMarks, @NonNull TextView tvSubmittedTime, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.tvStuHomeworkTitle = tvStuHomeworkTitle;
    this.rvHmAttachments = rvHmAttachments;
    this.viewMarks = viewMarks;
    this.tvSubmittedTime = tvSubmittedTime;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTeaPreviewStuHwBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTeaPreviewStuHwBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and attaches by hand, so the returned root is always the inflated
    // LinearLayout, never the parent.
    View root = inflater.inflate(R.layout.layout_tea_preview_stu_hw_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTeaPreviewStuHwBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First lookup; if iv_user is absent, the other five ids are never searched and iv_user
      // alone is reported.
      id = R.id.iv_user;
      AvatarImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tv_stu_homework_title;
      TextView tvStuHomeworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStuHomeworkTitle == null) {
        break missingId;
      }

      id = R.id.rv_hm_attachments;
      RecyclerView rvHmAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvHmAttachments == null) {
        break missingId;
      }

      id = R.id.view_marks;
      // A view with id view_marks that is not a MarksView fails here with ClassCastException, not
      // with the missing-view message.
      MarksView viewMarks = ViewBindings.findChildViewById(rootView, id);
      if (viewMarks == null) {
        break missingId;
      }

      id = R.id.tv_submitted_time;
      TextView tvSubmittedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmittedTime == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LayoutTeaPreviewStuHwBodyBinding((LinearLayout) rootView, ivUser, tvStuHomeworkTitle, rvHmAttachments, viewMarks,
          tvSubmittedTime, tvDetail);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
