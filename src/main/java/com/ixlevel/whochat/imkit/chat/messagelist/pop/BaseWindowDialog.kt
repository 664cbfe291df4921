/*
 * Base for full-screen dialogs that put a subclass layout under a shared toolbar while shrinking
 * the host activity window. onCreateView builds the toolbar frame, nests the getLayoutId layout in
 * contentLayout, then runs initView and initData. onStart enlarges the dialog window, saves the
 * activity attributes once and resizes the activity window. onDismiss restores those attributes
 * and resets the flag, so the next start saves a fresh copy.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import util.DensityUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import app.databinding.ToolbarLinearBinding
import app.res2.DrawableIds
import com.ixlevel.whochat.ui.view.OcToolBar

/**
 * 窗口全屏Dialog
 */
@StabilityInferred(parameters = 0)
abstract class BaseWindowDialog : DialogFragment() {
    lateinit var _binding: ToolbarLinearBinding
    /**
     * Snapshot of the activity window attributes taken before this dialog changes them, written
     * back in onDismiss.
     */
    val windowParams = WindowManager.LayoutParams()
    /**
     * Keeps a repeated onStart, such as after returning from background, from overwriting the
     * snapshot with already-shrunk attributes.
     */
    private var activityParamsSaved = false

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    val toolbar: OcToolBar get() = _binding.toolBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ToolbarLinearBinding.inflate(inflater, container, false)
        val view = inflater.inflate(getLayoutId(), _binding.contentLayout, false)
        _binding.contentLayout.addView(view)
        _binding.toolBar.setNavigationImageResource(DrawableIds.navigationIcon)
        _binding.toolBar.setNavigationVisibility(android.view.View.VISIBLE)
        _binding.toolBar.setNavigationOnClickListener { dismiss() }
        _binding.toolBar.hideDivider()
        // Consumes the back key only on release and only when handleBackPress returns true;
        // otherwise the dialog's default back handling runs.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
                    && event.action == KeyEvent.ACTION_UP
                    && handleBackPress()
        }
        // Subclass hooks run after the toolbar is configured, so they can override its navigation
        // and divider.
        initView(view)
        initData()
        return _binding.root
    }

    /**
     * @return 是否消费事件
     */
    open fun handleBackPress(): Boolean = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().window.attributes = windowParams
        activityParamsSaved = false
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = requireDialog().window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val avoidSoftInputWindowParams = dialogWindow.attributes
            avoidSoftInputWindowParams.gravity = Gravity.BOTTOM
            avoidSoftInputWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            avoidSoftInputWindowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            avoidSoftInputWindowParams.dimAmount = 0f
            avoidSoftInputWindowParams.flags =
                avoidSoftInputWindowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dialogWindow.attributes = avoidSoftInputWindowParams
        }

        // The activity window, not the dialog window, is moved to the bottom and given a reduced
        // height below.
        val window = requireActivity().window
        val windowParams = window.attributes

        if (!activityParamsSaved) {
            this.windowParams.copyFrom(windowParams)
            activityParamsSaved = true
        }

        windowParams.dimAmount = 0f
        windowParams.gravity = Gravity.BOTTOM
        val typedArray = requireContext().obtainStyledAttributes(
            intArrayOf(android.R.attr.actionBarSize)
        )

        // Falls back to the DensityUtils action bar height when the theme defines no
        // actionBarSize.
        val toolbarHeight =
            typedArray.getDimension(0, DensityUtils.getActionBarHeight(requireContext())).toInt()
        typedArray.recycle()

        // For example, a 2400px screen with 20dp as 60px and a 168px toolbar gives 2400 - 60 - 168
        // = 2172px.
        windowParams.height =
            DensityUtils.getScreenHeight(requireContext()) -
                    DensityUtils.dp2px(requireContext(), 20) - toolbarHeight
        window.attributes = windowParams
    }
}
