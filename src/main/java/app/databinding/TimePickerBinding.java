/*
 * Binds a time picker layout rooted at a ConstraintLayout: a title, three dividers, a subtitle and
 * a ScheduleTimePicker. Only bind is offered, so the caller inflates the layout; bind looks up six
 * children in order and throws naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ScheduleTimePicker;

public final class TimePickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ScheduleTimePicker timePicker;

  /**
   * Assigns views that bind has already resolved; no lookups happen here.
   */
  public TimePickerBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull View dividerThird,
      @NonNull TextView subtitleText, @NonNull ScheduleTimePicker timePicker) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.subtitleText = subtitleText;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be the ConstraintLayout root, since it is cast once all six lookups succeed.
   */
  @NonNull
  public static TimePickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.picker_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // dividerFirst is filled from the view with id spacer, not a picker_ id like the other
      // children.
      id = ResourceIds.spacer;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      // Example: if picker_divider_second is missing, the break leaves id at that value, and
      // picker_divider_third, picker_subtitle_text and time_picker are never looked up.
      id = ResourceIds.picker_divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = ResourceIds.picker_divider_third;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = ResourceIds.picker_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.time_picker;
      ScheduleTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Constructor arguments follow field order; the first one is the cast root.
      return new TimePickerBinding((ConstraintLayout) rootView, titleText, dividerFirst,
          dividerSecond, dividerThird, subtitleText, timePicker);
    }
    // id holds the failing lookup's value; getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
