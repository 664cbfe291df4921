/*
 * Sets a TextView's text size to 16sp and changes nothing else.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.widget.TextView

internal object DeleteCheckContentStyle : (TextView) -> Unit {
    override fun invoke(view: TextView): Unit {
        view.textSize = 16f
    }
}
