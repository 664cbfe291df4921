/*
 * Gives typed handles to the title, calendar, three marker views and subtitle of a layout rooted
 * in a ConstraintLayout. Only bind is offered, so the caller inflates the layout and passes its
 * root. bind looks up each child by resource id in a fixed order. It either returns a filled
 * holder or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;

import app.res2.ResourceIds;

public final class CalendarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final View markerOne;

  @NonNull
  public final View markerThree;

  @NonNull
  public final View markerTwo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The parameters run title, calendar, markerOne, markerTwo, markerThree, subtitle, which is not
   * the field declaration order. bind passes its arguments in this parameter order.
   */
  public CalendarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull CalendarView calendar, @NonNull View markerOne, @NonNull View markerTwo,
      @NonNull View markerThree, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.calendar = calendar;
    this.markerOne = markerOne;
    this.markerTwo = markerTwo;
    this.markerThree = markerThree;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails the code after the block
    // reports exactly that id.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below. The return at its end
    // runs only when all six views were found.
    missingId: {
      id = ResourceIds.calendarTitle;
      // ViewBindings.findChildViewById searches below rootView and returns null if rootView is not
      // a ViewGroup or no descendant has the id. A view of another class carrying the id fails
      // with ClassCastException at this assignment.
      TextView title = ViewBindings.findChildViewById(rootView, ResourceIds.calendarTitle);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, ResourceIds.calendar);
      if (calendar == null) {
        break missingId;
      }

      id = ResourceIds.markerOne;
      View markerOne = ViewBindings.findChildViewById(rootView, ResourceIds.markerOne);
      if (markerOne == null) {
        break missingId;
      }

      id = ResourceIds.markerTwo;
      View markerTwo = ViewBindings.findChildViewById(rootView, ResourceIds.markerTwo);
      if (markerTwo == null) {
        break missingId;
      }

      id = ResourceIds.markerThree;
      View markerThree = ViewBindings.findChildViewById(rootView, ResourceIds.markerThree);
      if (markerThree == null) {
        break missingId;
      }

      id = ResourceIds.calendarSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, ResourceIds.calendarSubtitle);
      if (subtitle == null) {
        break missingId;
      }

      return new CalendarBinding((ConstraintLayout) rootView, title, calendar, markerOne, markerTwo,
          markerThree, subtitle);
    }
    // getResourceName yields the full "package:type/entry" name, so the message shows a readable
    // id rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
