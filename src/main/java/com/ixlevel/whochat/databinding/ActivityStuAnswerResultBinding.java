/*
 * Gives typed access to an OcToolBar, two TextViews and a FrameLayout in
 * activity_stu_answer_result under a LinearLayout root. Each inflate overload passes the new tree
 * to bind. bind checks the four ids in order and constructs the holder only after all resolve,
 * otherwise throwing a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_stu_answer_result.xml.
 */
public final class ActivityStuAnswerResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.toolbar, while the session member binding uses R.id.tool_bar, so the layout
   * must use exactly this id or bind fails at its first check.
   */
  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed as FrameLayout, so the element found under ll_preview_questionnaire must be a
   * FrameLayout or subclass; otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llPreviewQuestionnaire;

  private ActivityStuAnswerResultBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull FrameLayout llPreviewQuestionnaire) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.llPreviewQuestionnaire = llPreviewQuestionnaire;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStuAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStuAnswerResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching returns the new root instead of parent, which is
    // what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_stu_answer_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStuAnswerResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id naming the missing view; a layout lacking
    // subtitle_text reports that name even though toolbar and title_text were found.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.ll_preview_questionnaire;
      FrameLayout llPreviewQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewQuestionnaire == null) {
        break missingId;
      }

      return new ActivityStuAnswerResultBinding((LinearLayout) rootView, toolbar, titleText, subtitleText, llPreviewQuestionnaire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
