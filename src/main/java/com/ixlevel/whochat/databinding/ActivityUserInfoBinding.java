/*
 * Holds typed references to the views of the user-info screen layout, so callers read them as
 * fields instead of searching by id. Callers get an instance from inflate, which builds the tree
 * from R.layout.activity_user_info and passes it to bind, or they call bind directly on a tree
 * they already have. bind looks up each required child id in a fixed order. It either builds the
 * object with every view found or throws, naming the first id that is missing. All fields are
 * final and set only in the private constructor, so a binding never changes which views it points
 * to.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Implements ViewBinding so code that handles any binding can reach this layout's root through
 * getRoot.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts it to LinearLayoutCompat before
   * passing it in.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as the project's AvatarImageView, so the layout must declare that class under
   * R.id.iv_head or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final AvatarImageView ivHead;

  @NonNull
  public final LinearLayoutCompat llBaseInfo;

  @NonNull
  public final LinearLayoutCompat llDepartment;

  @NonNull
  public final LinearLayoutCompat llEmail;

  @NonNull
  public final LinearLayoutCompat llJobLevel;

  @NonNull
  public final LinearLayoutCompat llJobNum;

  @NonNull
  public final LinearLayoutCompat llName;

  @NonNull
  public final LinearLayoutCompat llPhone;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child, so
   * anything done through mainContent affects the view getRoot returns.
   */
  @NonNull
  public final LinearLayoutCompat mainContent;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvBusiness;

  @NonNull
  public final AppCompatTextView tvDepartmentLabel;

  @NonNull
  public final TextView tvDepartmentName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvJobLevel;

  @NonNull
  public final AppCompatTextView tvJobLevelLabel;

  @NonNull
  public final TextView tvJobNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSex;

  /**
   * Declared as plain View, so bind only checks that a view with this id exists, not its class.
   */
  @NonNull
  public final View viewAboveJobLevel;

  @NonNull
  public final View viewBottomEmail;

  @NonNull
  public final View viewBottomPhone;

  /**
   * Private so only bind creates instances, and only after every lookup has returned non-null; the
   * argument order must match the call in bind, since many parameters share a type and a swap
   * would still compile.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarImageView ivHead, @NonNull LinearLayoutCompat llBaseInfo,
      @NonNull LinearLayoutCompat llDepartment, @NonNull LinearLayoutCompat llEmail,
      @NonNull LinearLayoutCompat llJobLevel, @NonNull LinearLayoutCompat llJobNum,
      @NonNull LinearLayoutCompat llName, @NonNull LinearLayoutCompat llPhone,
      @NonNull LinearLayoutCompat mainContent, @NonNull OcToolBar toolbar,
      @NonNull TextView tvBusiness, @NonNull AppCompatTextView tvDepartmentLabel,
      @NonNull TextView tvDepartmentName, @NonNull TextView tvEmail, @NonNull TextView tvJobLevel,
      @NonNull AppCompatTextView tvJobLevelLabel, @NonNull TextView tvJobNum,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvSex,
      @NonNull View viewAboveJobLevel, @NonNull View viewBottomEmail,
      @NonNull View viewBottomPhone) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.llBaseInfo = llBaseInfo;
    this.llDepartment = llDepartment;
    this.llEmail = llEmail;
    this.llJobLevel = llJobLevel;
    this.llJobNum = llJobNum;
    this.llName = llName;
    this.llPhone = llPhone;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
    this.tvBusiness = tvBusiness;
    this.tvDepartmentLabel = tvDepartmentLabel;
    this.tvDepartmentName = tvDepartmentName;
    this.tvEmail = tvEmail;
    this.tvJobLevel = tvJobLevel;
    this.tvJobLevelLabel = tvJobLevelLabel;
    this.tvJobNum = tvJobNum;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSex = tvSex;
    this.viewAboveJobLevel = viewAboveJobLevel;
    this.viewBottomEmail = viewBottomEmail;
    this.viewBottomPhone = viewBottomPhone;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not resolved
   * against a container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach so the inflater returns the layout root rather than the
    // parent; the parent is still used to build the root's layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use this when the tree already exists, for example one set with setContentView; rootView must
   * be the layout's own root, because it is cast and searched for the required children.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in this order, so when several views are missing only the first is reported; if
    // both tv_email and tv_phone are absent, the error names tv_email because it is checked
    // earlier.
    missingId: {
      id = R.id.iv_head;
      AvatarImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayoutCompat llBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (llBaseInfo == null) {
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

      id = R.id.ll_job_level;
      LinearLayoutCompat llJobLevel = ViewBindings.findChildViewById(rootView, id);
      if (llJobLevel == null) {
        break missingId;
      }

      id = R.id.ll_job_num;
      LinearLayoutCompat llJobNum = ViewBindings.findChildViewById(rootView, id);
      if (llJobNum == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayoutCompat llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayoutCompat llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a LinearLayoutCompat throws
      // ClassCastException here instead of the missing-view error below.
      LinearLayoutCompat mainContent = (LinearLayoutCompat) rootView;

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_business;
      TextView tvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (tvBusiness == null) {
        break missingId;
      }

      id = R.id.tv_department_label;
      AppCompatTextView tvDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.tv_department_name;
      TextView tvDepartmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartmentName == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_job_level;
      TextView tvJobLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvJobLevel == null) {
        break missingId;
      }

      id = R.id.tv_job_level_label;
      AppCompatTextView tvJobLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvJobLevelLabel == null) {
        break missingId;
      }

      id = R.id.tv_job_num;
      TextView tvJobNum = ViewBindings.findChildViewById(rootView, id);
      if (tvJobNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.view_above_job_level;
      View viewAboveJobLevel = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveJobLevel == null) {
        break missingId;
      }

      id = R.id.view_bottom_email;
      View viewBottomEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomEmail == null) {
        break missingId;
      }

      id = R.id.view_bottom_phone;
      View viewBottomPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomPhone == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded, so every field of the new binding is
      // non-null.
      return new ActivityUserInfoBinding((LinearLayoutCompat) rootView, ivHead, llBaseInfo,
          llDepartment, llEmail, llJobLevel, llJobNum, llName, llPhone, mainContent, toolbar,
          tvBusiness, tvDepartmentLabel, tvDepartmentName, tvEmail, tvJobLevel, tvJobLevelLabel,
          tvJobNum, tvName, tvPhone, tvSex, viewAboveJobLevel, viewBottomEmail, viewBottomPhone);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // names the id as written in the layout XML rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
