/*
 * Binds a chat-list layout whose root is a LinearLayoutCompat. inflate creates the layout,
 * optionally attaches it, and hands it to bind. bind resolves seven child views and one nested
 * search-bar binding by resource id. Lookups run in a fixed order, and the first missing view
 * aborts with a NullPointerException naming its id. The nested SearchBarBinding4 is built from its
 * view before the remaining lookups run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ChatListBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * A nested binding, not a view; the views inside the search bar are reached through this object.
   */
  @NonNull
  public final SearchBarBinding4 searchBar;

  @NonNull
  public final LinearLayoutCompat ulDisplayMode;

  @NonNull
  public final LinearLayoutCompat ulOrderType;

  @NonNull
  public final LinearLayoutCompat ulTagType;

  @NonNull
  public final LinearLayoutCompat ulUnreadType;

  @NonNull
  public final RecyclerView refreshChatList;

  @NonNull
  public final RecyclerView vSearchChat;

  /**
   * Holds the stub reference found at bind time; the field is final, so it is not updated if the
   * stub is later inflated and replaced.
   */
  @NonNull
  public final ViewStub vsStub;

  public ChatListBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull SearchBarBinding4 searchBar, @NonNull LinearLayoutCompat ulDisplayMode,
      @NonNull LinearLayoutCompat ulOrderType, @NonNull LinearLayoutCompat ulTagType,
      @NonNull LinearLayoutCompat ulUnreadType, @NonNull RecyclerView refreshChatList,
      @NonNull RecyclerView vSearchChat, @NonNull ViewStub vsStub) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.ulDisplayMode = ulDisplayMode;
    this.ulOrderType = ulOrderType;
    this.ulTagType = ulTagType;
    this.ulUnreadType = ulUnreadType;
    this.refreshChatList = refreshChatList;
    this.vSearchChat = vSearchChat;
    this.vsStub = vsStub;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view;
    // the view is added below only when attachToParent is true, so one method serves both cases.
    View root = inflater.inflate(LayoutIds.Y0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    missingId: {
      id = ResourceIds.Y5;
      // Found as a plain View and then passed to SearchBarBinding4.bind, which resolves the views
      // inside it; only the resulting binding is stored.
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      SearchBarBinding4 binding_searchBar = SearchBarBinding4.bind(searchBar);

      id = ResourceIds.h7;
      LinearLayoutCompat ulDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (ulDisplayMode == null) {
        break missingId;
      }

      id = ResourceIds.v7;
      LinearLayoutCompat ulOrderType = ViewBindings.findChildViewById(rootView, id);
      if (ulOrderType == null) {
        break missingId;
      }

      id = ResourceIds.w7;
      LinearLayoutCompat ulTagType = ViewBindings.findChildViewById(rootView, id);
      if (ulTagType == null) {
        break missingId;
      }

      id = ResourceIds.y7;
      LinearLayoutCompat ulUnreadType = ViewBindings.findChildViewById(rootView, id);
      if (ulUnreadType == null) {
        break missingId;
      }

      id = ResourceIds.P9;
      RecyclerView refreshChatList = ViewBindings.findChildViewById(rootView, id);
      if (refreshChatList == null) {
        break missingId;
      }

      id = ResourceIds.Z9;
      RecyclerView vSearchChat = ViewBindings.findChildViewById(rootView, id);
      if (vSearchChat == null) {
        break missingId;
      }

      id = ResourceIds.ob;
      ViewStub vsStub = ViewBindings.findChildViewById(rootView, id);
      if (vsStub == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat; any other root type fails
      // here with ClassCastException, after all eight lookups have passed.
      return new ChatListBinding2((LinearLayoutCompat) rootView, binding_searchBar, ulDisplayMode,
          ulOrderType, ulTagType, ulUnreadType, refreshChatList, vSearchChat, vsStub);
    }
    // id still holds the resource of the lookup that returned null, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
