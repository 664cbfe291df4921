/*
 * Side drawer whose settings control opens the calendar settings dialog for the first calendar in
 * the view model's cached settings.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.DrawerPopupView
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import app.databinding.DetailPanelBinding
import com.lxj.xpopup.XPopup
import org.koin.java.KoinJavaComponent
import app.res2.LayoutIds

class ScheduleDrawer(context: Context) : DrawerPopupView(context) {
    private lateinit var binding: DetailPanelBinding
    /**
     * The view model is resolved lazily from Koin on first use.
     */
    private val vm by KoinJavaComponent.inject<ScheduleViewModel>(ScheduleViewModel::class.java)
    override fun getImplLayoutId(): Int = LayoutIds.schedule_drawer

    override fun onCreate() {
        super.onCreate()
        binding = DetailPanelBinding.bind(this.popupImplView)

        binding.separator.setOnClickListener(::onSettingClick)
    }

    private fun onSettingClick(view: View) {
        // With no settings loaded, the id is an empty string. The settings dialog then finds no
        // matching setting, and its save does nothing.
        val calendarId = vm.calendarSettingsLiveData.value?.firstOrNull()?.calendarId ?: ""
        val dialog = XPopup.Builder(context)
            .isRequestFocus(true)
        dialog.asCustom(
            ScheduleCalendarSettingDialog(context, calendarId)
        ).show()
    }
}
