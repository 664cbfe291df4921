/*
 * Keeps the chat input area and the aiTypeView list above the soft keyboard while the window draws
 * behind the system bars. Each insets pass pads rootView for the bars, gives monitorView a bottom
 * padding equal to the keyboard height above the bars, and reports the change through the
 * constructor lambdas. During a keyboard animation the calls come as onPrepare, the insets pass,
 * onStart, onProgress per frame and onEnd. They share insetsAnimating and startImeHeight, move the
 * input area by translation while the keyboard moves, and at the end turn that translation back
 * into padding.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView

class AiInsetsController @SuppressLint("RestrictedApi") constructor(
    window: Window,
    private val rootView: View,
    /**
     * AI消息展示区域
     */
    private val monitorView: View,
    private val aiTypeView: RecyclerView,
    /**
     * 输入框区域
     */
    private val inputHolderView: View,
    private val onImeVisibleChanged: (Boolean) -> Unit = {},
    private val onWindowInsetsChanged: () -> Unit = {},
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP),
    OnApplyWindowInsetsListener {

    init {
        // 用应用内容填充全屏，使 IME 动画与应用内容同步。
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(rootView, this)
        // With DISPATCH_MODE_STOP, rootView receives the keyboard animation events and does not
        // pass them on to its children.
        ViewCompat.setWindowInsetsAnimationCallback(rootView, this)
    }

    /**
     * 更新IME变化时的相关布局高低
     */
    private fun updateImeTranslation(imeHeight: Int) {
        Log.d("zzz", "ime高度变化:$imeHeight.")

        inputHolderView.translationY = -imeHeight.toFloat()
        aiTypeView.translationY = -imeHeight.toFloat()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Read from the view's current root insets rather than the passed ones, and false when
        // those are null.
        val imeVisible = ViewCompat.getRootWindowInsets(v)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

        // 避免状态栏或导航栏遮挡
        rootView.updatePadding(
            top = barInsets.top,
            bottom = barInsets.bottom,
            left = barInsets.left,
            right = barInsets.right,
        )

        // An IME bottom of 900 with a 48 system bar gives 852; a hidden keyboard with bottom 0
        // gives max(-48, 0) = 0.
        val imeHeight = Insets.max(Insets.subtract(imeInsets, barInsets), Insets.NONE).bottom

        Log.d(
            "zzz",
            "imeVisible:$imeVisible. imeHeight:$imeHeight. monitorView.paddingBottom:${monitorView.paddingBottom}. inputHolderView.paddingBottom:${inputHolderView.paddingBottom}"
        )

        // When both paddings already match, neither callback fires for a repeated dispatch of the
        // same height.
        if (monitorView.paddingBottom == imeHeight && inputHolderView.paddingBottom == imeHeight) {
            Log.d(
                "zzz",
                "imeVisible:$imeVisible. imeHeight:$imeHeight. monitorView.paddingBottom:${monitorView.paddingBottom}. inputHolderView.paddingBottom:${inputHolderView.paddingBottom}. 不处理"
            )
        } else {
            monitorView.updatePadding(bottom = imeHeight)
            // During an insets animation the input area loses its padding here. onProgress
            // translates it while the keyboard moves, and onEnd copies monitorView's padding back.
            inputHolderView.updatePadding(bottom = if (insetsAnimating) 0 else imeHeight)

            aiTypeView.translationY = 0f

            onImeVisibleChanged.invoke(imeVisible)
            onWindowInsetsChanged.invoke()
        }

        return insets
    }

    // True from onPrepare to onEnd; an insets pass during an animation reads it and leaves
    // inputHolderView unpadded for onProgress to translate.
    private var insetsAnimating = false

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        super.onPrepare(animation)
        insetsAnimating = true
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        super.onEnd(animation)
        insetsAnimating = false

        inputHolderView.translationY = 0f
        aiTypeView.translationY = 0f

        // monitorView got the final keyboard height in the insets pass, so copying it keeps the
        // input area in place now that its translation is zero.
        inputHolderView.updatePadding(bottom = monitorView.paddingBottom)
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        val imeHeight = Insets.max(Insets.subtract(imeInsets, barInsets), Insets.NONE).bottom

        // Elvis binds before the comparison, so frames above the start height are skipped, as is
        // any nonzero height before onStart has run.
        if (imeHeight > startImeHeight ?: 0) {
            // 高度超过动画起始高度时不处理
            return insets
        }

        // Also skipped when the start height is no larger than the bottom bar, e.g. 40 against 48.
        if ((startImeHeight ?: 0) <= barInsets.bottom) {
            return insets
        }

        updateImeTranslation(imeHeight)

        return insets
    }

    var startImeHeight: Int? = null

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat,
    ): WindowInsetsAnimationCompat.BoundsCompat {
        // Bounds bottoms of 900 and 48 give 852; the value stays set after the animation ends.
        startImeHeight = (bounds.upperBound.bottom - bounds.lowerBound.bottom)

        return super.onStart(animation, bounds)
    }
}
