/*
 * Holds references to nine views and two nested bindings of activity_stu_questionnaire_main under
 * a LinearLayout root. Both inflate overloads end in bind, which resolves ids in a fixed order
 * from ctl_scroll to tool_bar. header_item and footer_item are each wrapped in a separate
 * LayoutBottomNextBinding. The holder is built only after every lookup succeeds. Otherwise the
 * first absent id is turned into its resource name and thrown as a NullPointerException message.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Binds activity_stu_questionnaire_main.xml.
 */
public final class ActivityStuQuestionnaireMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any element with this id and callers must cast for
   * type-specific methods.
   */
  @NonNull
  public final View ctlScroll;

  /**
   * headerItem and footerItem are separate LayoutBottomNextBinding instances bound from different
   * ids, so their child references point at distinct views even though the binding type is the
   * same.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem;

  /**
   * The typed local in bind means an element under second_edit_text that is not a TextView throws
   * ClassCastException during bind; the same holds for firstEditText, titleText and actionText.
   */
  @NonNull
  public final TextView secondEditText;

  @NonNull
  public final TextView firstEditText;

  @NonNull
  public final AppCompatImageView ivEndTimeSelect;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerItem;

  @NonNull
  public final AppCompatImageView ivUser;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final OcToolBar toolBar;

  private ActivityStuQuestionnaireMainBinding(@NonNull LinearLayout rootView,
      @NonNull View ctlScroll,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem,
      @NonNull TextView secondEditText,
      @NonNull TextView firstEditText,
      @NonNull AppCompatImageView ivEndTimeSelect,
      @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerItem,
      @NonNull AppCompatImageView ivUser,
      @NonNull TextView actionText,
      @NonNull OcToolBar toolBar) {
    this.rootView = rootView;
    this.ctlScroll = ctlScroll;
    this.headerItem = headerItem;
    this.secondEditText = secondEditText;
    this.firstEditText = firstEditText;
    this.ivEndTimeSelect = ivEndTimeSelect;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.footerItem = footerItem;
    this.ivUser = ivUser;
    this.actionText = actionText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStuQuestionnaireMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStuQuestionnaireMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the inflated root itself because attachToRoot is false; parent is consulted only for
    // layout parameters until the optional addView.
    View root = inflater.inflate(R.layout.activity_stu_questionnaire_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStuQuestionnaireMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, so a break leaves it pointing at the missing one for
    // the error path.
    int id;
    missingId: {
      id = R.id.ctl_scroll;
      View ctlScroll = ViewBindings.findChildViewById(rootView, id);
      if (ctlScroll == null) {
        break missingId;
      }

      id = R.id.header_item;
      View headerItemView = ViewBindings.findChildViewById(rootView, id);
      if (headerItemView == null) {
        break missingId;
      }
      // The header is bound before second_edit_text is checked, so an exception from the nested
      // bind escapes before any later lookup.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerItem = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(headerItemView);

      id = R.id.second_edit_text;
      TextView secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = R.id.first_edit_text;
      TextView firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = R.id.iv_end_time_select;
      AppCompatImageView ivEndTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivEndTimeSelect == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.footer_item;
      View footerItemView = ViewBindings.findChildViewById(rootView, id);
      if (footerItemView == null) {
        break missingId;
      }
      // As with the header, a null footer_item breaks out before this nested bind runs, so the
      // nested binding is only ever given a found view.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerItem = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(footerItemView);

      id = R.id.iv_user;
      AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several are TextViews or
      // AppCompatImageViews, so a swap would still compile but point fields such as titleText and
      // firstEditText at the wrong views.
      return new ActivityStuQuestionnaireMainBinding((LinearLayout) rootView, ctlScroll, headerItem, secondEditText, firstEditText, ivEndTimeSelect, titleText, recyclerView, footerItem, ivUser, actionText, toolBar);
    }
    // For example, a layout lacking iv_user but with every earlier id present reports iv_user
    // here, and action_text and tool_bar are never looked up, because checking stops at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
