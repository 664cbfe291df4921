/*
 * Binds a header layout under a ConstraintLayout root, with an icon, a toolbar and three text
 * views. The one-argument inflate delegates with no parent and no attaching. The full inflate
 * builds the layout detached, attaches it when asked, and calls bind, which looks up the five
 * views in order and throws on the first absent one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ToolbarHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView tvCell;

  @NonNull
  public final TextView tvSubLabel;

  @NonNull
  public final TextView tvTag;

  public ToolbarHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull OcToolBar toolBar, @NonNull TextView tvCell, @NonNull TextView tvSubLabel,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.icon = icon;
    this.toolBar = toolBar;
    this.tvCell = tvCell;
    this.tvSubLabel = tvSubLabel;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's declared layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root. Attaching needs a non-null parent.
    View root = inflater.inflate(LayoutIds.toolbar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Order is header_icon, tool_bar, tv_cell, tv_sub_label, tv_tag. If only tv_tag is missing,
    // four lookups succeed and the message names tv_tag.
    missingId: {
      // The icon field is filled from the header_icon id, so the field name and the id differ.
      id = ResourceIds.header_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.tv_cell;
      TextView tvCell = ViewBindings.findChildViewById(rootView, id);
      if (tvCell == null) {
        break missingId;
      }

      id = ResourceIds.tv_sub_label;
      TextView tvSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSubLabel == null) {
        break missingId;
      }

      id = ResourceIds.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast fails if the root is not a ConstraintLayout.
      return new ToolbarHeaderBinding((ConstraintLayout) rootView, icon, toolBar, tvCell, tvSubLabel,
          tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
