/*
 * Wraps the session description screen: a ConstraintLayout root with a toolbar, an
 * AvatarImageView, group name and description TextViews and two LinearLayoutCompat rows. The
 * inflate overloads build the root and route it through bind. bind runs six id lookups in order,
 * throws naming the first view it cannot find, and otherwise returns the binding. Callers fill the
 * texts and avatar and attach listeners through the public fields, while getRoot gives the
 * ConstraintLayout.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivitySessionDescInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final LinearLayoutCompat llChatSetting;

  @NonNull
  public final LinearLayoutCompat llGroupName;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvGroupDes;

  @NonNull
  public final TextView tvGroupName;

  private ActivitySessionDescInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView ivAvatar, @NonNull LinearLayoutCompat llChatSetting,
      @NonNull LinearLayoutCompat llGroupName, @NonNull OcToolBar toolbar,
      @NonNull TextView tvGroupDes, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llChatSetting = llChatSetting;
    this.llGroupName = llGroupName;
    this.toolbar = toolbar;
    this.tvGroupDes = tvGroupDes;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionDescInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionDescInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind always gets the layout root; when attachToParent is
    // true it is added to the parent afterwards.
    View root = inflater.inflate(R.layout.activity_session_desc_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionDescInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each of the six ids is checked in this order, and the first null one ends the search. With
      // iv_avatar present but ll_chat_setting missing, id holds ll_chat_setting at the break, and
      // the message names it.
      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_chat_setting;
      LinearLayoutCompat llChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (llChatSetting == null) {
        break missingId;
      }

      id = R.id.ll_group_name;
      LinearLayoutCompat llGroupName = ViewBindings.findChildViewById(rootView, id);
      if (llGroupName == null) {
        break missingId;
      }

      // The same toolbar id is used by ActivityMyStructsBinding. Each bind searches only under its
      // own root, so the id resolves to a different view in each layout.
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_group_des;
      TextView tvGroupDes = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDes == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a ConstraintLayout. All six lookups succeeded to
      // reach this point, so every constructor argument is non-null.
      return new ActivitySessionDescInfoBinding((ConstraintLayout) rootView, ivAvatar, llChatSetting,
          llGroupName, toolbar, tvGroupDes, tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
