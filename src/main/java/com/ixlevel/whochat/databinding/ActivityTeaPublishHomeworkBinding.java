/*
 * Holds nine references from activity_tea_publish_homework under a LinearLayout root: a
 * RecyclerView, two TextViews, an OcToolBar, two AppCompatEditTexts, a SwitchCompat and two
 * LayoutBottomNextBinding instances for included sections. Either inflate overload builds the tree
 * and calls bind. bind checks ids in order from message_list to enable_switch and binds each
 * include as soon as it is found. If an id is missing, it throws a NullPointerException naming the
 * first one.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_tea_publish_homework.xml.
 */
public final class ActivityTeaPublishHomeworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageList;

  /**
   * headerInclude and footerInclude share the LayoutBottomNextBinding type but are bound from
   * different ids, so each holds its own set of child views.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerInclude;

  /**
   * The element under ll_publish_time must be a TextView; any other type fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final TextView llPublishTime;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final AppCompatEditText etHomeworkTitle;

  @NonNull
  public final AppCompatEditText etHomeworkDesc;

  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerInclude;

  /**
   * bind requires the element under enable_switch to be a SwitchCompat or subclass, as the typed
   * assignment enforces.
   */
  @NonNull
  public final SwitchCompat enableSwitch;

  private ActivityTeaPublishHomeworkBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageList,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerInclude,
      @NonNull TextView llPublishTime,
      @NonNull TextView subtitleText,
      @NonNull OcToolBar toolBar,
      @NonNull AppCompatEditText etHomeworkTitle,
      @NonNull AppCompatEditText etHomeworkDesc,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerInclude,
      @NonNull SwitchCompat enableSwitch) {
    this.rootView = rootView;
    this.messageList = messageList;
    this.headerInclude = headerInclude;
    this.llPublishTime = llPublishTime;
    this.subtitleText = subtitleText;
    this.toolBar = toolBar;
    this.etHomeworkTitle = etHomeworkTitle;
    this.etHomeworkDesc = etHomeworkDesc;
    this.footerInclude = footerInclude;
    this.enableSwitch = enableSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeaPublishHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeaPublishHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root bind expects; attaching follows
    // only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tea_publish_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeaPublishHomeworkBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path below can name the one that failed.
    int id;
    missingId: {
      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.header_include;
      View headerIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (headerIncludeView == null) {
        break missingId;
      }
      // Binding the header here means an exception from the nested bind escapes before
      // ll_publish_time and the later ids are checked.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding headerInclude = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(headerIncludeView);

      id = R.id.ll_publish_time;
      TextView llPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (llPublishTime == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.et_homework_title;
      AppCompatEditText etHomeworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (etHomeworkTitle == null) {
        break missingId;
      }

      id = R.id.et_homework_desc;
      AppCompatEditText etHomeworkDesc = ViewBindings.findChildViewById(rootView, id);
      if (etHomeworkDesc == null) {
        break missingId;
      }

      id = R.id.footer_include;
      View footerIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (footerIncludeView == null) {
        break missingId;
      }
      // The footer include is bound only after both edit texts resolve; a missing et_homework_desc
      // stops bind before footer_include is even looked up.
      com.ixlevel.whochat.databinding.LayoutBottomNextBinding footerInclude = com.ixlevel.whochat.databinding.LayoutBottomNextBinding.bind(footerIncludeView);

      id = R.id.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the two AppCompatEditText and two TextView
      // parameters could be swapped without a compile error, so this call must stay in step with
      // the parameter list.
      return new ActivityTeaPublishHomeworkBinding((LinearLayout) rootView, messageList, headerInclude, llPublishTime, subtitleText, toolBar, etHomeworkTitle, etHomeworkDesc, footerInclude, enableSwitch);
    }
    // For example, a layout with every id except enable_switch fails only at the final check,
    // after both nested bindings have already been created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
