/*
 * Binds a bottom selection bar: a list, a count text and a next text under a LinearLayout root. It
 * is built either through inflate from layout_bottom_select or by bind on an existing view.
 * LayoutCourseRepresentativeRemoveBinding does the latter for its empty_state child. bind looks up
 * three ids in order and throws naming the first one absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_bottom_select.xml.
 */
public final class LayoutBottomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list is looked up first, so a layout missing it fails before the two texts are checked.
   */
  @NonNull
  public final RecyclerView rvBottomSelect;

  @NonNull
  public final TextView tvBottomSelectCount;

  @NonNull
  public final TextView tvBottomSelectNext;

  private LayoutBottomSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBottomSelect,
      @NonNull TextView tvBottomSelectCount,
      @NonNull TextView tvBottomSelectNext) {
    this.rootView = rootView;
    this.rvBottomSelect = rvBottomSelect;
    this.tvBottomSelectCount = tvBottomSelectCount;
    this.tvBottomSelectNext = tvBottomSelectNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only provides layout parameters during inflation; attachment is done afterwards by hand
   * when requested.
   */
  @NonNull
  public static LayoutBottomSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSelectBinding bind(@NonNull View rootView) {
    int id;
    // When the remove layout's empty_state view lacks one of these three ids, the exception raised
    // here names that inner id rather than empty_state.
    missingId: {
      id = R.id.rv_bottom_select;
      RecyclerView rvBottomSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSelect == null) {
        break missingId;
      }

      id = R.id.tv_bottom_select_count;
      TextView tvBottomSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSelectCount == null) {
        break missingId;
      }

      id = R.id.tv_bottom_select_next;
      TextView tvBottomSelectNext = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSelectNext == null) {
        break missingId;
      }

      // All three views were found, so the binding is fully populated.
      return new LayoutBottomSelectBinding((LinearLayout) rootView, rvBottomSelect, tvBottomSelectCount, tvBottomSelectNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
