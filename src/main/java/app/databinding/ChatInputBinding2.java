/*
 * Binds a chat screen laid out as a LinearLayoutCompat holding a text input, input bar, message
 * list, empty-state panel, send button and toolbar. Both inflate overloads inflate
 * LayoutIds.chatInput and hand the new root straight to bind, which looks up six children by id
 * and throws if any is absent. bind can also be called directly on a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ChatInputBinding2 implements ViewBinding {
  public final LinearLayoutCompat root;

  public final AppCompatEditText input;

  public final LinearLayoutCompat inputBar;

  public final RecyclerView messageList;

  public final RelativeLayout emptyState;

  public final ImageView sendButton;

  /**
   * The toolbar id ResourceIds.toolbar is shared with other bindings in this package, so each
   * layout using it must declare an OcToolBar there.
   */
  public final OcToolBar toolbar;

  public ChatInputBinding2(final LinearLayoutCompat root, final AppCompatEditText input,
      final LinearLayoutCompat inputBar, final RecyclerView messageList,
      final RelativeLayout emptyState, final ImageView sendButton, final OcToolBar toolbar) {
    this.root = root;
    this.input = input;
    this.inputBar = inputBar;
    this.messageList = messageList;
    this.emptyState = emptyState;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  public static ChatInputBinding2 bind(View rootView) {
    int id=0;
    final AppCompatEditText input;
    final LinearLayoutCompat inputBar;
    final RecyclerView messageList;
    final RelativeLayout emptyState;
    final ImageView sendButton;
    final OcToolBar toolbar;
    // Lookup order is input, inputBar, messageList, emptyState, sendButton, toolbar; the first
    // absent view is recorded in id and no later ones are searched.
    if(((input = (AppCompatEditText)ViewBindings.findChildViewById(rootView, id = ResourceIds.input)) == null) || ((inputBar = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.inputBar)) == null) || ((messageList = (RecyclerView)ViewBindings.findChildViewById(rootView, id = ResourceIds.messageList)) == null) || ((emptyState = (RelativeLayout)ViewBindings.findChildViewById(rootView, id = ResourceIds.emptyState)) == null) || ((sendButton = (ImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sendButton)) == null) || ((toolbar = (OcToolBar)ViewBindings.findChildViewById(rootView, id = ResourceIds.toolbar)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new ChatInputBinding2((LinearLayoutCompat) rootView, input, inputBar, messageList, emptyState, sendButton, toolbar);
  }

  /**
   * Passes a null parent, so the inflated root is neither attached nor given layout params from a
   * container.
   */
  public static ChatInputBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatInputBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // the parent; attaching is done separately below, and bind always receives the
    // LinearLayoutCompat.
    View root = inflater.inflate(LayoutIds.chatInput, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return ChatInputBinding2.bind(root);
  }
}
