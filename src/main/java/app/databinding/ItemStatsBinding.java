/*
 * Binds a statistics row in a LinearLayoutCompat with an icon, a title text and a value text. bind
 * resolves the three children by id in that order and throws a NullPointerException naming the
 * first missing one; otherwise it wraps them with the cast root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ItemStatsBinding implements ViewBinding {
  public final LinearLayoutCompat root;

  public final AppCompatImageView icon;

  public final TextView titleText;

  public final TextView valueText;

  public ItemStatsBinding(final LinearLayoutCompat root, final AppCompatImageView icon,
      final TextView titleText, final TextView valueText) {
    this.root = root;
    this.icon = icon;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Callers supply an already inflated view, as no inflate method is provided here.
   */
  public static ItemStatsBinding bind(View rootView) {
    int id=0;
    final AppCompatImageView icon;
    final TextView titleText;
    final TextView valueText;
    // Example: if statsIcon and statsTitle are present but statsValue is not, the last assignment
    // leaves id at ResourceIds.statsValue and the message names that view.
    if(((icon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.statsIcon)) == null) || ((titleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.statsTitle)) == null) || ((valueText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.statsValue)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Unchecked cast: a root of another class throws ClassCastException after the children were
    // found.
    return new ItemStatsBinding((LinearLayoutCompat) rootView, icon, titleText, valueText);
  }
}
