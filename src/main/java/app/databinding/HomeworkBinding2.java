/*
 * Binds the homework layout: a ConstraintLayout root holding a custom homework container view and
 * an included panel whose views are bound by TextLayoutBinding. bind finds both children by id,
 * then hands the panel's root to TextLayoutBinding.bind, so a failure inside the panel is thrown
 * from that class rather than from here. inflate inflates unattached, optionally adds the root to
 * parent, then binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.HomeworkContainerView;

/**
 * ViewBinding class for the homework layout.
 * Provides access to the HomeworkContainerView and the TextLayout
 * included panel field.
 */
public final class HomeworkBinding2 implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final HomeworkContainerView homeworkView;

  /**
   * Nested binding for the included panel, not the panel view itself.
   */
  @NonNull
  public final TextLayoutBinding panel;

  public HomeworkBinding2(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull HomeworkContainerView homeworkView,
      @NonNull TextLayoutBinding panel) {
    this.rootView = rootView;
    this.homeworkView = homeworkView;
    this.panel = panel;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(LayoutIds.homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkBinding2 bind(@NonNull View rootView) {
    int id;
    id = ResourceIds.homework_view;
      HomeworkContainerView homeworkView = ViewBindings.findChildViewById(rootView, id);
      if (homeworkView != null) {
      id = ResourceIds.homework_panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel != null) {
      // The nested layout is bound only after homework_view and homework_panel have both been
      // found.
      TextLayoutBinding textLayoutBinding = TextLayoutBinding.bind(panel);
      return new HomeworkBinding2((androidx.constraintlayout.widget.ConstraintLayout) rootView, homeworkView,
          textLayoutBinding);
}
      }
    // id is homework_view or homework_panel, whichever lookup failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
