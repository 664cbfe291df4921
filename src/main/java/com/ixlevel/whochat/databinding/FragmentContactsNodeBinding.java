/*
 * Gives typed access to the fragment_contacts_node layout under a LinearLayout root. The layout
 * holds two RecyclerViews, a toolbar, a search layout, a search edit text, a side bar, a node-type
 * text and icon, and a FrameLayout container. The inflate overloads inflate the layout and pass
 * the root to bind, which finds the nine views in a fixed order. Lookup stops at the first missing
 * view and throws NullPointerException naming it; otherwise all nine go to the private constructor
 * and stay fixed.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ixlevel.whochat.ui.view.search.SearchLayout;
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
import com.ixlevel.whochat.ui.view.OcToolBar;
import com.ixlevel.whochat.ui.view.sort.SideBar;

/**
 * Binds fragment_contacts_node.xml.
 */
public final class FragmentContactsNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the recyclerview ID, separate from contactList, which uses contact_list; the two
   * are distinct views even though both are RecyclerViews.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final SearchLayout searchLayout;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvNodeType;

  @NonNull
  public final AppCompatImageView ivNodeType;

  @NonNull
  public final FrameLayout container;

  private FragmentContactsNodeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview,
      @NonNull OcToolBar toolBar,
      @NonNull SearchLayout searchLayout,
      @NonNull AppCompatEditText etSearch,
      @NonNull RecyclerView contactList,
      @NonNull SideBar sideBar,
      @NonNull TextView tvNodeType,
      @NonNull AppCompatImageView ivNodeType,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.toolBar = toolBar;
    this.searchLayout = searchLayout;
    this.etSearch = etSearch;
    this.contactList = contactList;
    this.sideBar = sideBar;
    this.tvNodeType = tvNodeType;
    this.ivNodeType = ivNodeType;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach stays false in the inflater call. The root is added to parent afterwards only if
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentContactsNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contacts_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsNodeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so a break carries the failing ID to the throw. With
    // side_bar absent, for example, the five lookups before it succeed, the rest are skipped, and
    // side_bar is named.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.search_layout;
      SearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.contact_list;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_node_type;
      TextView tvNodeType = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeType == null) {
        break missingId;
      }

      id = R.id.iv_node_type;
      AppCompatImageView ivNodeType = ViewBindings.findChildViewById(rootView, id);
      if (ivNodeType == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned a view; the cast then requires the layout
      // root to be a LinearLayout.
      return new FragmentContactsNodeBinding((LinearLayout) rootView, recyclerview, toolBar, searchLayout, etSearch, contactList, sideBar, tvNodeType, ivNodeType, container);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
