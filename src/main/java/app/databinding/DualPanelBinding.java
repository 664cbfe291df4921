/*
 * Wraps a linear root that holds two required panels. bind finds the first panel and then the
 * second below the root, and keeps both alongside the root. A missing panel ends the lookup and
 * raises a NullPointerException naming that panel's id, so when both are absent only the first
 * panel is reported.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class DualPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat firstPanel;

  @NonNull
  public final LinearLayoutCompat secondPanel;

  public DualPanelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat firstPanel, @NonNull LinearLayoutCompat secondPanel) {
    this.rootView = rootView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DualPanelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = ResourceIds.firstPanel;
      LinearLayoutCompat firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = ResourceIds.secondPanel;
      LinearLayoutCompat secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      // The root is cast only after both panels are found, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view message.
      return new DualPanelBinding((LinearLayoutCompat) rootView, firstPanel, secondPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
