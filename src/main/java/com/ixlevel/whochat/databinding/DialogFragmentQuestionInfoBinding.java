/*
 * Binds a LinearLayout question-info dialog. It holds a toolbar, three FrameLayout containers
 * named for single-choice, multi-choice and answer questions, three icons, a frame, and an
 * included bottom row wrapped in its own LayoutBottomNextBinding. bind binds the included row
 * first, then walks the other children in a fixed order, and throws naming the first ID it cannot
 * find.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds dialog_fragment_question_info.xml.
 */
public final class DialogFragmentQuestionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included row; the row's views are reached through this object, not
   * directly from the root.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding includedRow;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final FrameLayout llQuestionSingleChoice;

  @NonNull
  public final FrameLayout llQuestionMultiChoice;

  @NonNull
  public final FrameLayout llQuestionAnswer;

  /**
   * The icons are declared, passed and looked up in the order icon1, icon3, icon2. All three share
   * a type, so swapping constructor arguments would misassign them without any error.
   */
  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final FrameLayout frame;

  private DialogFragmentQuestionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding includedRow,
      @NonNull OcToolBar toolBar,
      @NonNull FrameLayout llQuestionSingleChoice,
      @NonNull FrameLayout llQuestionMultiChoice,
      @NonNull FrameLayout llQuestionAnswer,
      @NonNull AppCompatImageView icon1,
      @NonNull AppCompatImageView icon3,
      @NonNull AppCompatImageView icon2,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.includedRow = includedRow;
    this.toolBar = toolBar;
    this.llQuestionSingleChoice = llQuestionSingleChoice;
    this.llQuestionMultiChoice = llQuestionMultiChoice;
    this.llQuestionAnswer = llQuestionAnswer;
    this.icon1 = icon1;
    this.icon3 = icon3;
    this.icon2 = icon2;
    this.frame = frame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQuestionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached; when attachToParent is true the root is added afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_question_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQuestionInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included row is resolved first: its root is found by included_row, then passed to
      // LayoutBottomNextBinding.bind. Any exception from that call propagates out of this method.
      id = R.id.included_row;
      View includedRowView = ViewBindings.findChildViewById(rootView, id);
      if (includedRowView == null) {
        break missingId;
      }
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding includedRow = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(includedRowView);

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Each of the three FrameLayout lookups sets id first, so a null result breaks out with id
      // naming that container, e.g. R.id.ll_question_multi_choice.
      id = R.id.ll_question_single_choice;
      FrameLayout llQuestionSingleChoice = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionSingleChoice == null) {
        break missingId;
      }

      id = R.id.ll_question_multi_choice;
      FrameLayout llQuestionMultiChoice = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionMultiChoice == null) {
        break missingId;
      }

      id = R.id.ll_question_answer;
      FrameLayout llQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon3;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      // frame is the final lookup; reaching the constructor means all nine references were
      // resolved.
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with icon3 before icon2. A root that is not a
      // LinearLayout throws ClassCastException at the cast.
      return new DialogFragmentQuestionInfoBinding((LinearLayout) rootView, includedRow, toolBar, llQuestionSingleChoice, llQuestionMultiChoice, llQuestionAnswer, icon1, icon3, icon2, frame);
    }
    // Resolves the ID left in id to a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
