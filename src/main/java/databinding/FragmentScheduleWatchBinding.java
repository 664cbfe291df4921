/*
 * Wraps an inflated fragment_schedule_watch tree with a LinearLayout root and keeps sixteen of its
 * child views in public final fields. inflate builds the tree from the layout resource and passes
 * it to bind. bind can also wrap a tree that was inflated elsewhere. bind resolves the sixteen ids
 * in a fixed order and constructs the object only once all of them are present, so a caller
 * holding an instance can use every field without null checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_schedule_watch.xml.
 */
public final class FragmentScheduleWatchBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final TextView btRefuse;

  @NonNull
  public final TextView btAccept;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gradientBg;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final AppCompatImageView iconLocation;

  /**
   * bind assigns the view under R.id.avatar to this type without checking its class. A view of
   * another class there fails with a ClassCastException inside bind.
   */
  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final TextView feedbackText;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private FragmentScheduleWatchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivDelete,
      @NonNull TextView btRefuse,
      @NonNull TextView btAccept,
      @NonNull View gradientBg,
      @NonNull TextView titleText,
      @NonNull TextView memberCount,
      @NonNull TextView timeText,
      @NonNull TextView locationText,
      @NonNull AppCompatImageView iconLocation,
      @NonNull AvatarImageView avatar,
      @NonNull TextView des,
      @NonNull TextView remindText,
      @NonNull RecyclerView memberRecyclerView,
      @NonNull TextView feedbackText) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivDelete = ivDelete;
    this.btRefuse = btRefuse;
    this.btAccept = btAccept;
    this.gradientBg = gradientBg;
    this.titleText = titleText;
    this.memberCount = memberCount;
    this.timeText = timeText;
    this.locationText = locationText;
    this.iconLocation = iconLocation;
    this.avatar = avatar;
    this.des = des;
    this.remindText = remindText;
    this.memberRecyclerView = memberRecyclerView;
    this.feedbackText = feedbackText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleWatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleWatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies layout params for the root.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_schedule_watch, parent, false);
    // When attaching, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleWatchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. For example, if
    // iv_edit is missing, the lookups stop there with id equal to R.id.iv_edit, and iv_delete and
    // the later ids are never searched.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches the root's descendants, not the root view itself.
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.bt_refuse;
      TextView btRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btRefuse == null) {
        break missingId;
      }

      id = R.id.bt_accept;
      TextView btAccept = ViewBindings.findChildViewById(rootView, id);
      if (btAccept == null) {
        break missingId;
      }

      id = R.id.gradient_bg;
      View gradientBg = ViewBindings.findChildViewById(rootView, id);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.icon_location;
      AppCompatImageView iconLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.remind_text;
      TextView remindText = ViewBindings.findChildViewById(rootView, id);
      if (remindText == null) {
        break missingId;
      }

      id = R.id.member_recycler_view;
      RecyclerView memberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, even with every child present.
      return new FragmentScheduleWatchBinding((LinearLayout) rootView, ivBack, ivEdit, ivDelete, btRefuse, btAccept, gradientBg, titleText, memberCount, timeText, locationText, iconLocation, avatar, des, remindText, memberRecyclerView, feedbackText);
    }
    // getResourceName gives the full name, such as package:id/iv_edit, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; a missing view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
