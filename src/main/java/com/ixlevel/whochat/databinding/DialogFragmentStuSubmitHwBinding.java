/*
 * Finds and holds the views of the homework submission dialog: an attachment list, an
 * add-attachment container, a text field, an included bottom "next" layout and a toolbar, all
 * under a LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * each required child by ID and wraps the included layout in its own binding. A missing child
 * stops the lookup and throws an exception that names that ID, so every field of a returned
 * instance points at a real view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds dialog_fragment_stu_submit_hw.xml.
 */
public final class DialogFragmentStuSubmitHwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAttachment;

  @NonNull
  public final FrameLayout layoutAddAttachment;

  @NonNull
  public final AppCompatEditText etContent;

  /**
   * Holds the binding of the included layout rather than a plain view, so the include's own
   * children are reached through it.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding layoutNext;

  @NonNull
  public final OcToolBar toolbar;

  private DialogFragmentStuSubmitHwBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAttachment,
      @NonNull FrameLayout layoutAddAttachment,
      @NonNull AppCompatEditText etContent,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding layoutNext,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.rvAttachment = rvAttachment;
    this.layoutAddAttachment = layoutAddAttachment;
    this.etContent = etContent;
    this.layoutNext = layoutNext;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentStuSubmitHwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStuSubmitHwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind
    // needs; attaching, if asked for, happens separately below.
    View root = inflater.inflate(R.layout.dialog_fragment_stu_submit_hw, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentStuSubmitHwBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error code below,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.rv_attachment;
      // findChildViewById searches only the descendants of rootView, so the root itself is never
      // matched.
      RecyclerView rvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachment == null) {
        break missingId;
      }

      id = R.id.layout_add_attachment;
      FrameLayout layoutAddAttachment = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddAttachment == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.layout_next;
      View layoutNextView = ViewBindings.findChildViewById(rootView, id);
      if (layoutNextView == null) {
        break missingId;
      }
      // The include's root is passed to the included layout's own bind, which can throw the same
      // kind of error if that layout's children are missing.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding layoutNext = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(layoutNextView);

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new DialogFragmentStuSubmitHwBinding((LinearLayout) rootView, rvAttachment, layoutAddAttachment, etContent, layoutNext, toolbar);
    }
    // For example, if et_content is absent, id is R.id.et_content at this point, and the message
    // ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
