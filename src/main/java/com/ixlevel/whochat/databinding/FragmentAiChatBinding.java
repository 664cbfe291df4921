/*
 * Holds the views of the AI chat screen: a message list, a prompt list, a PanelExtension input and
 * a ViewStub, under a LinearLayout root. inflate creates the layout and passes the root to bind.
 * bind looks up the four children in order and either builds the binding or throws naming the
 * first one missing.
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
import com.ixlevel.whochat.imkit.keyboard.PanelExtension;

/**
 * Binds fragment_ai_chat.xml.
 */
public final class FragmentAiChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final RecyclerView promptList;

  @NonNull
  public final PanelExtension ocInput;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so this reference is only useful
   * before that happens.
   */
  @NonNull
  public final ViewStub assistantFloatStub;

  private FragmentAiChatBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageList,
      @NonNull RecyclerView promptList,
      @NonNull PanelExtension ocInput,
      @NonNull ViewStub assistantFloatStub) {
    this.rootView = rootView;
    this.messageList = messageList;
    this.promptList = promptList;
    this.ocInput = ocInput;
    this.assistantFloatStub = assistantFloatStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so this layout's own root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_ai_chat, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.prompt_list;
      RecyclerView promptList = ViewBindings.findChildViewById(rootView, id);
      if (promptList == null) {
        break missingId;
      }

      id = R.id.oc_input;
      PanelExtension ocInput = ViewBindings.findChildViewById(rootView, id);
      if (ocInput == null) {
        break missingId;
      }

      id = R.id.assistant_float_stub;
      // If the stub has already been inflated on this hierarchy, it is no longer found and bind
      // throws here.
      ViewStub assistantFloatStub = ViewBindings.findChildViewById(rootView, id);
      if (assistantFloatStub == null) {
        break missingId;
      }

      // messageList and promptList share a type, so swapping their order here would still compile
      // but would assign each list to the wrong field.
      return new FragmentAiChatBinding((LinearLayout) rootView, messageList, promptList, ocInput, assistantFloatStub);
    }
    // id holds whichever lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
