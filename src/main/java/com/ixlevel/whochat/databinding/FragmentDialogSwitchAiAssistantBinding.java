/*
 * Wraps the view tree of fragment_dialog_switch_ai_assistant so callers reach its LinearLayout
 * root, a RecyclerView and an OcToolBar through typed fields instead of repeated id lookups.
 * Either inflate overload builds the tree and hands it to bind, which resolves each child by id
 * and constructs the binding. Callers may also call bind directly on a tree they already have. The
 * fields are final and set once in the private constructor, so a binding stays tied to the views
 * found at bind time.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_dialog_switch_ai_assistant.xml.
 */
public final class FragmentDialogSwitchAiAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final OcToolBar toolbar;

  private FragmentDialogSwitchAiAssistantBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSwitchAiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSwitchAiAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters for the
    // root. Attaching, when requested, happens on the next lines, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_switch_ai_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSwitchAiAssistantBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit. If recycler_view is found but
    // toolbar is not, id equals R.id.toolbar at the break, so the exception names toolbar.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDialogSwitchAiAssistantBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
