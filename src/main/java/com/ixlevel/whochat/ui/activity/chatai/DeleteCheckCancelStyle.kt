/*
 * Styles a TextView as a cancel label: 16sp text in the dialog cancel colour, looked up through
 * ViewResources.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.widget.TextView
import app.res2.ColorRes
import resources.ViewResources

internal object DeleteCheckCancelStyle : (TextView) -> Unit {
    override fun invoke(view: TextView): Unit {
        view.textSize = 16f
        view.setTextColor(ViewResources.getColor(view, ColorRes.dialog_cancel_text))
    }
}
