/*
 * Binds a layout made of a FrameLayout content area and an OcToolBar under a LinearLayoutCompat
 * root. inflate loads the layout detached, optionally adds it to a parent and passes the root to
 * bind. bind looks up the frame first and then the tool bar, and throws naming whichever is
 * missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class FrameToolbarBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final FrameLayout contentFrame;

  public final OcToolBar toolBar;

  public FrameToolbarBinding(LinearLayoutCompat rootView,
      FrameLayout contentFrame, OcToolBar toolBar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolBar = toolBar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is never attached and gets no layout params from a
   * container.
   */
  public static FrameToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.frameToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameToolbarBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      // If both views are absent, only the content frame ID is reported, because its lookup runs
      // first.
      id = ResourceIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new FrameToolbarBinding((LinearLayoutCompat) rootView, contentFrame, toolBar);
    }
    // Converts the last tried ID to its resource name, so the message names the view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
