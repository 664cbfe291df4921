/*
 * Binds the views of the fragment_message layout to typed fields. These are a search row, a more
 * icon, a ViewPager2 pager, a TabLayout, an OcToolBar and a line view. inflate builds the tree
 * from that layout and always routes its root through bind. bind resolves all seven children by id
 * in field order before building the object, so a successful bind guarantees every field is
 * non-null. If any lookup fails, bind throws and names the first missing id.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as TextView, so any TextView subclass with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayoutCompat llSearch;

  @NonNull
  public final ViewPager2 recyclerChatFragment;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Declared as a plain View, so a child of any type with this id binds.
   */
  @NonNull
  public final View viewLine;

  private FragmentMessageBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView etSearch,
      @NonNull ImageView ivMore, @NonNull LinearLayoutCompat llSearch,
      @NonNull ViewPager2 recyclerChatFragment, @NonNull TabLayout tab,
      @NonNull OcToolBar toolbar, @NonNull View viewLine) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivMore = ivMore;
    this.llSearch = llSearch;
    this.recyclerChatFragment = recyclerChatFragment;
    this.tab = tab;
    this.toolbar = toolbar;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must place getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than the parent, so bind receives the
    // right view.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's id.
    int id;
    missingId: {
      // Lookups run in field order. If both et_search and tab are absent, only et_search is
      // reported.
      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayoutCompat llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.recycler_chat_fragment;
      ViewPager2 recyclerChatFragment = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChatFragment == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // layout root is another type.
      return new FragmentMessageBinding((LinearLayoutCompat) rootView, etSearch, ivMore, llSearch,
          recyclerChatFragment, tab, toolbar, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the full resource name, for example ending in
    // id/view_line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
