/*
 * Wraps the my_structs layout: a toolbar, a PublishSearchLayout and two RecyclerViews under a
 * LinearLayoutCompat root. The inflate overloads produce the root and pass it to bind, which
 * searches for the four children by id in a fixed order. If one is missing, bind throws with that
 * view's resource name. Otherwise it returns the binding, and callers set up the lists and search
 * through its public fields while getRoot supplies the root.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.search.PublishSearchLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ActivityMyStructsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Both lists are bare RecyclerViews; this class sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView recyclerDirectoryNavigation;

  @NonNull
  public final RecyclerView recyclerFolderOrMember;

  @NonNull
  public final PublishSearchLayout searchLayout;

  @NonNull
  public final OcToolBar toolbar;

  private ActivityMyStructsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recyclerDirectoryNavigation,
      @NonNull RecyclerView recyclerFolderOrMember,
      @NonNull PublishSearchLayout searchLayout, @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.recyclerDirectoryNavigation = recyclerDirectoryNavigation;
    this.recyclerFolderOrMember = recyclerFolderOrMember;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyStructsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyStructsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root itself; it is added to
    // the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_structs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyStructsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow declared order, so only the first absent id of the four is reported. For
      // example, a layout missing only the toolbar fails on the fourth check, after three
      // successful searches.
      id = R.id.recycler_directory_navigation;
      RecyclerView recyclerDirectoryNavigation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDirectoryNavigation == null) {
        break missingId;
      }

      id = R.id.recycler_folder_or_member;
      RecyclerView recyclerFolderOrMember = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolderOrMember == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // The lookup returns whatever view carries this id. A view of another class under
      // search_layout fails with ClassCastException when it is assigned here, not with the
      // missing-view message.
      PublishSearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMyStructsBinding((LinearLayoutCompat) rootView,
          recyclerDirectoryNavigation, recyclerFolderOrMember, searchLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
