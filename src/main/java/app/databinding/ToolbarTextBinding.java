/*
 * Binds a simple screen, a LinearLayoutCompat root with an OcToolBar and one TextView, to typed
 * fields. Both inflate overloads build the tree and pass its root to bind. bind resolves the two
 * children in order and throws a NullPointerException naming the first id it cannot find, so
 * returned holders have both fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ToolbarTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView contentText;

  public ToolbarTextBinding(@NonNull LinearLayoutCompat rootView, @NonNull OcToolBar toolbar,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.toolbar;
      // findChildViewById searches below the root only. A view under this id of another class
      // raises ClassCastException on assignment.
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root is not looked up but cast directly, so a root of another class throws
      // ClassCastException here.
      return new ToolbarTextBinding((LinearLayoutCompat) rootView, toolbar, contentText);
    }
    // With two lookups, the reported name is the toolbar's id if both are absent, since that
    // lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached and without layout parameters from a container. The
    // caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach set to false the inflater returns the new root rather than parent.
    // attachToParent set to true then requires a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.toolbarText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
