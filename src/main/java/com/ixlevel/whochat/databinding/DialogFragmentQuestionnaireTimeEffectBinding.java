package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.zyyoona7.wheel.WheelView;

/**
 * Binds dialog_fragment_questionnaire_time_effect.xml.
 */
public final class DialogFragmentQuestionnaireTimeEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView wvDay;

  @NonNull
  public final WheelView wvHours;

  @NonNull
  public final WheelView wvMinutes;

  @NonNull
  public final AppCompatImageView ivBarClose;

  @NonNull
  public final TextView tvNext;

  private DialogFragmentQuestionnaireTimeEffectBinding(@NonNull LinearLayout rootView,
      @NonNull WheelView wvDay,
      @NonNull WheelView wvHours,
      @NonNull WheelView wvMinutes,
      @NonNull AppCompatImageView ivBarClose,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.wvDay = wvDay;
    this.wvHours = wvHours;
    this.wvMinutes = wvMinutes;
    this.ivBarClose = ivBarClose;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_questionnaire_time_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wv_day;
      WheelView wvDay = ViewBindings.findChildViewById(rootView, id);
      if (wvDay == null) {
        break missingId;
      }

      id = R.id.wv_hours;
      WheelView wvHours = ViewBindings.findChildViewById(rootView, id);
      if (wvHours == null) {
        break missingId;
      }

      id = R.id.wv_minutes;
      WheelView wvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (wvMinutes == null) {
        break missingId;
      }

      id = R.id.iv_bar_close;
      AppCompatImageView ivBarClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBarClose == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new DialogFragmentQuestionnaireTimeEffectBinding((LinearLayout) rootView, wvDay, wvHours, wvMinutes, ivBarClose, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
