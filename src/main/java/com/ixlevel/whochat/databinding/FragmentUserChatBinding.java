/*
 * Holds typed references to the views of the user chat fragment layout, so callers do not repeat
 * id lookups. Callers either call inflate, which builds the view tree and passes it to bind, or
 * call bind on a tree they already have. bind checks each required id in a fixed order. It returns
 * the filled object, or throws an exception that names the first id it could not find. The nested
 * input section gets its own binding object, reached through includedLayout.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.ime.ImeAnimateViewGroup;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_user_chat.xml.
 */
public final class FragmentUserChatBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns; bind casts the given view to
   * LinearLayout, so any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included input section, made by passing the view with id included_layout to
   * that class's own bind.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.LayoutUserChatInputBinding includedLayout;

  @NonNull
  public final ImeAnimateViewGroup imeContainer;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final OcToolBar toolBar;

  private FragmentUserChatBinding(@NonNull LinearLayout rootView,
      @NonNull com.ixlevel.whochat.databinding.LayoutUserChatInputBinding includedLayout,
      @NonNull ImeAnimateViewGroup imeContainer,
      @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText,
      @NonNull OcToolBar toolBar) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.imeContainer = imeContainer;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so parent only supplies layout parameters, then
   * adds the view here when asked; with attachToParent true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static FragmentUserChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before testing the result, so a break leaves id naming the
    // absent view; if tool_bar is missing, the five earlier lookups pass and the message ends with
    // the name of tool_bar. Only the first miss is ever reported.
    missingId: {
      id = R.id.included_layout;
      View includedLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (includedLayoutView == null) {
        break missingId;
      }
      // The included layout has its own binding type, so its raw view is wrapped here before the
      // remaining ids are looked up.
      com.ixlevel.whochat.databinding.LayoutUserChatInputBinding includedLayout = com.ixlevel.whochat.databinding.LayoutUserChatInputBinding.bind(includedLayoutView);

      id = R.id.ime_container;
      ImeAnimateViewGroup imeContainer = ViewBindings.findChildViewById(rootView, id);
      if (imeContainer == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentUserChatBinding((LinearLayout) rootView, includedLayout, imeContainer, frameLayout, recyclerView, titleText, toolBar);
    }
    // getResourceName turns the numeric id back into its full resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
