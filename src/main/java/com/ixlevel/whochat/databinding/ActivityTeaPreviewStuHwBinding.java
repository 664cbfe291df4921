/*
 * Wraps activity_tea_preview_stu_hw as a LinearLayout root with an OcToolBar, a plain View, and
 * three nested bindings for the header, body and footer includes. bind resolves toolbar, header,
 * body, view_tea_div and footer in that order. Each included root is handed to its own binding's
 * bind as soon as it is found. Otherwise bind throws a NullPointerException naming the first
 * absent id.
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
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_tea_preview_stu_hw.xml.
 */
public final class ActivityTeaPreviewStuHwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Nested binding for the view found under R.id.header; its children are reached through this
   * object, not through this class.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding header;

  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwBodyBinding body;

  /**
   * Kept as a bare View, so bind only requires the id to exist, not any particular view type.
   */
  @NonNull
  public final View viewTeaDiv;

  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwFooterBinding footer;

  private ActivityTeaPreviewStuHwBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding header,
      @NonNull com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwBodyBinding body,
      @NonNull View viewTeaDiv,
      @NonNull com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwFooterBinding footer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.header = header;
    this.body = body;
    this.viewTeaDiv = viewTeaDiv;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeaPreviewStuHwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeaPreviewStuHwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; attaching is done afterwards
    // only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_tea_preview_stu_hw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeaPreviewStuHwBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // header is bound before body is looked up, so any exception from the nested bind escapes
      // before body, view_tea_div or footer are checked.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding header = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(headerView);

      id = R.id.body;
      View bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }
      com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwBodyBinding body = com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwBodyBinding.bind(bodyView);

      id = R.id.view_tea_div;
      View viewTeaDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewTeaDiv == null) {
        break missingId;
      }

      id = R.id.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      // Like the header and body, the footer's nested bind only ever receives a non-null view,
      // because a null lookup breaks out first.
      com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwFooterBinding footer = com.ixlevel.whochat.databinding.LayoutTeaPreviewStuHwFooterBinding.bind(footerView);

      return new ActivityTeaPreviewStuHwBinding((LinearLayout) rootView, toolbar, header, body, viewTeaDiv, footer);
    }
    // id names the failing lookup: with toolbar, header and body present but view_tea_div absent,
    // the message names view_tea_div and footer is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
