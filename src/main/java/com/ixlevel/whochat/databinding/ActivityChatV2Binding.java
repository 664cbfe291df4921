/*
 * Exposes the chat screen's message list, input container and toolbar as typed fields over a
 * LinearLayout root. Callers inflate through one of the two inflate methods, or call bind on an
 * existing tree. Either way bind verifies the three required children before anything is returned,
 * so none of the fields can be null.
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
import com.ixlevel.whochat.imkit.widget.view.ime.ImeContainerView;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_chat_v2.xml.
 */
public final class ActivityChatV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImeContainerView imeContainer;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final OcToolBar toolbar;

  private ActivityChatV2Binding(@NonNull LinearLayout rootView,
      @NonNull ImeContainerView imeContainer,
      @NonNull RecyclerView rvMessages,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.imeContainer = imeContainer;
    this.rvMessages = rvMessages;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached by the inflater itself; attaching happens only through the
    // addView call, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ime_container, rv_messages, toolbar, and the first null breaks out.
    // id is assigned before each lookup so that the message after the block names the view that
    // was not found.
    missingId: {
      id = R.id.ime_container;
      ImeContainerView imeContainer = ViewBindings.findChildViewById(rootView, id);
      if (imeContainer == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The LinearLayout cast assumes the layout's
      // root element is a LinearLayout.
      return new ActivityChatV2Binding((LinearLayout) rootView, imeContainer, rvMessages, toolbar);
    }
    // Builds the exception text from the resource name of the missing id, for example the name of
    // R.id.rv_messages when the message list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
