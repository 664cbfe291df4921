/*
 * Abstract data binding base that holds an icon image, a container layout and a text view. A
 * concrete subclass finds these views in its layout and passes them into this constructor.
 * localFieldCount goes to ViewDataBinding, which uses it to track observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of popup_add_and_remove.xml; ImageTextDataBinding binds them.
 */
public abstract class PopupAddAndRemoveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView iconText;

  protected PopupAddAndRemoveBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView iconImage, LinearLayout container, TextView iconText) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.container = container;
    this.iconText = iconText;
  }
}
