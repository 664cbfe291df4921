/*
 * Binds a layout whose LinearLayout root holds a custom QuestionnaireContainerView and an included
 * section wrapped in its own binding from app.databinding. inflate creates the tree and passes it
 * to bind. bind checks the two ids in order and builds the object only if both are found;
 * otherwise it throws, naming the first absent one.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.QuestionnaireContainerView;

/**
 * Binds fragment_questionnaire_container.xml.
 */
public final class FragmentQuestionnaireContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuestionnaireContainerView questionnaireView;

  /**
   * Nested binding for the included section, created in bind from the view that carries
   * questionnaire_binding; the section's inner views are reached through it.
   */
  @NonNull
  public final app.databinding.QuestionnaireBinding questionnaireBinding;

  /**
   * Private; instances come only from bind once both lookups are non-null.
   */
  private FragmentQuestionnaireContainerBinding(@NonNull LinearLayout rootView,
      @NonNull QuestionnaireContainerView questionnaireView,
      @NonNull app.databinding.QuestionnaireBinding questionnaireBinding) {
    this.rootView = rootView;
    this.questionnaireView = questionnaireView;
    this.questionnaireBinding = questionnaireBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent, while parent still
    // shapes its layout params; attaching, if asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.questionnaire_view;
      QuestionnaireContainerView questionnaireView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireView == null) {
        break missingId;
      }

      id = R.id.questionnaire_binding;
      // Looked up as a plain View because the included root is only passed on to
      // QuestionnaireBinding.bind.
      View questionnaireBindingView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireBindingView == null) {
        break missingId;
      }
      app.databinding.QuestionnaireBinding questionnaireBinding = app.databinding.QuestionnaireBinding.bind(questionnaireBindingView);

      // The cast assumes the layout's top element is a LinearLayout.
      return new FragmentQuestionnaireContainerBinding((LinearLayout) rootView, questionnaireView, questionnaireBinding);
    }
    // Reached only through a break. id is whichever of the two lookups failed, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
