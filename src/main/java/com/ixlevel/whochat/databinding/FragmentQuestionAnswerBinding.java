/*
 * Wraps the question-and-answer layout so callers reach its seven required child views through
 * typed final fields instead of repeated lookups. Both inflate methods end in bind, and bind can
 * also be given a root that was inflated elsewhere. bind looks up every id in a fixed order and
 * builds the object only when all are found. The first missing id aborts with an exception naming
 * it, so a binding that is returned never holds a null view.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_question_answer.xml.
 */
public final class FragmentQuestionAnswerBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view the caller places on screen, while the public fields
   * below are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etTopic;

  @NonNull
  public final AppCompatImageView ivTopicPic;

  @NonNull
  public final AppCompatEditText etQuestionDesc;

  @NonNull
  public final SwitchCompat visibilitySwitch;

  @NonNull
  public final FrameLayout llDelQuestion;

  @NonNull
  public final FrameLayout container;

  /**
   * Held only as a plain View, so callers needing a subclass API must cast it themselves.
   */
  @NonNull
  public final View locationRow;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null.
   */
  private FragmentQuestionAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etTopic,
      @NonNull AppCompatImageView ivTopicPic,
      @NonNull AppCompatEditText etQuestionDesc,
      @NonNull SwitchCompat visibilitySwitch,
      @NonNull FrameLayout llDelQuestion,
      @NonNull FrameLayout container,
      @NonNull View locationRow) {
    this.rootView = rootView;
    this.etTopic = etTopic;
    this.ivTopicPic = ivTopicPic;
    this.etQuestionDesc = etQuestionDesc;
    this.visibilitySwitch = visibilitySwitch;
    this.llDelQuestion = llDelQuestion;
    this.container = container;
    this.locationRow = locationRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent; without a parent, the layout params written on the XML
   * root are not applied.
   */
  @NonNull
  public static FragmentQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets it supply layout params, and
    // false makes the inflater return the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_question_answer, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionAnswerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit: any break skips the constructor and falls
    // through to the exception below, with id still holding the lookup that failed.
    missingId: {
      // id is set before each lookup so a break reports exactly this view. Only the first missing
      // id in this order is reported: if et_topic exists but iv_topic_pic does not, id is
      // R.id.iv_topic_pic at the break.
      id = R.id.et_topic;
      AppCompatEditText etTopic = ViewBindings.findChildViewById(rootView, id);
      if (etTopic == null) {
        break missingId;
      }

      id = R.id.iv_topic_pic;
      AppCompatImageView ivTopicPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicPic == null) {
        break missingId;
      }

      id = R.id.et_question_desc;
      AppCompatEditText etQuestionDesc = ViewBindings.findChildViewById(rootView, id);
      if (etQuestionDesc == null) {
        break missingId;
      }

      id = R.id.visibility_switch;
      SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = R.id.ll_del_question;
      FrameLayout llDelQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llDelQuestion == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.location_row;
      View locationRow = ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast assumes the layout's top element is a LinearLayout
      // and throws ClassCastException otherwise.
      return new FragmentQuestionAnswerBinding((LinearLayout) rootView, etTopic, ivTopicPic, etQuestionDesc, visibilitySwitch, llDelQuestion, container, locationRow);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message; it
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
