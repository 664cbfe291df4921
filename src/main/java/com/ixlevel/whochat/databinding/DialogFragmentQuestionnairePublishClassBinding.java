/*
 * Binds a LinearLayout dialog with a toolbar, a RecyclerView and an included bottom-select layout
 * wrapped as LayoutBottomSelectBinding. bind finds the toolbar and the list first, then binds the
 * included layout. It throws naming the first required ID it cannot find.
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
 * Binds dialog_fragment_questionnaire_publish_class.xml.
 */
public final class DialogFragmentQuestionnairePublishClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested binding for the included layout found under list_binding; that layout's children are
   * reached through it.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomSelectBinding listBinding;

  private DialogFragmentQuestionnairePublishClassBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull RecyclerView list,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomSelectBinding listBinding) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.list = list;
    this.listBinding = listBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQuestionnairePublishClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionnairePublishClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached with the root added afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_questionnaire_publish_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQuestionnairePublishClassBinding bind(@NonNull View rootView) {
    int id;
    // The order is toolbar, list, list_binding. id changes before each lookup, so a break reports
    // the one that failed, e.g. R.id.list if only the toolbar was found.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_binding;
      View listBindingView = ViewBindings.findChildViewById(rootView, id);
      if (listBindingView == null) {
        break missingId;
      }
      // Only a found include root reaches LayoutBottomSelectBinding.bind. An exception thrown
      // there propagates unchanged instead of going through the missingId path.
      com.ixlevel.whochat.databinding.LayoutBottomSelectBinding listBinding = com.ixlevel.whochat.databinding.LayoutBottomSelectBinding.bind(listBindingView);

      return new DialogFragmentQuestionnairePublishClassBinding((LinearLayout) rootView, toolbar, list, listBinding);
    }
    // Names the missing view in the exception by resolving id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
