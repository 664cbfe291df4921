/*
 * Holds typed references to the toolbar and RecyclerView of a LinearLayout-rooted screen. Both
 * inflate overloads load the layout and pass the root to bind. bind looks up each required child
 * by ID and throws if any is absent, so a returned instance always has every field set.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_tea_questionnaire_statistic.xml.
 */
public final class ActivityTeaQuestionnaireStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final RecyclerView primaryList;

  private ActivityTeaQuestionnaireStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolBar,
      @NonNull RecyclerView primaryList) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.primaryList = primaryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeaQuestionnaireStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeaQuestionnaireStatisticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here, so the returned root is the layout's own root and not the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_tea_questionnaire_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeaQuestionnaireStatisticBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of the block leaves it naming the first
    // missing view, e.g. R.id.primary_list when only the toolbar was found.
    missingId: {
      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.primary_list;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      return new ActivityTeaQuestionnaireStatisticBinding((LinearLayout) rootView, toolBar, primaryList);
    }
    // The ID is resolved to its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
