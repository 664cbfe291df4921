/*
 * Holds typed references to four views of activity_session_all_member under a LinearLayout root: a
 * RecyclerView, a FrameLayout, an edit text and an OcToolBar. Both inflate overloads end in bind.
 * bind looks up each id in a fixed order and builds the holder only when all four are found.
 * Otherwise it throws a NullPointerException naming the first id that was absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_session_all_member.xml.
 */
public final class ActivitySessionAllMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list1;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final OcToolBar toolBar;

  private ActivitySessionAllMemberBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list1,
      @NonNull FrameLayout container,
      @NonNull AppCompatEditText etSearch,
      @NonNull OcToolBar toolBar) {
    this.rootView = rootView;
    this.list1 = list1;
    this.container = container;
    this.etSearch = etSearch;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionAllMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionAllMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached makes the call return the layout root rather than parent, which is the
    // view bind must receive; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_session_all_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionAllMemberBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.list1;
      RecyclerView list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        // Breaking out skips the constructor, and the order of checks decides which id is
        // reported: with list1 present and container absent, the message names container and
        // et_search is never looked up.
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivitySessionAllMemberBinding((LinearLayout) rootView, list1, container, etSearch, toolBar);
    }
    // getResourceName turns the numeric id back into its resource name so the exception message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
