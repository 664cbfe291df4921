/*
 * Binds the thirteen required child views of the AI chat layout under a LinearLayout root: a
 * welcome ViewStub, an input frame and field, four image views, two RecyclerViews, a title, a
 * Lottie animation view, a mask and a holder frame. The inflate overloads inflate the layout and
 * pass its root to bind. bind checks each id in a fixed order and throws on the first one missing,
 * so a binding exists only when every view is present.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ixlevel.whochat.R;

/**
 * Binds activity_ai_chat.xml.
 */
public final class ActivityAiChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub as found in the layout; binding does not inflate it, so once it is inflated
   * elsewhere this field still refers to the stub, not the view that replaces it.
   */
  @NonNull
  public final ViewStub welcomeStub;

  @NonNull
  public final AppCompatImageView ivAiLogo;

  @NonNull
  public final View viewMask;

  /**
   * One of two separate lists in this layout; recyclerView below has its own id.
   */
  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final FrameLayout ctlInput;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatImageView ivSend;

  @NonNull
  public final AppCompatImageView ivQuickBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView ivNavigation;

  @NonNull
  public final TextView tvTitle;

  /**
   * Looked up like the other views; this class starts no animation on it.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout majorIdentifyHolder;

  /**
   * Private; bind is the only caller and passes the views in the order of its lookups.
   */
  private ActivityAiChatBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub welcomeStub,
      @NonNull AppCompatImageView ivAiLogo,
      @NonNull View viewMask,
      @NonNull RecyclerView rvType,
      @NonNull FrameLayout ctlInput,
      @NonNull AppCompatEditText etInput,
      @NonNull AppCompatImageView ivSend,
      @NonNull AppCompatImageView ivQuickBottom,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView ivNavigation,
      @NonNull TextView tvTitle,
      @NonNull LottieAnimationView animationView, @NonNull FrameLayout majorIdentifyHolder) {
    this.rootView = rootView;
    this.welcomeStub = welcomeStub;
    this.ivAiLogo = ivAiLogo;
    this.viewMask = viewMask;
    this.rvType = rvType;
    this.ctlInput = ctlInput;
    this.etInput = etInput;
    this.ivSend = ivSend;
    this.ivQuickBottom = ivQuickBottom;
    this.recyclerView = recyclerView;
    this.ivNavigation = ivNavigation;
    this.tvTitle = tvTitle;
    this.animationView = animationView;
    this.majorIdentifyHolder = majorIdentifyHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent-made layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root, which bind needs; attaching, when asked
    // for, is done by addView.
    View root = inflater.inflate(R.layout.activity_ai_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiChatBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the message below names the view that failed. If tv_title is
    // absent, id is R.id.tv_title and the lookups after it are skipped.
    int id;
    missingId: {
      id = R.id.welcome_stub;
      ViewStub welcomeStub = ViewBindings.findChildViewById(rootView, id);
      if (welcomeStub == null) {
        break missingId;
      }

      id = R.id.iv_ai_logo;
      AppCompatImageView ivAiLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAiLogo == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.ctl_input;
      FrameLayout ctlInput = ViewBindings.findChildViewById(rootView, id);
      if (ctlInput == null) {
        break missingId;
      }

      id = R.id.et_input;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_send;
      AppCompatImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.iv_quick_bottom;
      AppCompatImageView ivQuickBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickBottom == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      AppCompatImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Last lookup; getting past it means all thirteen views were found.
      id = R.id.major_identify_holder;
      FrameLayout majorIdentifyHolder = ViewBindings.findChildViewById(rootView, id);
      if (majorIdentifyHolder == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivityAiChatBinding((LinearLayout) rootView, welcomeStub, ivAiLogo, viewMask, rvType, ctlInput, etInput, ivSend, ivQuickBottom, recyclerView, ivNavigation, tvTitle, animationView, majorIdentifyHolder);
    }
    // Resource name of the failing id, used in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
