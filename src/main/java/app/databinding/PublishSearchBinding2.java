/*
 * Binds the publish-search layout: a LinearLayoutCompat root holding two RecyclerViews, a
 * PublishSearchLayout and an OcToolBar. inflate creates the tree under a required parent and
 * passes the root to bind. bind resolves the four children in order and throws a
 * NullPointerException naming the first id it cannot find. Callers therefore get either a fully
 * populated holder or an exception, never a partial one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.search.PublishSearchLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class PublishSearchBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView primaryRecyclerView;

  @NonNull
  public final RecyclerView secondaryRecyclerView;

  @NonNull
  public final PublishSearchLayout publishSearchLayout;

  @NonNull
  public final OcToolBar toolbar;

  public PublishSearchBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView primaryRecyclerView, @NonNull RecyclerView secondaryRecyclerView,
      @NonNull PublishSearchLayout publishSearchLayout, @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.primaryRecyclerView = primaryRecyclerView;
    this.secondaryRecyclerView = secondaryRecyclerView;
    this.publishSearchLayout = publishSearchLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishSearchBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two RecyclerViews are told apart only by their ids. Swapping these ids in the layout
      // would silently swap the fields.
      id = ResourceIds.primaryRecyclerView;
      RecyclerView primaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (primaryRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.secondaryRecyclerView;
      RecyclerView secondaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.publishSearchLayout;
      PublishSearchLayout publishSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (publishSearchLayout == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      // A view under this id of a class other than OcToolBar fails the generic cast with
      // ClassCastException, not with the missing-id error.
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is not looked up. It is cast directly, so a layout whose root is not a
      // LinearLayoutCompat throws ClassCastException here after all children were found.
      return new PublishSearchBinding2((LinearLayoutCompat) rootView, primaryRecyclerView,
          secondaryRecyclerView, publishSearchLayout, toolbar);
    }
    // Because lookups stop at the first null, a layout missing both recycler views reports only
    // primaryRecyclerView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PublishSearchBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than parent, which is what
    // bind must receive. addView attaches it afterwards on request.
    View root = inflater.inflate(LayoutIds.publishSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
