/*
 * Binds a search-and-add panel: an empty-state text, a close icon, a results list and an editable
 * search field. inflate builds the tree from layout_course_representative_add and passes it to
 * bind. bind resolves four ids in order and throws on the first one missing. Several ids, such as
 * iv_close, result_list and search_input, also appear in LayoutAlumnusSubjectBinding. Each binding
 * searches only beneath its own root, so the shared names do not mix.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_course_representative_add.xml.
 */
public final class LayoutCourseRepresentativeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like the other views: bind fails if empty_text is absent from the layout.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView resultList;

  /**
   * AppCompatEditText here, while the remove layout binds the same search_input id as a plain
   * TextView.
   */
  @NonNull
  public final AppCompatEditText searchInput;

  private LayoutCourseRepresentativeAddBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText,
      @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView resultList,
      @NonNull AppCompatEditText searchInput) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.ivClose = ivClose;
    this.resultList = resultList;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseRepresentativeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView after inflation, which needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutCourseRepresentativeAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_course_representative_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseRepresentativeAddBinding bind(@NonNull View rootView) {
    int id;
    // If search_input is missing, three lookups succeed first, and id ends as R.id.search_input
    // when the block is left.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // Every required view was found before the binding is built.
      return new LayoutCourseRepresentativeAddBinding((LinearLayout) rootView, emptyText, ivClose, resultList, searchInput);
    }
    // Names the missing view through its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
