/*
 * Contract for creating views inside a ViewGroup by index and binding them by type, with an
 * OnViewClickListener passed to bindView.
 */
package app.util4;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    void bindView(ViewGroup group, int type, OnViewClickListener onClickListener);

    View createView(ViewGroup group, int index);
}
