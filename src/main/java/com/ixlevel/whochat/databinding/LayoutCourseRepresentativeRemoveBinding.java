/*
 * Binds a remove panel: a count text, a close icon, a list and a search text, plus a nested bottom
 * selection bar under empty_state. inflate builds the tree from
 * layout_course_representative_remove and passes it to bind. bind looks up five ids in order. It
 * wraps the empty_state view with LayoutBottomSelectBinding.bind, so that view must itself hold
 * rv_bottom_select, tv_bottom_select_count and tv_bottom_select_next.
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

/**
 * Binds layout_course_representative_remove.xml.
 */
public final class LayoutCourseRepresentativeRemoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed as TextView, unlike the AppCompatEditText bound to the same id in the add layout, so
   * only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView searchInput;

  /**
   * Nested bottom selection bar; its own three views are reached through this object's fields.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutBottomSelectBinding emptyState;

  private LayoutCourseRepresentativeRemoveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countText,
      @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView list,
      @NonNull TextView searchInput,
      @NonNull com.ixlevel.whochat.databinding.LayoutBottomSelectBinding emptyState) {
    this.rootView = rootView;
    this.countText = countText;
    this.ivClose = ivClose;
    this.list = list;
    this.searchInput = searchInput;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseRepresentativeRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent lends layout parameters during inflation; addView below attaches the root only when
   * asked and needs a non-null parent.
   */
  @NonNull
  public static LayoutCourseRepresentativeRemoveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_course_representative_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseRepresentativeRemoveBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view not found; if list is
    // absent, the message names list, and search_input and empty_state are not searched.
    missingId: {
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // Only the presence of empty_state is checked here; its inner views are checked by the
      // nested bind.
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      // If the nested bind finds an inner view missing, it throws with that inner id, and this
      // method's own message is not reached.
      com.ixlevel.whochat.databinding.LayoutBottomSelectBinding emptyState = com.ixlevel.whochat.databinding.LayoutBottomSelectBinding.bind(emptyStateView);

      // Reached only after all five lookups and the nested bind succeeded.
      return new LayoutCourseRepresentativeRemoveBinding((LinearLayout) rootView, countText, ivClose, list, searchInput, emptyState);
    }
    // getResourceName gives the missing id's full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
