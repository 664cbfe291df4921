/*
 * Styles a TextView as a confirm button: 16sp text, the dialog confirm background drawable and the
 * confirm text colour, each resolved from the view itself.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.widget.TextView
import app.res2.ColorRes
import app.res2.DrawableIds
import resources.ViewResources

internal object DeleteCheckConfirmStyle : (TextView) -> Unit {
    override fun invoke(view: TextView): Unit {
        view.textSize = 16f
        view.background = ViewResources.getDrawable(view, DrawableIds.dialog_confirm_bg)
        view.setTextColor(ViewResources.getColor(view, ColorRes.dialog_confirm_text))
    }
}
