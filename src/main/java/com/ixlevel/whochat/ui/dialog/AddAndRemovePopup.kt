/*
 * Shows a bubble popup with a single button whose label and icon come from isAdd: either the add
 * pair or the remove pair. onCreate styles the bubble and fills in the views. The click handler
 * reads onActionClick only when the tap happens, so the callback can be set before or after
 * creation.
 */
package com.ixlevel.whochat.ui.dialog

import util.DensityUtils
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BubbleAttachPopupView
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.PhoneStrings
import app.res2.ResourceIds

class AddAndRemovePopup(context: Context, val isAdd: Boolean) : BubbleAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return LayoutIds.popupAddAndRemove
    }

    override fun onCreate() {
        super.onCreate()
        setBubbleShadowSize(-1)
        setBubbleRadius(DensityUtils.dp2px(context, 3))
        setBubbleBgColor(context.getColor(ColorRes.popupBubbleColor))
        setArrowWidth(0)
        setArrowHeight(0)

        // isAdd is fixed when the popup is built, so the label and icon are chosen once and stay
        // the same for the popup's life.
        val text = if (isAdd) {
            context.getString(PhoneStrings.addLabel)
        } else {
            context.getString(PhoneStrings.removeLabel)
        }

        val icon = if (isAdd) {
            DrawableIds.addIcon
        } else {
            DrawableIds.removeIcon
        }

        findViewById<TextView>(ResourceIds.addRemoveLabel).text = text
        findViewById<ImageView>(ResourceIds.addRemoveIcon).setImageResource(icon)
        // The click runs dismiss() first and then onActionClick.
        findViewById<LinearLayout>(ResourceIds.addRemoveButton).setOnClickListener {
            dismiss()
            onActionClick?.invoke()
        }

    }

    /**
     * Set this before the user can click. When it is null, a click only runs dismiss().
     */
    var onActionClick: (() -> Unit)? = null

}
