/*
 * Holds the views of the all-group-sessions screen: an empty-state ViewStub, left and right
 * RecyclerViews and a search bar panel, under a LinearLayout root. The panel is an included layout
 * wrapped in its own SearchBarBinding. inflate passes the new root to bind. bind finds each child
 * in order and throws naming the first one missing.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_all_grop_session.xml.
 */
public final class FragmentAllGropSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final RecyclerView rightList;

  /**
   * Binding of the included search bar, from the app.databinding package rather than this one.
   */
  @NonNull
  public final app.databinding.SearchBarBinding panel;

  @NonNull
  public final RecyclerView leftList;

  private FragmentAllGropSessionBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub emptyStub,
      @NonNull RecyclerView rightList,
      @NonNull app.databinding.SearchBarBinding panel,
      @NonNull RecyclerView leftList) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.rightList = rightList;
    this.panel = panel;
    this.leftList = leftList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllGropSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllGropSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout's own root reaches bind.
    View root = inflater.inflate(R.layout.fragment_all_grop_session, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllGropSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_stub;
      // A ViewStub that has already been inflated is gone from the hierarchy, so binding such a
      // tree fails at this lookup.
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      id = R.id.right_list;
      RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      id = R.id.panel;
      View panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }
      // The included layout's own bind checks that layout's children and may throw before
      // left_list is even looked up.
      app.databinding.SearchBarBinding panel = app.databinding.SearchBarBinding.bind(panelView);

      id = R.id.left_list;
      RecyclerView leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      // rightList and leftList share a type, so their positions must match the constructor
      // parameters or the lists are swapped.
      return new FragmentAllGropSessionBinding((LinearLayout) rootView, emptyStub, rightList, panel, leftList);
    }
    // id names the lookup that failed, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
