/*
 * A positioned XPopup popup whose content layout comes from LayoutIds.positionView.
 */
package com.ixlevel.whochat.startup

import android.content.Context
import app.res2.LayoutIds
import com.lxj.xpopup.core.PositionPopupView

class PositionView(context: Context) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int {
        return LayoutIds.positionView
    }

}
