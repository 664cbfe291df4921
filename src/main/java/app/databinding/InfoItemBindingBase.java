/*
 * This abstract data-binding base holds six final view fields for an info item: a title, left and
 * right icons, and value, label and hint texts. Concrete subclasses supply the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    /**
     * The first three arguments go unchanged to ViewDataBinding. The rest are stored exactly as
     * given, with no lookup or null check here.
     */
    public InfoItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
                               ImageView leftIcon, ImageView rightIcon, TextView valueText, TextView labelText,
                               TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.labelText = labelText;
        this.hintText = hintText;
    }
}
