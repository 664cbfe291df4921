/*
 * Gives typed access to the views of fragment_login_pwd under a LinearLayout root: an
 * AppCompatEditText, an OcToolBar and two TextViews. inflate builds the tree and calls bind. bind
 * resolves et_pwd, tool_bar, title_text and subtitle_text in that order, then either builds the
 * binding or throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_login_pwd.xml.
 */
public final class FragmentLoginPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etPwd;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * titleText and subtitleText are both TextViews. The title-then-subtitle order in bind's
   * constructor call is what maps each view to its field.
   */
  private FragmentLoginPwdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etPwd,
      @NonNull OcToolBar toolBar,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPwdBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the shared error path after the block knows which one
    // failed. With et_pwd and tool_bar found but title_text absent, id is R.id.title_text when the
    // block is left.
    missingId: {
      id = R.id.et_pwd;
      AppCompatEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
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

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new FragmentLoginPwdBinding((LinearLayout) rootView, etPwd, toolBar, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
