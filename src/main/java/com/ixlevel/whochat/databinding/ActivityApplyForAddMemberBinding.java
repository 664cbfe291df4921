/*
 * Binds the apply-for-add-member layout: a ConstraintLayout root with a comment input, a footer
 * divider, a custom toolbar and a title text. The inflate overloads inflate the layout and hand
 * its root to bind. bind checks the four ids in order and builds a binding only when all of them
 * resolve; otherwise it throws with the first missing id's name.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_apply_for_add_member.xml.
 */
public final class ActivityApplyForAddMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  /**
   * Private; reached only from bind, once all four views are found.
   */
  private ActivityApplyForAddMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etComment,
      @NonNull View footerDivider,
      @NonNull OcToolBar toolBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.footerDivider = footerDivider;
    this.toolBar = toolBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyForAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyForAddMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false keeps the return value the layout root, which bind needs; addView then attaches
    // it when asked.
    View root = inflater.inflate(R.layout.activity_apply_for_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyForAddMemberBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a failure such as a missing title_text leaves id naming that
    // view for the message.
    int id;
    missingId: {
      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new ActivityApplyForAddMemberBinding((ConstraintLayout) rootView, etComment, footerDivider, toolBar, titleText);
    }
    // Resource name of the id that failed, put into the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
