/*
 * Wraps a layout with a LinearLayoutCompat root and one ComposeView. inflate loads it detached,
 * attaches it on request and defers to bind, which throws naming the ComposeView ID when it cannot
 * be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ComposeLinearBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final ComposeView composeView;

  public ComposeLinearBinding(LinearLayoutCompat rootView,
      ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static ComposeLinearBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView attaches the view exactly once; a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(LayoutIds.composeLinear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComposeLinearBinding bind(View rootView) {
    // A lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Only the child is looked up; the root comes from casting rootView, so a root that is not a
      // LinearLayoutCompat throws ClassCastException.
      return new ComposeLinearBinding((LinearLayoutCompat) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
