/*
 * Shows a horizontal bubble tip popup built from its own layout. The tip text replaces the
 * layout's text only when it is non-empty; an empty text keeps whatever the layout already shows.
 */
package com.ixlevel.whochat.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BubbleHorizontalAttachPopupView
import app.res2.LayoutIds
import app.res2.ResourceIds

@SuppressLint("ViewConstructor")
class ExtraAiEntranceTipDialog(context: Context, val text: String = "") : BubbleHorizontalAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return LayoutIds.dialogExtraAiEntranceTip
    }

    override fun onCreate() {
        super.onCreate()
        if (text.isNotEmpty()) {
            findViewById<TextView>(ResourceIds.tipText).text = text
        }

        Q(0)
        S(0)
        R(0)
        P(0)
        O(0)
    }
}
