/*
 * Collects the views of the teacher's homework-marking dialog: a score SeekBar, a TextView, an
 * EvaluateTipView, a toolbar and an included bottom layout bound as evaluateControls, all under a
 * LinearLayout root. inflate creates the layout and hands the root to bind. bind checks the
 * children in a fixed order and throws at the first missing one with its resource name. Otherwise
 * it stores all five child references plus the root in final fields.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.EvaluateTipView;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds dialog_fragment_tea_mark_stu_hw.xml.
 */
public final class DialogFragmentTeaMarkStuHwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same included layout type that other dialogs use for their bottom bar, reached here
   * through the evaluate_controls ID.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding evaluateControls;

  @NonNull
  public final SeekBar scoreSeekBar;

  @NonNull
  public final TextView searchInput;

  @NonNull
  public final EvaluateTipView tipView;

  @NonNull
  public final OcToolBar toolbar;

  private DialogFragmentTeaMarkStuHwBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding evaluateControls,
      @NonNull SeekBar scoreSeekBar,
      @NonNull TextView searchInput,
      @NonNull EvaluateTipView tipView,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.evaluateControls = evaluateControls;
    this.scoreSeekBar = scoreSeekBar;
    this.searchInput = searchInput;
    this.tipView = tipView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTeaMarkStuHwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTeaMarkStuHwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not the parent, is what reaches bind; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_tea_mark_stu_hw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTeaMarkStuHwBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so when several views are missing, only the first in that
    // order, starting with evaluate_controls, is named in the error.
    missingId: {
      id = R.id.evaluate_controls;
      View evaluateControlsView = ViewBindings.findChildViewById(rootView, id);
      if (evaluateControlsView == null) {
        break missingId;
      }
      // Binding the include here means a failure inside it surfaces from the included layout's
      // bind before score_seek_bar is even checked.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding evaluateControls = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(evaluateControlsView);

      id = R.id.score_seek_bar;
      SeekBar scoreSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (scoreSeekBar == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.tip_view;
      EvaluateTipView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new DialogFragmentTeaMarkStuHwBinding((LinearLayout) rootView, evaluateControls, scoreSeekBar, searchInput, tipView, toolbar);
    }
    // id still holds the ID of the failed lookup, so getResourceName gives the name of the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
