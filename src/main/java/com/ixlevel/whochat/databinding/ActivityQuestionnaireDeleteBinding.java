/*
 * Binds the questionnaire delete layout: a toolbar, subtitle and title text views, and a
 * FrameLayout held as llNext. The inflate overloads build the tree and pass it to bind, which
 * checks the four IDs and throws on the first missing one before any instance exists.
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
 * Binds activity_questionnaire_delete.xml.
 */
public final class ActivityQuestionnaireDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout llNext;

  private ActivityQuestionnaireDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull TextView subtitleView,
      @NonNull TextView titleView,
      @NonNull FrameLayout llNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.llNext = llNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Forcing attach to false returns the root itself. parent supplies layout params and is
    // dereferenced below only if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_questionnaire_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireDeleteBinding bind(@NonNull View rootView) {
    int id;
    // id changes before each search so that the failure path reports the right view. For example,
    // a missing title_view after toolbar and subtitle_view are found puts R.id.title_view in the
    // message.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.ll_next;
      FrameLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      return new ActivityQuestionnaireDeleteBinding((LinearLayout) rootView, toolbar, subtitleView, titleView, llNext);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
