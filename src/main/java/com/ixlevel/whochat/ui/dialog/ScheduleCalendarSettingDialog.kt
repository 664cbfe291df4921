/*
 * Full-screen editor for one calendar's settings, found by id in the view model's cached list. The
 * description row opens the description editor. A confirmed result is shown in the row and marks
 * the dialog as changed, which makes the back arrow ask for confirmation before leaving. Saving
 * copies the shown text into the cached setting object and sends it through the view model in the
 * activity's lifecycle scope. If the call fails, the previous description is restored.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.ixlevel.whochat.data.network.dto.CalendarSetting
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.databinding.ProfileDetailBinding
import statusbar.StatusBarUtils
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import org.koin.java.KoinJavaComponent
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import ext.colorOf
import ext.drawableOf

class ScheduleCalendarSettingDialog(context: Context, val calendarId: String) :
    FullScreenPopupView(context) {
    private lateinit var binding: ProfileDetailBinding
    /**
     * Null when no cached setting has this id or the list has no value yet; saving then does
     * nothing.
     */
    private var setting: CalendarSetting? = null
    /**
     * Only a confirmed description edit sets this, and nothing resets it. Its only use is deciding
     * whether leaving needs confirmation.
     */
    private var changed = false
    private val vm by KoinJavaComponent.inject<ScheduleViewModel>(ScheduleViewModel::class.java)
    override fun getImplLayoutId(): Int = LayoutIds.schedule_calendar_setting

    override fun onCreate() {
        super.onCreate()
        binding = ProfileDetailBinding.bind(this.popupImplView)

        binding.toolBar.setTitle("日历设置")
        binding.toolBar.setNavigationOnClickListener {
            if (changed) {
                showExitDialog()
            } else {
                dismiss()
            }
        }
        binding.toolBar.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0)

        // A one-time read of the current LiveData value, not an observation, so later updates to
        // the list do not reach this dialog.
        setting = vm.calendarSettingsLiveData.value?.find { it.calendarId == calendarId }
        binding.fourthText.text = setting?.description

        binding.fourthText.setOnClickListener(::onDescriptionClick)
        binding.secondText.setOnClickListener(::onSaveClick)
    }

    private fun onSaveClick(view: View) {
        handleUpateCalendarSetting()
    }

    private fun onDescriptionClick(view: View) {
        XPopup.Builder(context).isRequestFocus(true).autoOpenSoftInput(true).asCustom(
            ScheduleCalendarDesSettingDialog(context)
                .setOnConfirm {
                    binding.fourthText.text = it
                    changed = true
                }
                .setOnCancel {
                    // Closing the description editor also dismisses this settings dialog.
                    dismiss()
                }
        ).show()
    }

    fun showExitDialog() {
        MessageDialog(
            context,
            "确定退出当前设置吗？",
            "退出后，将无法保存日历的更改"
        ).withCancelStyle { it.apply {
            text = "继续编辑"
            background = drawableOf(DrawableIds.cancel_button_bg)
            setTextColor(colorOf(ColorRes.cancel_button_text))
        } }.withConfirmStyle { it.apply {
            text = "退出"
            background = drawableOf(DrawableIds.confirm_button_bg)
            setTextColor(colorOf(ColorRes.confirm_button_text))
        } }.withConfirmClick {
            dismiss()
        }.show()
    }

    fun handleUpateCalendarSetting() {
        // The popup's context must be an AppCompatActivity, or this cast throws.
        val context = context as AppCompatActivity
        context.lifecycleScope.launch {
            val calendarSetting = setting ?: return@launch
            val previousDescription = calendarSetting.description
            // The cached object is changed in place before the request, so the view model's list
            // already holds the new text while the call is pending.
            calendarSetting.description = binding.fourthText.text.toString()
            val res = vm.setCalendarSetting(calendarId, calendarSetting)
            when (res) {
                is NetworkResult.Success -> {
                    OcegToast.showMessageAlt("设置成功")
                    dismiss()
                }

                is NetworkResult.Error -> {
                    // On error the old text is put back into the cached setting. Results other
                    // than success or error keep the edited text.
                    calendarSetting.description = previousDescription
                    ToastUtils.showShort(res.message)
                }

                else -> {
                    // do nothing

                }
            }
        }
    }
}
