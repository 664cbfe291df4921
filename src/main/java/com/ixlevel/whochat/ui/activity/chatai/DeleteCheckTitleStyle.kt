/*
 * Sets a TextView's text size to 18sp, larger than the 16sp of the sibling styles.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.widget.TextView

internal object DeleteCheckTitleStyle : (TextView) -> Unit {
    override fun invoke(view: TextView): Unit {
        view.textSize = 18f
    }
}
