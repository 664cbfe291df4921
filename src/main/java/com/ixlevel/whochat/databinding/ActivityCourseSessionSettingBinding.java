/*
 * Binds the course-session settings screen: a student count text, a more icon, three
 * RecyclerViews, a toolbar and two views exposed only as plain View. inflate produces the tree and
 * bind resolves the eight children in a fixed order, throwing at the first absent one. All fields
 * are final and non-null once a binding exists.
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
 * Binds activity_course_session_setting.xml.
 */
public final class ActivityCourseSessionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStudentCount;

  @NonNull
  public final AppCompatImageView ivStudentMore;

  /**
   * Typed only as View, so callers get only View methods here and need a cast for anything more
   * specific.
   */
  @NonNull
  public final View secondCard;

  /**
   * listOne, listTwo and listThree share the type RecyclerView. The compiler cannot catch them
   * being passed in the wrong order to the constructor, so the call in bind must keep matching the
   * parameter list.
   */
  @NonNull
  public final RecyclerView listThree;

  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Like secondCard, this is exposed as a plain View, so any view class with this id satisfies the
   * lookup.
   */
  @NonNull
  public final View ctlCourseRepresentative;

  private ActivityCourseSessionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStudentCount,
      @NonNull AppCompatImageView ivStudentMore,
      @NonNull View secondCard,
      @NonNull RecyclerView listThree,
      @NonNull RecyclerView listOne,
      @NonNull RecyclerView listTwo,
      @NonNull OcToolBar toolbar,
      @NonNull View ctlCourseRepresentative) {
    this.rootView = rootView;
    this.tvStudentCount = tvStudentCount;
    this.ivStudentMore = ivStudentMore;
    this.secondCard = secondCard;
    this.listThree = listThree;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.toolbar = toolbar;
    this.ctlCourseRepresentative = ctlCourseRepresentative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSessionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSessionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag stops the inflater from attaching the root, while parent still lets it build
    // the root's layout params. The addView below does the attaching when requested, and it needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_course_session_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSessionSettingBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups decides which id is reported: tv_student_count, iv_student_more,
    // second_card, list_three, list_one, list_two, toolbar, ctl_course_representative. With both
    // list_one and toolbar missing, the message names list_one.
    missingId: {
      id = R.id.tv_student_count;
      TextView tvStudentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentCount == null) {
        break missingId;
      }

      id = R.id.iv_student_more;
      AppCompatImageView ivStudentMore = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentMore == null) {
        break missingId;
      }

      id = R.id.second_card;
      // Because the target type is View, this lookup can only fail by returning null; no
      // ClassCastException is possible for it.
      View secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.list_three;
      RecyclerView listThree = ViewBindings.findChildViewById(rootView, id);
      if (listThree == null) {
        break missingId;
      }

      id = R.id.list_one;
      RecyclerView listOne = ViewBindings.findChildViewById(rootView, id);
      if (listOne == null) {
        break missingId;
      }

      id = R.id.list_two;
      RecyclerView listTwo = ViewBindings.findChildViewById(rootView, id);
      if (listTwo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ctl_course_representative;
      View ctlCourseRepresentative = ViewBindings.findChildViewById(rootView, id);
      if (ctlCourseRepresentative == null) {
        break missingId;
      }

      // Arguments are passed in constructor order, with listThree before listOne and listTwo as in
      // the parameter list. The root cast requires the layout root to be a LinearLayout.
      return new ActivityCourseSessionSettingBinding((LinearLayout) rootView, tvStudentCount, ivStudentMore, secondCard, listThree, listOne, listTwo, toolbar, ctlCourseRepresentative);
    }
    // Only a break reaches this line, with id naming the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
