/*
 * Callback that receives a position and the clicked View; ViewFactory.bindView takes one.
 */
package app.util4;

import android.view.View;

public interface OnViewClickListener {
    void onChildClick(int pos, View v);
}
