/*
 * Abstract data-binding base holding the views of a range-slider layout: a RangeSeekBar, several
 * text labels and two divider views. The constructor forwards the binding component, root and
 * observed-field count to ViewDataBinding and stores the views. Variable handling and binding
 * execution are left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jaygoo.widget.RangeSeekBar;

public abstract class RangeSliderDataBinding extends ViewDataBinding {
  /**
   * The dividers are typed as plain View, so any view class carrying their ids fits.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final TextView minLabel;

  @NonNull
  public final TextView maxLabel;

  @NonNull
  public final TextView startText;

  public RangeSliderDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, TextView endText, TextView hintText, View topDivider,
      RangeSeekBar rangeSeekBar, TextView minLabel, TextView maxLabel, TextView startText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.endText = endText;
    this.hintText = hintText;
    this.topDivider = topDivider;
    this.rangeSeekBar = rangeSeekBar;
    this.minLabel = minLabel;
    this.maxLabel = maxLabel;
    this.startText = startText;
  }
}
