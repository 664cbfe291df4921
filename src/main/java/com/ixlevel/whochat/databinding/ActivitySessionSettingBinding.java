/*
 * Inflates the activity_session_setting layout, or takes a root that is already inflated, and
 * looks up thirty child views by id into final public fields so callers need no lookups of their
 * own. Control runs from inflate to bind to the private constructor. Only bind creates an
 * instance, and only after every lookup has returned a non-null view. If a lookup fails, bind
 * stops at the first missing id, turns it into a resource name and throws it as a
 * NullPointerException. The root must be a LinearLayoutCompat, because bind casts it.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivitySessionSettingBinding implements ViewBinding {
  /**
   * The layout's own root, which bind does not look up by id. bind passes it in through a cast, so
   * a root of any other class fails with ClassCastException, but only after all thirty lookups
   * succeed.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each public field from here on holds a child found by its id in bind. All are final and set
   * once in the constructor, and bind never passes null for any of them.
   */
  @NonNull
  public final ImageView gpEdit;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final LinearLayoutCompat llChatMute;

  @NonNull
  public final LinearLayoutCompat llChatSetting;

  @NonNull
  public final LinearLayoutCompat llChatTop;

  @NonNull
  public final LinearLayoutCompat llGroupManager;

  @NonNull
  public final LinearLayoutCompat llGroupNotice;

  @NonNull
  public final LinearLayoutCompat llGroupSessionAllMember;

  @NonNull
  public final LinearLayoutCompat llGroupSessionName;

  @NonNull
  public final LinearLayoutCompat llNickName;

  @NonNull
  public final LinearLayoutCompat llSearch;

  @NonNull
  public final LinearLayoutCompat llSearchDoc;

  @NonNull
  public final LinearLayoutCompat llSearchFile;

  @NonNull
  public final LinearLayoutCompat llSearchLink;

  @NonNull
  public final LinearLayoutCompat llSearchMedia;

  @NonNull
  public final LinearLayoutCompat llSearchMessage;

  @NonNull
  public final RecyclerView recyclerAvatar;

  @NonNull
  public final SwitchCompat switchMute;

  @NonNull
  public final SwitchCompat switchSticky;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvClearMessage;

  @NonNull
  public final TextView tvDisbandGroup;

  @NonNull
  public final TextView tvExitGroup;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvSessionName;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineDeleteGroup;

  @NonNull
  public final View viewLineExitGroup;

  @NonNull
  public final View viewLineNick;

  @NonNull
  public final View viewLineSearch;

  /**
   * Takes the root plus thirty children by position. Many share a type (14 LinearLayoutCompat, 5
   * TextView, 5 View), so two arguments swapped in bind would still compile and silently give a
   * field the wrong view.
   */
  private ActivitySessionSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView gpEdit, @NonNull AvatarImageView ivAvatar,
      @NonNull LinearLayoutCompat llChatMute, @NonNull LinearLayoutCompat llChatSetting,
      @NonNull LinearLayoutCompat llChatTop, @NonNull LinearLayoutCompat llGroupManager,
      @NonNull LinearLayoutCompat llGroupNotice, @NonNull LinearLayoutCompat llGroupSessionAllMember,
      @NonNull LinearLayoutCompat llGroupSessionName, @NonNull LinearLayoutCompat llNickName,
      @NonNull LinearLayoutCompat llSearch, @NonNull LinearLayoutCompat llSearchDoc,
      @NonNull LinearLayoutCompat llSearchFile, @NonNull LinearLayoutCompat llSearchLink,
      @NonNull LinearLayoutCompat llSearchMedia, @NonNull LinearLayoutCompat llSearchMessage,
      @NonNull RecyclerView recyclerAvatar, @NonNull SwitchCompat switchMute,
      @NonNull SwitchCompat switchSticky, @NonNull OcToolBar toolbar,
      @NonNull TextView tvClearMessage, @NonNull TextView tvDisbandGroup,
      @NonNull TextView tvExitGroup, @NonNull TextView tvMemberCount,
      @NonNull TextView tvSessionName, @NonNull View viewLine, @NonNull View viewLineDeleteGroup,
      @NonNull View viewLineExitGroup, @NonNull View viewLineNick, @NonNull View viewLineSearch) {
    this.rootView = rootView;
    this.gpEdit = gpEdit;
    this.ivAvatar = ivAvatar;
    this.llChatMute = llChatMute;
    this.llChatSetting = llChatSetting;
    this.llChatTop = llChatTop;
    this.llGroupManager = llGroupManager;
    this.llGroupNotice = llGroupNotice;
    this.llGroupSessionAllMember = llGroupSessionAllMember;
    this.llGroupSessionName = llGroupSessionName;
    this.llNickName = llNickName;
    this.llSearch = llSearch;
    this.llSearchDoc = llSearchDoc;
    this.llSearchFile = llSearchFile;
    this.llSearchLink = llSearchLink;
    this.llSearchMedia = llSearchMedia;
    this.llSearchMessage = llSearchMessage;
    this.recyclerAvatar = recyclerAvatar;
    this.switchMute = switchMute;
    this.switchSticky = switchSticky;
    this.toolbar = toolbar;
    this.tvClearMessage = tvClearMessage;
    this.tvDisbandGroup = tvDisbandGroup;
    this.tvExitGroup = tvExitGroup;
    this.tvMemberCount = tvMemberCount;
    this.tvSessionName = tvSessionName;
    this.viewLine = viewLine;
    this.viewLineDeleteGroup = viewLineDeleteGroup;
    this.viewLineExitGroup = viewLineExitGroup;
    this.viewLineNick = viewLineNick;
    this.viewLineSearch = viewLineSearch;
  }

  /**
   * Returns the LinearLayoutCompat type rather than the plain View that ViewBinding declares, so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so the attach branch never runs. Without a
   * parent, LayoutInflater has nothing to build the root's LayoutParams from, so the root's own
   * layout_ attributes are not applied.
   */
  @NonNull
  public static ActivitySessionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself and
    // not the parent. When a parent is given, it only supplies the LayoutParams, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_session_setting, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so a missing child throws while the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Performs no inflation. It works on whatever root it is given, as long as that root holds all
   * thirty ids.
   */
  @NonNull
  public static ActivitySessionSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in field declaration order, and only the first failure is reported. For example,
    // if both ll_chat_mute and toolbar are absent, bind breaks at ll_chat_mute, the third lookup,
    // and never searches for toolbar.
    missingId: {
      id = R.id.gp_edit;
      // ViewBindings.findChildViewById is generic, so the declared variable type decides the cast.
      // If a view has this id but is of a different class, the lookup fails with
      // ClassCastException instead of returning null.
      ImageView gpEdit = ViewBindings.findChildViewById(rootView, id);
      if (gpEdit == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The custom AvatarImageView type must match the class declared in the layout XML for this
      // id, or the generic cast here fails.
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_chat_mute;
      LinearLayoutCompat llChatMute = ViewBindings.findChildViewById(rootView, id);
      if (llChatMute == null) {
        break missingId;
      }

      id = R.id.ll_chat_setting;
      LinearLayoutCompat llChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (llChatSetting == null) {
        break missingId;
      }

      id = R.id.ll_chat_top;
      LinearLayoutCompat llChatTop = ViewBindings.findChildViewById(rootView, id);
      if (llChatTop == null) {
        break missingId;
      }

      id = R.id.ll_group_manager;
      LinearLayoutCompat llGroupManager = ViewBindings.findChildViewById(rootView, id);
      if (llGroupManager == null) {
        break missingId;
      }

      id = R.id.ll_group_notice;
      LinearLayoutCompat llGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (llGroupNotice == null) {
        break missingId;
      }

      id = R.id.ll_group_session_all_member;
      LinearLayoutCompat llGroupSessionAllMember = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSessionAllMember == null) {
        break missingId;
      }

      id = R.id.ll_group_session_name;
      LinearLayoutCompat llGroupSessionName = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSessionName == null) {
        break missingId;
      }

      id = R.id.ll_nick_name;
      LinearLayoutCompat llNickName = ViewBindings.findChildViewById(rootView, id);
      if (llNickName == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayoutCompat llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_doc;
      LinearLayoutCompat llSearchDoc = ViewBindings.findChildViewById(rootView, id);
      if (llSearchDoc == null) {
        break missingId;
      }

      id = R.id.ll_search_file;
      LinearLayoutCompat llSearchFile = ViewBindings.findChildViewById(rootView, id);
      if (llSearchFile == null) {
        break missingId;
      }

      id = R.id.ll_search_link;
      LinearLayoutCompat llSearchLink = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLink == null) {
        break missingId;
      }

      id = R.id.ll_search_media;
      LinearLayoutCompat llSearchMedia = ViewBindings.findChildViewById(rootView, id);
      if (llSearchMedia == null) {
        break missingId;
      }

      id = R.id.ll_search_message;
      LinearLayoutCompat llSearchMessage = ViewBindings.findChildViewById(rootView, id);
      if (llSearchMessage == null) {
        break missingId;
      }

      // The RecyclerView is only located here. Its adapter and layout manager are left for the
      // caller to attach.
      id = R.id.recycler_avatar;
      RecyclerView recyclerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAvatar == null) {
        break missingId;
      }

      id = R.id.switch_mute;
      SwitchCompat switchMute = ViewBindings.findChildViewById(rootView, id);
      if (switchMute == null) {
        break missingId;
      }

      id = R.id.switch_sticky;
      SwitchCompat switchSticky = ViewBindings.findChildViewById(rootView, id);
      if (switchSticky == null) {
        break missingId;
      }

      // R.id.toolbar is also looked up by ActivitySettingBinding. Sharing the id name is harmless
      // because each binding searches only its own root.
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_clear_message;
      TextView tvClearMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvClearMessage == null) {
        break missingId;
      }

      id = R.id.tv_disband_group;
      TextView tvDisbandGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDisbandGroup == null) {
        break missingId;
      }

      id = R.id.tv_exit_group;
      TextView tvExitGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvExitGroup == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_session_name;
      TextView tvSessionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionName == null) {
        break missingId;
      }

      // The five View-typed lookups from here on need only that a view with the id exists, since
      // any view class passes the cast.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_delete_group;
      View viewLineDeleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDeleteGroup == null) {
        break missingId;
      }

      id = R.id.view_line_exit_group;
      View viewLineExitGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewLineExitGroup == null) {
        break missingId;
      }

      id = R.id.view_line_nick;
      View viewLineNick = ViewBindings.findChildViewById(rootView, id);
      if (viewLineNick == null) {
        break missingId;
      }

      id = R.id.view_line_search;
      View viewLineSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewLineSearch == null) {
        break missingId;
      }

      // Reached only when all thirty lookups have succeeded. The argument order must match the
      // constructor exactly.
      return new ActivitySessionSettingBinding((LinearLayoutCompat) rootView, gpEdit, ivAvatar,
          llChatMute, llChatSetting, llChatTop, llGroupManager, llGroupNotice,
          llGroupSessionAllMember, llGroupSessionName, llNickName, llSearch, llSearchDoc,
          llSearchFile, llSearchLink, llSearchMedia, llSearchMessage, recyclerAvatar, switchMute,
          switchSticky, toolbar, tvClearMessage, tvDisbandGroup, tvExitGroup, tvMemberCount,
          tvSessionName, viewLine, viewLineDeleteGroup, viewLineExitGroup, viewLineNick,
          viewLineSearch);
    }
    // Only reached by breaking out of the block, with id still holding the id that failed.
    // getResourceName gives the package:type/entry form, for example
    // "com.ixlevel.whochat:id/toolbar", so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull return contract, so a caller either gets a binding with
    // every field set or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
