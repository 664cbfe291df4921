/*
 * Full-screen editor for a calendar description of at most 300 characters. A text watcher keeps
 * the counter label up to date and cuts longer input back to 300 characters. Submitting passes the
 * trimmed text to the confirm callback and closes the editor. Callers register their callbacks
 * through the chainable setters before showing the dialog. The close control also runs the cancel
 * callback, while the back control only dismisses.
 */
package com.ixlevel.whochat.ui.dialog

import util.DensityUtils
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import app.databinding.DetailFormBinding

import statusbar.StatusBarUtils
import app.res2.LayoutIds

class ScheduleCalendarDesSettingDialog(context: Context) : FullScreenPopupView(context) {
    private lateinit var binding: DetailFormBinding
    private var confirmListener: ((des: String) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = LayoutIds.schedule_calendar_des_setting

    override fun onCreate() {
        super.onCreate()
        binding = DetailFormBinding.bind(popupImplView)

        binding.dividerMiddle.layoutParams.height = DensityUtils.dpToPx(context, 54) + StatusBarUtils.getStatusBarHeight()
        binding.dividerTop.setOnClickListener(::onBackClick)
        binding.spacer.setOnClickListener(::onCloseClick)

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    setWordCount(0)
                    return
                }
                val size = s.length
                // Pasting 310 characters shows a toast and replaces the text with its first 300.
                // That setText fires this watcher again with length 300, which then sets the
                // counter to "300/300".
                if (size > 300) {
                    ToastUtils.showShort("描述内容不能超过300个字符")
                    binding.inputField.setText(s.subSequence(0, 300))
                } else {
                    setWordCount(size)
                }
            }

        })
        binding.captionText.setOnClickListener(::onSubmitClick)
    }


    private fun setWordCount(count: Int) {
        binding.labelThird.text = "$count/300"
    }

    private fun onSubmitClick(view: View) {
        // Whitespace-only input counts as empty, so nothing is sent and the editor stays open.
        if (binding.inputField.text.toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入描述内容")
            return
        }
        confirmListener?.invoke(binding.inputField.text.toString().trim())
        dismiss()
    }

    private fun onCloseClick(view: View) {
        // The cancel callback runs after dismissal has been requested, and the back control never
        // calls it.
        dismiss()
        cancelListener?.invoke()
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    /**
     * Each setter stores a single callback, replacing any earlier one, and returns this dialog so
     * the calls can be chained inside asCustom.
     */
    fun setOnCancel(block: () -> Unit): ScheduleCalendarDesSettingDialog {
        cancelListener = block
        return this
    }

    fun setOnConfirm(block: (des: String) -> Unit): ScheduleCalendarDesSettingDialog {
        confirmListener = block
        return this
    }
}
