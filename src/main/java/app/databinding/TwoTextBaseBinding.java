/*
 * Abstract data-binding base that holds two TextViews as final fields. A subclass constructor
 * supplies them and passes obj, view and i on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBaseBinding extends ViewDataBinding {

    public final TextView firstTextView;

    public final TextView secondTextView;

    public TwoTextBaseBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }
}
