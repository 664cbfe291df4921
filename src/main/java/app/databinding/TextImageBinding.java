/*
 * Abstract data binding base that holds a title text, an icon image, a subtitle text and a detail
 * text view. A subclass resolves these views and passes them up with its component, its root and
 * its count of observed fields. It declares no inflate or bind method.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * DataBinding class with a title TextView, an icon ImageView,
 * a subtitle TextView and a detail TextView.
 */
public abstract class TextImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView detailView;

  /**
   * Views must come in title, icon, subtitle, detail order. Three of them are TextViews, so a
   * mix-up would still compile.
   */
  public TextImageBinding(Object component, View view, int localFieldCount,
      TextView titleView, ImageView iconView, TextView subtitleView, TextView detailView) {
    super(component, view, localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
  }
}
