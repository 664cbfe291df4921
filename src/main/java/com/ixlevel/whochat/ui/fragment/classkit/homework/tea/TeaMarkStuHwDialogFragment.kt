/*
 * A full-screen dialog where a teacher scores one homework submission with a 0–100 slider and
 * optional feedback text, then submits both through TeaEvaluateViewModel. initView dismisses at
 * once when the homeworkResultId argument is missing; otherwise it sets up the toolbar, the slider
 * and the submit button. Submitting swaps the button icon for a rotating loading image, and both
 * result callbacks restore it through hideLoading. On success the score and feedback are emitted
 * on FlowEventBus under "event_tea_evaluate_hw" before the dialog closes.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework.tea

import util.DensityUtils
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope

import app.extensions.setVisible
import app.extensions.setupHideKeyboardOnClick
import app.res2.DrawableIds
import app.res2.StyleIds
import app.util4.SystemBarsUtils
import app.util4.cancelRotation
import app.util4.setThrottledClickListener
import app.util4.startRotation
import com.ixlevel.whochat.data.network.dto.TeaEvaluateHomeworkParam
import com.ixlevel.whochat.databinding.DialogFragmentTeaMarkStuHwBinding
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.FullScreenBindingDialogFragment

@SuppressLint("SetTextI18n")
class TeaMarkStuHwDialogFragment:
    FullScreenBindingDialogFragment<DialogFragmentTeaMarkStuHwBinding>(DialogFragmentTeaMarkStuHwBinding::inflate) {

    /**
     * Assigned in initView before the submit listener exists; the listener captures the local val
     * of the same name.
     */
    private lateinit var homeworkResultId: String
    private val viewModel by viewModel<TeaEvaluateViewModel>()

    override fun initView() {
        val homeworkResultId = arguments?.getString("homeworkResultId")
        if (homeworkResultId == null) {
            dismiss()
            return
        }
        this.homeworkResultId = homeworkResultId

        requireContext().setupHideKeyboardOnClick()

        setupToolbar()
        setupSeekBar()

        binding.evaluateControls.tvNext.text = "提交"
        binding.evaluateControls.ivNextLoading.setImageResource(DrawableIds.nextIcon)
        binding.evaluateControls.ivNextLoading.setVisible()

        binding.evaluateControls.llNext.setThrottledClickListener {
            binding.evaluateControls.ivNextLoading.setImageResource(DrawableIds.loadingIcon)
            binding.evaluateControls.ivNextLoading.startRotation()
            // The progress is sent as a string and is always within 0..max, so 0 to 100 here.
            val score = binding.scoreSeekBar.progress.toString()
            // Only a null or empty input falls back to the default text; whitespace-only input is
            // sent as typed.
            val feedback = binding.searchInput.text?.toString().takeUnless { it.isNullOrEmpty() } ?: "已批改！"
            viewModel.teaEvaluateHomework(
                TeaEvaluateHomeworkParam(
                    homeworkResultId = homeworkResultId,
                    score = score,
                    feedback = feedback
                ), onSuccess =  {
                    hideLoading()
                    lifecycleScope.launch {
                        OcegToast.showMessageAlt("批改完成")
                        // The event carries the same score and feedback strings that were sent in
                        // the request.
                        val jsonMap =  HashMap<String, String>().apply {
                            put("score", score)
                            put("feedback", feedback)
                        }
                        FlowEventBus.emit("event_tea_evaluate_hw", jsonMap)
                        dismiss()
                    }
                }, onFilure = {
                    hideLoading()
                    if (it != null) {
                        OcegToast.showMessage(it)
                    }
                })
        }
    }

    override fun initListener() {

    }

    private fun setupSeekBar() {
        val seekBar = binding.scoreSeekBar
        // The label position in updateThumbLabel divides by 100, so it assumes this max.
        seekBar.max = 100

        seekBar.progress = 0
        // The start value of 60 is posted so the label is placed against the measured bar width
        // rather than a width of zero.
        seekBar.post { setInitialProgress() }
        // This listener places the label once the first layout gives the bar a width, then removes
        // itself so later layouts do not reposition the label.
        seekBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateThumbLabel()
                binding.scoreSeekBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Listen to slider changes
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateThumbLabel()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }


    private fun setInitialProgress() {
        binding.scoreSeekBar.progress = 60
        updateThumbLabel()
    }

    private fun updateThumbLabel() {
        val seekBar = binding.scoreSeekBar
        val thumbLabel = binding.tipView
        val progress = seekBar.progress

        // Update label text
        thumbLabel.setText(progress.toString())

        val sliderWidth = seekBar.width.toFloat()

        // Label X follows the thumb
        val thumbX = (sliderWidth - DensityUtils.dp2px(requireContext(), 55f)) * progress / 100 + DensityUtils.dp2px(requireContext(), 3.5f)

        // Set label position
        thumbLabel.x = thumbX
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            SystemBarsUtils.applyBarColors(window, false, Color.WHITE, Color.WHITE)


            val params = window.attributes
            params.windowAnimations = StyleIds.dialogAnimation
            window.attributes = params
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationImageResource(DrawableIds.navigationIcon)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        val studentId = arguments?.getString("studentId")
        val studentName = arguments?.getString("studentName")
        // The user info is loaded only when no studentName argument was given; a non-null but
        // empty name skips the lookup and falls through to the generic title.
        lifecycleScope.launch {
            var fullName = studentName
            if (fullName == null && studentId != null) {
                val userInfo = UserInfoManager.instance.loadUserInfo(studentId)
                fullName = userInfo?.name
            }
            if (fullName.isNullOrEmpty()) {
                binding.toolbar.setTitle("批改作业")
            } else {
                binding.toolbar.setTitle("批改" + fullName + "的作业")
            }
        }
    }

    /**
     * Called from both result callbacks; it stops the rotation and any pending view animation
     * before putting back the normal icon.
     */
    private fun hideLoading() {
        val ivLoading = binding.evaluateControls.ivNextLoading
        ivLoading.cancelRotation()
        ivLoading.animate().cancel()
        ivLoading.setImageResource(DrawableIds.nextIcon)
    }
}
