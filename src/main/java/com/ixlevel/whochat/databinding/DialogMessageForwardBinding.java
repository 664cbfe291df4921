/*
 * Holds the views of the message-forward dialog: a user-selection list, a "create" text view, a
 * clear control and a search field, under a LinearLayout root. inflate creates the layout and
 * hands its root to bind. bind finds each child by ID in a fixed order; on the first one not
 * found, it throws with that ID's resource name instead of returning a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds dialog_message_forward.xml.
 */
public final class DialogMessageForwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerSelectUser;

  @NonNull
  public final TextView tvCreate;

  /**
   * Typed as plain View, so a view of any class carrying rl_edit_clear satisfies the lookup.
   */
  @NonNull
  public final View rlEditClear;

  @NonNull
  public final AppCompatEditText etSearch;

  private DialogMessageForwardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerSelectUser,
      @NonNull TextView tvCreate,
      @NonNull View rlEditClear,
      @NonNull AppCompatEditText etSearch) {
    this.rootView = rootView;
    this.recyclerSelectUser = recyclerSelectUser;
    this.tvCreate = tvCreate;
    this.rlEditClear = rlEditClear;
    this.etSearch = etSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageForwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageForwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_message_forward, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageForwardBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id naming the missing view.
    missingId: {
      id = R.id.recycler_select_user;
      RecyclerView recyclerSelectUser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectUser == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.rl_edit_clear;
      // Because the target type is View, no class check can fail here; only the ID's absence
      // causes an error.
      View rlEditClear = ViewBindings.findChildViewById(rootView, id);
      if (rlEditClear == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogMessageForwardBinding((LinearLayout) rootView, recyclerSelectUser, tvCreate, rlEditClear, etSearch);
    }
    // For example, if et_search is absent, the message names et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
