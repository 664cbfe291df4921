/*
 * Binds a small layout whose only named child is a ShapeableImageView under a LinearLayout root.
 * inflate builds it from layout_ai_assistant_float and calls bind, which throws if iv_assistant is
 * absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_ai_assistant_float.xml.
 */
public final class LayoutAiAssistantFloatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one child callers can reach; bind refuses to build the object without it.
   */
  @NonNull
  public final ShapeableImageView ivAssistant;

  private LayoutAiAssistantFloatBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAssistant) {
    this.rootView = rootView;
    this.ivAssistant = ivAssistant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiAssistantFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiAssistantFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ai_assistant_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiAssistantFloatBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labelled block has the same shape as in the larger bindings: a
    // miss breaks out with id set to R.id.iv_assistant, so the error names that view.
    missingId: {
      id = R.id.iv_assistant;
      ShapeableImageView ivAssistant = ViewBindings.findChildViewById(rootView, id);
      if (ivAssistant == null) {
        break missingId;
      }

      return new LayoutAiAssistantFloatBinding((LinearLayout) rootView, ivAssistant);
    }
    // getResourceName yields the full name for the message, one whose entry part is iv_assistant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
