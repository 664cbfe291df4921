/*
 * Gives typed access to a ConstraintLayout-rooted layout with an included text layout and a
 * QuestionnaireContainerView. bind finds the included layout's view and wraps it in its own
 * TextLayoutBinding, so its children are reached through that nested binding. It then looks up the
 * container, and a missing id aborts with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.QuestionnaireContainerView;

import app.res2.ResourceIds;
import app.res2.LayoutIds;

public final class QuestionnaireBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextLayoutBinding textLayout;

  @NonNull
  public final QuestionnaireContainerView questionnaireContainer;

  public QuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextLayoutBinding textLayout,
      @NonNull QuestionnaireContainerView questionnaireContainer) {
    this.rootView = rootView;
    this.textLayout = textLayout;
    this.questionnaireContainer = questionnaireContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.textLayout;
      View textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }
      // The included view is wrapped before the container lookup. The textLayout field keeps this
      // nested binding rather than the raw view.
      TextLayoutBinding binding_textLayout = TextLayoutBinding.bind(textLayout);

      id = ResourceIds.questionnaireContainer;
      QuestionnaireContainerView questionnaireContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (questionnaireContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed.
      return new QuestionnaireBinding((ConstraintLayout) rootView, binding_textLayout,
          questionnaireContainer);
    }
    // id still holds textLayout's id if the first lookup failed, and questionnaireContainer's id
    // otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
