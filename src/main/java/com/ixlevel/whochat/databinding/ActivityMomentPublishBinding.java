/*
 * Binds the moment publish layout's searchIcon, countText, resultList, etInput and emptyText
 * views. bind checks all five IDs in that order before building an instance. The inflate overloads
 * only create the tree and delegate to bind.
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
 * Binds activity_moment_publish.xml.
 */
public final class ActivityMomentPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final TextView emptyText;

  private ActivityMomentPublishBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView searchIcon,
      @NonNull TextView countText,
      @NonNull RecyclerView resultList,
      @NonNull AppCompatEditText etInput,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.searchIcon = searchIcon;
    this.countText = countText;
    this.resultList = resultList;
    this.etInput = etInput;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because attach is false, inflate returns the layout's root, not parent, which is what bind
    // expects. addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_moment_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentPublishBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID, and the first null jumps past the constructor call with
    // id still set. So a layout missing only et_input reports R.id.et_input, and empty_text is
    // never searched.
    missingId: {
      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.et_input;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ActivityMomentPublishBinding((LinearLayout) rootView, searchIcon, countText, resultList, etInput, emptyText);
    }
    // Resolving the ID to a package:type/name string makes the message readable. The exception
    // thrown is a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
