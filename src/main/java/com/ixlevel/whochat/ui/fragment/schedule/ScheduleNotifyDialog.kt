package com.ixlevel.whochat.ui.fragment.schedule

import util.DensityUtils
import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import app.res2.LayoutIds

class ScheduleNotifyDialog(context: Context) : PositionPopupView(context) {
    override fun onCreate() {
        super.onCreate()

    }

    override fun getImplLayoutId(): Int = LayoutIds.dialog_schedule_notify

    /**
     * The popup is as wide as the screen width that DensityUtils reports.
     */
    override fun getPopupWidth(): Int = DensityUtils.screenWidth()
}
