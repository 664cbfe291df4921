/*
 * Binds an already inflated panel view, with a ConstraintLayout root, to six typed children: two
 * texts, three plain views and a RecyclerView. No inflate method is offered, so callers inflate
 * the layout themselves and pass its root to bind. The field names do not all match the ids they
 * are read from, so the id used in bind is what decides which view each field holds. A missing
 * child ends binding with a NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View panelCenterView;

  @NonNull
  public final View panelTrailingView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView panelBottomText;

  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull View dividerTop, @NonNull View panelCenterView,
      @NonNull View panelTrailingView, @NonNull RecyclerView list,
      @NonNull TextView panelBottomText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dividerTop = dividerTop;
    this.panelCenterView = panelCenterView;
    this.panelTrailingView = panelTrailingView;
    this.list = list;
    this.panelBottomText = panelBottomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.panelTitleText;
      // titleText is filled from the panelTitleText id.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.panelLeadingView;
      // dividerTop holds whatever view carries the panelLeadingView id. Being a plain View, this
      // lookup can fail only when the id is absent.
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds.panelCenterView;
      View panelCenterView = ViewBindings.findChildViewById(rootView, id);
      if (panelCenterView == null) {
        break missingId;
      }

      id = ResourceIds.panelTrailingView;
      View panelTrailingView = ViewBindings.findChildViewById(rootView, id);
      if (panelTrailingView == null) {
        break missingId;
      }

      id = ResourceIds.panelRecyclerView;
      // The field list holds the RecyclerView found under panelRecyclerView. A view of another
      // class there raises ClassCastException on assignment.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.panelBottomText;
      TextView panelBottomText = ViewBindings.findChildViewById(rootView, id);
      if (panelBottomText == null) {
        break missingId;
      }

      // All six children were found non-null. The unchecked cast of rootView is the only check on
      // the root's class.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, titleText, dividerTop,
          panelCenterView, panelTrailingView, list, panelBottomText);
    }
    // id still holds the first id whose lookup returned null. Later ids were never searched, so at
    // most one missing view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
