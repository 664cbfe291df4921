/*
 * Binds a search panel layout that holds two lists, a text input and a close icon. inflate creates
 * the tree from layout_alumnus_subject and passes it to bind. bind looks up four ids in order and
 * throws on the first one missing. Callers then read the public fields directly. The two
 * RecyclerView fields are told apart only by their ids, recyclerview_search_subject and
 * result_list.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_alumnus_subject.xml.
 */
public final class LayoutAlumnusSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of two RecyclerViews here; bind fills it from recyclerview_search_subject, not from
   * result_list.
   */
  @NonNull
  public final RecyclerView recyclerviewSearchSubject;

  /**
   * Typed as AppCompatEditText, so callers get the editable text field without a cast.
   */
  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final AppCompatImageView ivClose;

  private LayoutAlumnusSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewSearchSubject,
      @NonNull AppCompatEditText searchInput,
      @NonNull RecyclerView resultList,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.recyclerviewSearchSubject = recyclerviewSearchSubject;
    this.searchInput = searchInput;
    this.resultList = resultList;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlumnusSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and adding by hand means the root is attached at most once;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutAlumnusSubjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alumnus_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlumnusSubjectBinding bind(@NonNull View rootView) {
    int id;
    // If result_list is absent, the first two lookups pass, id holds R.id.result_list at the
    // break, and iv_close is never searched.
    missingId: {
      id = R.id.recyclerview_search_subject;
      RecyclerView recyclerviewSearchSubject = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSearchSubject == null) {
        break missingId;
      }

      id = R.id.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Each of the four views was found before this point.
      return new LayoutAlumnusSubjectBinding((LinearLayout) rootView, recyclerviewSearchSubject, searchInput, resultList, ivClose);
    }
    // The numeric id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
