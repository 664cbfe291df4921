/*
 * Collects sixteen typed references from activity_tea_create_questionnaire_main under a
 * LinearLayout root, all of them direct views with no nested bindings. Each inflate overload
 * creates the tree and calls bind. bind resolves the ids in declaration order and constructs the
 * holder only after all sixteen are found. Otherwise it throws a NullPointerException naming the
 * first missing id, so the lookup order decides which problem is reported.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.EditText;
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
 * Binds activity_tea_create_questionnaire_main.xml.
 */
public final class ActivityTeaCreateQuestionnaireMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.toolbar, so a layout that uses tool_bar instead would fail bind at its very
   * first check.
   */
  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * phoneInput and nameInput are both EditText, so the elements under phone_input and name_input
   * must be EditText or subclasses, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final AppCompatImageView ivUser;

  @NonNull
  public final TextView doneText;

  /**
   * Held only as View, so any element with the scroll_view id passes bind, and type-specific calls
   * need a cast by the caller.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final FrameLayout llQuestionnaireUser;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView ivEndTimeSelect;

  @NonNull
  public final FrameLayout llFloatCreate;

  @NonNull
  public final FrameLayout llCreateQuestion;

  /**
   * The element under ll_end_time must be a TextView, as the typed assignment in bind requires.
   */
  @NonNull
  public final TextView llEndTime;

  @NonNull
  public final FrameLayout llFloatAddQuestion;

  @NonNull
  public final FrameLayout llFloatPublishQuestionnaire;

  private ActivityTeaCreateQuestionnaireMainBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull TextView titleText,
      @NonNull EditText phoneInput,
      @NonNull EditText nameInput,
      @NonNull AppCompatImageView ivUser,
      @NonNull TextView doneText,
      @NonNull View scrollView,
      @NonNull TextView addButton,
      @NonNull FrameLayout llQuestionnaireUser,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView ivEndTimeSelect,
      @NonNull FrameLayout llFloatCreate,
      @NonNull FrameLayout llCreateQuestion,
      @NonNull TextView llEndTime,
      @NonNull FrameLayout llFloatAddQuestion,
      @NonNull FrameLayout llFloatPublishQuestionnaire) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.phoneInput = phoneInput;
    this.nameInput = nameInput;
    this.ivUser = ivUser;
    this.doneText = doneText;
    this.scrollView = scrollView;
    this.addButton = addButton;
    this.llQuestionnaireUser = llQuestionnaireUser;
    this.recyclerView = recyclerView;
    this.ivEndTimeSelect = ivEndTimeSelect;
    this.llFloatCreate = llFloatCreate;
    this.llCreateQuestion = llCreateQuestion;
    this.llEndTime = llEndTime;
    this.llFloatAddQuestion = llFloatAddQuestion;
    this.llFloatPublishQuestionnaire = llFloatPublishQuestionnaire;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeaCreateQuestionnaireMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeaCreateQuestionnaireMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; parent, if any,
    // only shapes its layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.activity_tea_create_questionnaire_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeaCreateQuestionnaireMainBinding bind(@NonNull View rootView) {
    // Shared by all sixteen lookups; after a break it holds the id that came back null.
    int id;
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

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.iv_user;
      AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // No cast beyond View happens for scroll_view, so this step fails only when the id is
      // absent.
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.add_button;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.ll_questionnaire_user;
      FrameLayout llQuestionnaireUser = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionnaireUser == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.iv_end_time_select;
      AppCompatImageView ivEndTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivEndTimeSelect == null) {
        break missingId;
      }

      id = R.id.ll_float_create;
      FrameLayout llFloatCreate = ViewBindings.findChildViewById(rootView, id);
      if (llFloatCreate == null) {
        break missingId;
      }

      id = R.id.ll_create_question;
      FrameLayout llCreateQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llCreateQuestion == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      // ll_end_time is resolved after ll_create_question, so if both were missing the error would
      // name ll_create_question.
      TextView llEndTime = ViewBindings.findChildViewById(rootView, id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_float_add_question;
      FrameLayout llFloatAddQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llFloatAddQuestion == null) {
        break missingId;
      }

      id = R.id.ll_float_publish_questionnaire;
      FrameLayout llFloatPublishQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (llFloatPublishQuestionnaire == null) {
        break missingId;
      }

      // Sixteen views are passed by position, and several share a type (TextView, FrameLayout,
      // EditText), so swapping two would still compile but bind fields to the wrong views.
      return new ActivityTeaCreateQuestionnaireMainBinding((LinearLayout) rootView, toolbar, titleText, phoneInput, nameInput, ivUser, doneText, scrollView, addButton, llQuestionnaireUser, recyclerView, ivEndTimeSelect, llFloatCreate, llCreateQuestion, llEndTime, llFloatAddQuestion, llFloatPublishQuestionnaire);
    }
    // Example: with every id present except ll_float_add_question, fourteen checks pass, the
    // fifteenth breaks out, the message names ll_float_add_question, and
    // ll_float_publish_questionnaire is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
