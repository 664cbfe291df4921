package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds dialog_fragment_stu_questionnaire_tea_preview.xml.
 */
public final class DialogFragmentStuQuestionnaireTeaPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivSubmitUser;

  @NonNull
  public final TextView subtitle;

  private DialogFragmentStuQuestionnaireTeaPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list,
      @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivSubmitUser,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.list = list;
    this.ivArrow = ivArrow;
    this.ivSubmitUser = ivSubmitUser;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_stu_questionnaire_tea_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_submit_user;
      AppCompatImageView ivSubmitUser = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmitUser == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new DialogFragmentStuQuestionnaireTeaPreviewBinding((LinearLayout) rootView, list, ivArrow, ivSubmitUser, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
