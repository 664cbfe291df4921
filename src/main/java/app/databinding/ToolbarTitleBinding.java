/*
 * Binds a layout under a LinearLayoutCompat root, with body and header containers, a toolbar and a
 * title text. The one-argument inflate delegates with no parent and no attaching. The full inflate
 * creates the layout detached, adds it when asked, and passes the root to bind, which resolves the
 * four views in order and throws naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ToolbarTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat body;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ToolbarTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat body, @NonNull LinearLayoutCompat header,
      @NonNull OcToolBar toolBar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.body = body;
    this.header = header;
    this.toolBar = toolBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.toolbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Order is body, header, tool_bar, tv_title. If header and tv_title are both missing, the
    // message names header, because the search stops at the first failure.
    missingId: {
      id = ResourceIds.body;
      LinearLayoutCompat body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = ResourceIds.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails if the root is not a LinearLayoutCompat. body and header are separate
      // children of that root, not the root itself.
      return new ToolbarTitleBinding((LinearLayoutCompat) rootView, body, header, toolBar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
