/*
 * Gives typed access to the views of the activity_contact_member_detail layout, so callers skip
 * repeated findViewById lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind can also wrap a tree that was inflated elsewhere. It looks up each required ID under
 * the root and creates the binding only when all lookups succeed. The private constructor sets
 * every field once, so a binding always refers to the single tree it was built from. A missing ID,
 * or a root that is not a ConstraintLayout, makes bind throw instead of returning a partial
 * binding.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import com.evrencoskun.tableview.TableView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivityContactMemberDetailBinding implements ViewBinding {
  /**
   * Top view of the bound tree, returned by getRoot. bind fills it by casting the view it was
   * given, so it is the same object as mainContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btBottom;

  @NonNull
  public final TextView btDelete;

  /**
   * A ConstraintLayout Group sets its visibility on every view it references, so one call shows or
   * hides several views. Which views it references is set in the layout, not here.
   */
  @NonNull
  public final Group gpComment;

  @NonNull
  public final Group gpSpace;

  @NonNull
  public final AvatarImageView ivHead;

  @NonNull
  public final ImageView ivShaderBg;

  @NonNull
  public final OcToolBar layoutToolbar;

  @NonNull
  public final LinearLayoutCompat llAudio;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llBusiness;

  @NonNull
  public final LinearLayoutCompat llComment;

  @NonNull
  public final LinearLayoutCompat llDepartment;

  @NonNull
  public final LinearLayoutCompat llEmail;

  @NonNull
  public final LinearLayoutCompat llJobNum;

  @NonNull
  public final LinearLayoutCompat llMsg;

  @NonNull
  public final LinearLayoutCompat llPhone;

  @NonNull
  public final LinearLayoutCompat llSendMeMsg;

  @NonNull
  public final LinearLayoutCompat llVideo;

  /**
   * Not looked up by ID: bind fills this with the root view itself, so it and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView recyclerDepartment;

  @NonNull
  public final TextView tvBusiness;

  @NonNull
  public final TextView tvBusinessLabel;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentLabel;

  @NonNull
  public final TextView tvDepartmentLabel;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final AppCompatTextView tvIdentify;

  @NonNull
  public final TextView tvJobNum;

  @NonNull
  public final TextView tvJobNumLabel;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final View viewBaseline;

  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayoutCompat llAsset;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final TextView assetMore;

  @NonNull
  public final TableView tableview;

  /**
   * A ViewStub inflates its layout only when inflate() is called or it is made visible, and then
   * removes itself from the hierarchy. After that this field still points at the detached stub,
   * and a second inflate() fails. Keep the view returned by inflate() to reach the inflated
   * content.
   */
  @NonNull
  public final ViewStub stubAssetEmpty;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. It stores references and does no lookups.
   */
  private ActivityContactMemberDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btBottom, @NonNull TextView btDelete, @NonNull Group gpComment,
      @NonNull Group gpSpace, @NonNull AvatarImageView ivHead, @NonNull ImageView ivShaderBg,
      @NonNull OcToolBar layoutToolbar, @NonNull LinearLayoutCompat llAudio,
      @NonNull LinearLayoutCompat llBottom, @NonNull LinearLayoutCompat llBusiness,
      @NonNull LinearLayoutCompat llComment, @NonNull LinearLayoutCompat llDepartment,
      @NonNull LinearLayoutCompat llEmail, @NonNull LinearLayoutCompat llJobNum,
      @NonNull LinearLayoutCompat llMsg, @NonNull LinearLayoutCompat llPhone,
      @NonNull LinearLayoutCompat llSendMeMsg, @NonNull LinearLayoutCompat llVideo,
      @NonNull ConstraintLayout mainContent, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView recyclerDepartment, @NonNull TextView tvBusiness,
      @NonNull TextView tvBusinessLabel, @NonNull TextView tvComment,
      @NonNull TextView tvCommentLabel, @NonNull TextView tvDepartmentLabel,
      @NonNull TextView tvEmail, @NonNull TextView tvEmailLabel,
      @NonNull AppCompatTextView tvIdentify, @NonNull TextView tvJobNum,
      @NonNull TextView tvJobNumLabel, @NonNull AppCompatTextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneLabel, @NonNull View viewBaseline, @NonNull View viewLine, @NonNull LinearLayoutCompat llAsset, @NonNull TextView assetTitle, @NonNull TextView assetMore, @NonNull TableView tableview, @NonNull ViewStub stubAssetEmpty) {
    this.rootView = rootView;
    this.btBottom = btBottom;
    this.btDelete = btDelete;
    this.gpComment = gpComment;
    this.gpSpace = gpSpace;
    this.ivHead = ivHead;
    this.ivShaderBg = ivShaderBg;
    this.layoutToolbar = layoutToolbar;
    this.llAudio = llAudio;
    this.llBottom = llBottom;
    this.llBusiness = llBusiness;
    this.llComment = llComment;
    this.llDepartment = llDepartment;
    this.llEmail = llEmail;
    this.llJobNum = llJobNum;
    this.llMsg = llMsg;
    this.llPhone = llPhone;
    this.llSendMeMsg = llSendMeMsg;
    this.llVideo = llVideo;
    this.mainContent = mainContent;
    this.nsvContent = nsvContent;
    this.recyclerDepartment = recyclerDepartment;
    this.tvBusiness = tvBusiness;
    this.tvBusinessLabel = tvBusinessLabel;
    this.tvComment = tvComment;
    this.tvCommentLabel = tvCommentLabel;
    this.tvDepartmentLabel = tvDepartmentLabel;
    this.tvEmail = tvEmail;
    this.tvEmailLabel = tvEmailLabel;
    this.tvIdentify = tvIdentify;
    this.tvJobNum = tvJobNum;
    this.tvJobNumLabel = tvJobNumLabel;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPhoneLabel = tvPhoneLabel;
    this.viewBaseline = viewBaseline;
    this.viewLine = viewLine;
    this.llAsset = llAsset;
    this.assetTitle = assetTitle;
    this.assetMore = assetMore;
    this.tableview = tableview;
    this.stubAssetEmpty = stubAssetEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no LayoutParams from the root's layout_width and
   * layout_height. The caller must attach the returned root and supply LayoutParams where needed.
   */
  @NonNull
  public static ActivityContactMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build LayoutParams for the root from its layout attributes
   * even when attachToParent is false. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static ActivityContactMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_contact_member_detail, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if a required view is missing the root is already attached to
      // parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and returns a binding that holds
   * all of them. For example, if bt_bottom is found but bt_delete is not, the block exits with id
   * equal to R.id.bt_delete. The thrown message then ends with a name of the form
   * package:id/bt_delete, and the views after it are never searched.
   */
  @NonNull
  public static ActivityContactMemberDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID that is reported.
    int id;
    // A labeled block, not a loop. Each break jumps straight to the error path below and skips the
    // return. Reaching the end of the block means every lookup succeeded.
    missingId: {
      id = R.id.bt_bottom;
      // findChildViewById searches the descendants of rootView but never rootView itself. The
      // result is cast to the declared type, so a view with this ID but of another class throws
      // ClassCastException instead of reaching the null check.
      TextView btBottom = ViewBindings.findChildViewById(rootView, id);
      if (btBottom == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      TextView btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.gp_comment;
      Group gpComment = ViewBindings.findChildViewById(rootView, id);
      if (gpComment == null) {
        break missingId;
      }

      id = R.id.gp_space;
      Group gpSpace = ViewBindings.findChildViewById(rootView, id);
      if (gpSpace == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AvatarImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_shader_bg;
      ImageView ivShaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShaderBg == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      OcToolBar layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.ll_audio;
      LinearLayoutCompat llAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAudio == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_business;
      LinearLayoutCompat llBusiness = ViewBindings.findChildViewById(rootView, id);
      if (llBusiness == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayoutCompat llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_department;
      LinearLayoutCompat llDepartment = ViewBindings.findChildViewById(rootView, id);
      if (llDepartment == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayoutCompat llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_job_num;
      LinearLayoutCompat llJobNum = ViewBindings.findChildViewById(rootView, id);
      if (llJobNum == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayoutCompat llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayoutCompat llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_send_me_msg;
      LinearLayoutCompat llSendMeMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSendMeMsg == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayoutCompat llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, because findChildViewById never
      // examines rootView. A root of any other type throws ClassCastException here, before the
      // remaining lookups.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.recycler_department;
      RecyclerView recyclerDepartment = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDepartment == null) {
        break missingId;
      }

      id = R.id.tv_business;
      TextView tvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (tvBusiness == null) {
        break missingId;
      }

      id = R.id.tv_business_label;
      TextView tvBusinessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessLabel == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_label;
      TextView tvCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentLabel == null) {
        break missingId;
      }

      id = R.id.tv_department_label;
      TextView tvDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_label;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_identify;
      AppCompatTextView tvIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentify == null) {
        break missingId;
      }

      id = R.id.tv_job_num;
      TextView tvJobNum = ViewBindings.findChildViewById(rootView, id);
      if (tvJobNum == null) {
        break missingId;
      }

      id = R.id.tv_job_num_label;
      TextView tvJobNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvJobNumLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_label;
      TextView tvPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLabel == null) {
        break missingId;
      }

      id = R.id.view_baseline;
      View viewBaseline = ViewBindings.findChildViewById(rootView, id);
      if (viewBaseline == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.ll_asset;
      LinearLayoutCompat llAsset = ViewBindings.findChildViewById(rootView, id);
      if (llAsset == null) {
        break missingId;
      }

      id = R.id.asset_title;
      TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.asset_more;
      TextView assetMore = ViewBindings.findChildViewById(rootView, id);
      if (assetMore == null) {
        break missingId;
      }

      id = R.id.tableview;
      TableView tableview = ViewBindings.findChildViewById(rootView, id);
      if (tableview == null) {
        break missingId;
      }

      // The stub is found only while it is still uninflated. Binding a tree whose stub has already
      // been inflated fails here, because the stub has left the hierarchy.
      id = R.id.stub_asset_empty;
      ViewStub stubAssetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (stubAssetEmpty == null) {
        break missingId;
      }

      // This second cast of rootView yields the same object already held in mainContent.
      return new ActivityContactMemberDetailBinding((ConstraintLayout) rootView, btBottom, btDelete,
          gpComment, gpSpace, ivHead, ivShaderBg, layoutToolbar, llAudio, llBottom, llBusiness,
          llComment, llDepartment, llEmail, llJobNum, llMsg, llPhone, llSendMeMsg, llVideo,
          mainContent, nsvContent, recyclerDepartment, tvBusiness, tvBusinessLabel, tvComment,
          tvCommentLabel, tvDepartmentLabel, tvEmail, tvEmailLabel, tvIdentify, tvJobNum,
          tvJobNumLabel, tvName, tvPhone, tvPhoneLabel, viewBaseline, viewLine, llAsset, assetTitle, assetMore, tableview, stubAssetEmpty);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
