/*
 * Binds the layout_tea_preview_stu_hw_footer layout, which must hold three TextViews:
 * tv_homework_teacher_evaluation, tv_evaluation_score and tv_evaluation_detail. inflate builds the
 * tree, and bind checks those ids in that order. bind wraps them with the LinearLayout root, or it
 * throws NullPointerException naming the first one it could not find.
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
 * Binds layout_tea_preview_stu_hw_footer.xml.
 */
public final class LayoutTeaPreviewStuHwFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHomeworkTeacherEvaluation;

  @NonNull
  public final TextView tvEvaluationScore;

  @NonNull
  public final TextView tvEvaluationDetail;

  /**
   * Private, so callers reach instances only through bind or inflate.
   */
  private LayoutTeaPreviewStuHwFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHomeworkTeacherEvaluation,
      @NonNull TextView tvEvaluationScore,
      @NonNull TextView tvEvaluationDetail) {
    this.rootView = rootView;
    this.tvHomeworkTeacherEvaluation = tvHomeworkTeacherEvaluation;
    this.tvEvaluationScore = tvEvaluationScore;
    this.tvEvaluationDetail = tvEvaluationDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTeaPreviewStuHwFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTeaPreviewStuHwFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached even when attaching, so the parent only shapes layout params and the
    // manual addView below decides attachment.
    View root = inflater.inflate(R.layout.layout_tea_preview_stu_hw_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTeaPreviewStuHwFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the error path report the exact missing view
      // after a break.
      id = R.id.tv_homework_teacher_evaluation;
      TextView tvHomeworkTeacherEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkTeacherEvaluation == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_score;
      TextView tvEvaluationScore = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluationScore == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_detail;
      TextView tvEvaluationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluationDetail == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LayoutTeaPreviewStuHwFooterBinding((LinearLayout) rootView, tvHomeworkTeacherEvaluation, tvEvaluationScore, tvEvaluationDetail);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
