/*
 * Binds the member-selection layout: two RecyclerViews, a ViewStub, and an included search bar
 * exposed as its own SearchBarBinding. Both inflate methods end in bind. bind looks up the four
 * ids in order, binds the included bar as soon as its root is found, and throws a
 * NullPointerException naming the first id that is absent.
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
 * Binds fragment_select_member_in_group.xml.
 */
public final class FragmentSelectMemberInGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerSecondary;

  /**
   * Nested binding for the included search bar, built in bind from the view carrying
   * included_layout; the bar's views are reached through this object.
   */
  @NonNull
  public final app.databinding.SearchBarBinding includedLayout;

  @NonNull
  public final RecyclerView recyclerPrimary;

  /**
   * Kept as the ViewStub itself. Inflating it later replaces the stub in the hierarchy, so a bind
   * run after that no longer finds R.id.stub unless the inflated view carries that id.
   */
  @NonNull
  public final ViewStub stub;

  /**
   * Private; instances come only from bind after all four lookups pass.
   */
  private FragmentSelectMemberInGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerSecondary,
      @NonNull app.databinding.SearchBarBinding includedLayout,
      @NonNull RecyclerView recyclerPrimary,
      @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.recyclerSecondary = recyclerSecondary;
    this.includedLayout = includedLayout;
    this.recyclerPrimary = recyclerPrimary;
    this.stub = stub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMemberInGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMemberInGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent; parent still supplies
    // layout params, and a true attach flag needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_select_member_in_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectMemberInGroupBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the constructor and reaches the exception, with id naming the failed
    // lookup.
    missingId: {
      id = R.id.recycler_secondary;
      RecyclerView recyclerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecondary == null) {
        break missingId;
      }

      id = R.id.included_layout;
      // Found as a plain View because the included layout's root is only handed to
      // SearchBarBinding.bind.
      View includedLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includedLayoutView == null) {
        break missingId;
      }
      // Runs before recycler_primary and stub are checked, so whatever this nested bind raises
      // surfaces ahead of those lookups.
      app.databinding.SearchBarBinding includedLayout = app.databinding.SearchBarBinding.bind(includedLayoutView);

      id = R.id.recycler_primary;
      RecyclerView recyclerPrimary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrimary == null) {
        break missingId;
      }

      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new FragmentSelectMemberInGroupBinding((LinearLayout) rootView, recyclerSecondary, includedLayout, recyclerPrimary, stub);
    }
    // Converts whichever of the four ids failed into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
