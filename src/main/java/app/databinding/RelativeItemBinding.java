/*
 * Binds a row layout under a RelativeLayout root, with a divider, an icon and two text views. The
 * one-argument inflate delegates with no parent and no attaching. The full inflate creates the
 * layout detached, adds it when asked, and passes the root to bind, which resolves the four views
 * in order and throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class RelativeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSubLabel;

  public RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull View divide,
      @NonNull ImageView icon, @NonNull TextView tvLabel, @NonNull TextView tvSubLabel) {
    this.rootView = rootView;
    this.divide = divide;
    this.icon = icon;
    this.tvLabel = tvLabel;
    this.tvSubLabel = tvSubLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's declared layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root. Attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.layout_relative_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Order is divide, row_icon, row_label, row_sub_label. If only row_sub_label is missing, the
    // first three lookups succeed and the message names row_sub_label.
    missingId: {
      id = ResourceIds.divide;
      View divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      // Field names differ from the ids: icon, tvLabel and tvSubLabel come from row_icon,
      // row_label and row_sub_label.
      id = ResourceIds.row_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.row_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = ResourceIds.row_sub_label;
      TextView tvSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSubLabel == null) {
        break missingId;
      }

      // The cast fails if the root is not a RelativeLayout.
      return new RelativeItemBinding((RelativeLayout) rootView, divide, icon, tvLabel, tvSubLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
