/*
 * Abstract base that holds a linear container, four image views and a label for a data-bound
 * layout; a concrete binding class finds the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ChatBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final TextView label;

  public ChatBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat container, ImageView iconFirst, ImageView iconSecond, ImageView iconThird,
      ImageView iconFourth, TextView label) {
    // The ViewDataBinding constructor must run first; the views are then stored as final fields
    // that callers read directly.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.label = label;
  }
}
