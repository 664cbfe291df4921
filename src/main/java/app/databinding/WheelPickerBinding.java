/*
 * Binds a picker layout holding two divider views, a title text, a subtitle text and four
 * WheelView instances under a ConstraintLayout root. There is no inflate method, so a caller
 * inflates the layout and passes its root to bind. bind looks up the eight children in field order
 * and returns them in one holder, or throws naming the first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.zyyoona7.wheel.WheelView;

public final class WheelPickerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View topDivider;

  public final View bottomDivider;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * The four wheel fields come from firstWheel through fourthWheel in order: wvStartH from
   * firstWheel, wvStartM from secondWheel, wvEndH from thirdWheel and wvEndM from fourthWheel.
   */
  public final WheelView wvStartH;

  public final WheelView wvStartM;

  public final WheelView wvEndH;

  public final WheelView wvEndM;

  public WheelPickerBinding(ConstraintLayout rootView, View topDivider,
      View bottomDivider, TextView titleText, TextView subtitleText,
      WheelView wvStartH, WheelView wvStartM, WheelView wvEndH,
      WheelView wvEndM) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.wvStartH = wvStartH;
    this.wvStartM = wvStartM;
    this.wvEndH = wvEndH;
    this.wvEndM = wvEndM;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WheelPickerBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.wheelTopDivider;
      // Dividers are typed as View, so any widget with this ID passes the lookup.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.wheelBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ResourceIds.wheelTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.wheelSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.firstWheel;
      WheelView wvStartH = ViewBindings.findChildViewById(rootView, id);
      if (wvStartH == null) {
        break missingId;
      }

      id = ResourceIds.secondWheel;
      WheelView wvStartM = ViewBindings.findChildViewById(rootView, id);
      if (wvStartM == null) {
        break missingId;
      }

      id = ResourceIds.thirdWheel;
      WheelView wvEndH = ViewBindings.findChildViewById(rootView, id);
      if (wvEndH == null) {
        break missingId;
      }

      id = ResourceIds.fourthWheel;
      WheelView wvEndM = ViewBindings.findChildViewById(rootView, id);
      if (wvEndM == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all eight lookups succeed; a root of
      // another type throws ClassCastException here.
      return new WheelPickerBinding((ConstraintLayout) rootView, topDivider, bottomDivider,
          titleText, subtitleText, wvStartH, wvStartM, wvEndH, wvEndM);
    }
    // id still holds the ID of the failed lookup; for example, a layout missing only the third
    // wheel reports thirdWheel's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
