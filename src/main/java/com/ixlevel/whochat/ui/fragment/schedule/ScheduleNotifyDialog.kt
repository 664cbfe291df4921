package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import app.res2.LayoutIds
import util.ScreenHelper

class ScheduleNotifyDialog(context: Context) : PositionPopupView(context) {
    override fun B() {
        super.B()

    }

    override fun getImplLayoutId(): Int = LayoutIds.dialog_schedule_notify

    /**
     * The popup is as wide as the screen width that ScreenHelper reports.
     */
    override fun getPopupWidth(): Int = ScreenHelper.screenWidth()
}
