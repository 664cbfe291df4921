/*
 * Gives typed handles to an image, a list and an OcToolBar in a layout rooted in a
 * LinearLayoutCompat. The inflate overloads produce the root and pass it to bind. bind looks the
 * three children up by id, image first, and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ListToolbarBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final OcToolBar toolBar;

  public ListToolbarBinding2(@NonNull LinearLayoutCompat rootView, @NonNull ImageView image,
      @NonNull RecyclerView recyclerView, @NonNull OcToolBar toolBar) {
    this.rootView = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListToolbarBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListToolbarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only after inflation, via addView, which throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(LayoutIds.listToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListToolbarBinding2 bind(@NonNull View rootView) {
    // Set before each lookup so the failure path reports the id that was being searched.
    int id;
    missingId: {
      id = ResourceIds.listImage;
      ImageView image = ViewBindings.findChildViewById(rootView, ResourceIds.listImage);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.listRecyclerView;
      // listRecyclerView is this layout's own list id; EditFormBinding and the search bindings use
      // other ids.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ResourceIds.listRecyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolBar;
      // Shares ResourceIds.toolBar with the other toolbar bindings in this package.
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, ResourceIds.toolBar);
      if (toolBar == null) {
        break missingId;
      }

      // Requires a LinearLayoutCompat root; a different root type throws ClassCastException.
      return new ListToolbarBinding2((LinearLayoutCompat) rootView, image, recyclerView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
