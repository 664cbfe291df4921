/*
 * Binds the schedule-creation layout and exposes twelve required child views, including a custom
 * OcToolBar, a notify SwitchCompat and a member RecyclerView. Both inflate methods end in bind,
 * and bind also accepts a root inflated elsewhere. bind resolves each id in a fixed order and
 * builds the object only if all are present. Otherwise it throws a NullPointerException naming the
 * first one missing.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_schedule_create_root.xml.
 */
public final class FragmentScheduleCreateRootBinding implements ViewBinding {
  /**
   * The view returned by getRoot; the fields below are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as TextView, so an EditText or other TextView subclass fits here. Callers needing
   * editing methods must cast.
   */
  @NonNull
  public final TextView etPlace;

  /**
   * Same TextView typing as etPlace: only TextView methods are reachable without a cast.
   */
  @NonNull
  public final TextView etDescription;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final SwitchCompat switchNotify;

  @NonNull
  public final FrameLayout layoutNotifyType;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvNotifyType;

  /**
   * Custom toolbar type, so the view carrying the toolbar id must be an OcToolBar, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final OcToolBar toolbar;

  /**
   * Private; bind is the only caller and supplies every view after checking it for null.
   */
  private FragmentScheduleCreateRootBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull TextView etPlace,
      @NonNull TextView etDescription,
      @NonNull TextView btnSave,
      @NonNull TextView tvMemberCount,
      @NonNull SwitchCompat switchNotify,
      @NonNull FrameLayout layoutNotifyType,
      @NonNull TextView tvDate,
      @NonNull TextView tvTime,
      @NonNull RecyclerView rvMembers,
      @NonNull TextView tvNotifyType,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etPlace = etPlace;
    this.etDescription = etDescription;
    this.btnSave = btnSave;
    this.tvMemberCount = tvMemberCount;
    this.switchNotify = switchNotify;
    this.layoutNotifyType = layoutNotifyType;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.rvMembers = rvMembers;
    this.tvNotifyType = tvNotifyType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleCreateRootBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleCreateRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent, which still supplies
    // layout params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_schedule_create_root, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleCreateRootBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block for the exception below, with id still set to the lookup that
    // failed.
    missingId: {
      // Lookups run in this order, and only the first null one is reported. If tv_title is present
      // but both tv_date and toolbar are missing, the message names tv_date.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.et_place;
      TextView etPlace = ViewBindings.findChildViewById(rootView, id);
      if (etPlace == null) {
        break missingId;
      }

      id = R.id.et_description;
      TextView etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.switch_notify;
      SwitchCompat switchNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchNotify == null) {
        break missingId;
      }

      id = R.id.layout_notify_type;
      FrameLayout layoutNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifyType == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tv_notify_type;
      TextView tvNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyType == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only when all eleven earlier views exist.
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new FragmentScheduleCreateRootBinding((LinearLayout) rootView, tvTitle, etPlace, etDescription, btnSave, tvMemberCount, switchNotify, layoutNotifyType, tvDate, tvTime, rvMembers, tvNotifyType, toolbar);
    }
    // Converts the failing int id to its full resource name for the message; an id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
