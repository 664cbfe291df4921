/*
 * Coordinates the soft keyboard with in-app panels of each ImePanelType for an input area. Window
 * insets passed to applyWindowInsets pad a content container found in imeStubView, and the
 * keyboard appearing or hiding becomes a panel switch. togglePanel and switchToPanel decide
 * whether to show the keyboard, hide it, or move the controller's wrapperView up or down by its
 * height, then notify ImePanelListeners. The slide animation reports to ImeAnimationDispatchers.
 * imeFuncController and imeStubView are lateinit and must be assigned before insets, toggles or
 * height refreshes arrive.
 */
package com.ixlevel.whochat.imkit.widget.view.ime

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max
import app.res2.ResourceIds
import app.util4.hideKeyboard
import app.util4.showKeyboard
class ImePanelAnimateManager {

    /**
     * Supplies wrapperView, whose translationY moves the panels, and receives panel and height
     * callbacks.
     */
    lateinit var imeFuncController: ImeFuncViewController

    /**
     * Updated before any side effect in switchToPanel, so listeners get both the old and the new
     * type.
     */
    var currentPanelType: ImePanelType = ImePanelType.IME_NONE

    lateinit var imeStubView: ViewGroup

    /**
     * Found in imeStubView on first padding change, then reused.
     */
    private var contentView: View? = null

    /**
     * Start fires only when a sliding panel replaces the keyboard; progress and end fire only from
     * animateWrapperTranslation.
     */
    interface ImeAnimationDispatcher {
        fun onImeAnimationStart()

        fun onImeAnimationEnd()

        /**
         * Receives the animated translationY in pixels, not a 0..1 fraction, e.g. 0 down to -825.
         */
        fun onImeAnimationProgress(progress: Float)
    }

    interface ImePanelListener {
        fun onImePanelChanged(preType: ImePanelType, curType: ImePanelType)
    }

    private val imePanelListeners: ArrayList<ImePanelListener> by lazy { ArrayList() }

    private val imeAnimationDispatchers: ArrayList<ImeAnimationDispatcher> by lazy { ArrayList() }

    fun addImeAnimationDispatcher(imeAnimationDispatcher: ImeAnimationDispatcher) {
        imeAnimationDispatchers.add(imeAnimationDispatcher)
    }

    /**
     * Null until a positive height is measured; this class never clears it once set.
     */
    private var cachedImeHeight: Float? = null

    /**
     * Keyboard height without the navigation bar, e.g. ime bottom 1000 minus nav 130 gives 870;
     * null with no view, no root insets, or a result of zero or less.
     */
    private fun computeImeHeight(heightView: View? = null): Float? {
        val view = heightView ?: if (::imeStubView.isInitialized) imeStubView else null
        if (view != null) {
            val windowInsets = ViewCompat.getRootWindowInsets(view)
            if (windowInsets != null) {
                val imeHeight =
                    windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom - windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                if (imeHeight > 0) {
                    return imeHeight.toFloat()
                }
            }
        }
        return null
    }

    private fun resolveImeHeight(heightView: View? = null): Float? {
        // A null result leaves the cache empty so the next call retries; the controller hears the
        // height only on the first success.
        if (cachedImeHeight == null) {
            val imeHeight = computeImeHeight(heightView)
            imeHeight?.also {
                imeFuncController.onPanelHeightChanged(it)
            }
            cachedImeHeight = imeHeight
        }
        Log.d(TAG, "imeHeight:${cachedImeHeight}.")
        return cachedImeHeight
    }

    fun cachedHeight(): Float? = cachedImeHeight

    /**
     * With a non-null view, measures against that view instead of imeStubView.
     */
    fun refreshImeHeight(view: View?) {
        resolveImeHeight(view)
    }

    private fun applyBottomPadding(bottom: Int) {
        var view = contentView
        if (view == null) {
            view = imeStubView.findViewById(ResourceIds.vg_content_container)
            contentView = view
        }
        view?.also {
            Log.d("zzz", "ImePanelManager --- setPadding bottom:$bottom.")
            it.setPadding(it.paddingStart, it.paddingTop, it.paddingRight, bottom)
        }
    }

    private fun animateWrapperTranslation(translationYValue: Int) {
        // Moves from the current translationY to minus the value: a positive value lifts the
        // wrapper by that many pixels, 0 brings it back.
        ObjectAnimator.ofFloat(imeFuncController.wrapperView, "translationY", -translationYValue.toFloat()).apply {
            duration = 200L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // Bottom padding is zero while the wrapper moves and equals the full distance
                    // once it ends, e.g. 825 px after sliding an 825 px panel in.
                    applyBottomPadding(0)
                }

                override fun onAnimationEnd(p0: Animator) {
                    for (imeAnimationDispatcher in imeAnimationDispatchers) {
                        imeAnimationDispatcher.onImeAnimationEnd()
                    }
                    applyBottomPadding(translationYValue)
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

            })
            addUpdateListener {
                val currentValue = it.animatedValue as Float
                Log.d("Animator", " - UpdateListener - currentValue:${currentValue}.")
                for (imeAnimationDispatcher in imeAnimationDispatchers) {
                    imeAnimationDispatcher.onImeAnimationProgress(currentValue)
                }
            }
            start()
        }
    }

    fun applyWindowInsets(isNavigationBarShow: Boolean, windowInsets: WindowInsetsCompat) {
        // Without a shown navigation bar, the keyboard inset minus the navigation inset, per side.
        var finalInsets = if (isNavigationBarShow) {
            windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        } else {
            Insets.subtract(
                windowInsets.getInsets(WindowInsetsCompat.Type.ime()),
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            )
        }
        // In the navigation-bar branch finalInsets is that inset itself, so this always holds
        // there and zeroes the bottom.
        if (isNavigationBarShow && finalInsets.bottom == windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom) {
            finalInsets = Insets.of(Rect(finalInsets.left, finalInsets.top, finalInsets.right, 0))
        }
        // The subtraction can go negative, e.g. hidden keyboard 0 minus nav 130 gives -130,
        // clamped to 0.
        val bottom = max(finalInsets.bottom, 0)
        // 需要在这里判断是否panel占据导致keyboard消失导致
        var newBottom = bottom
        // Keyboard gone while the wrapper is still lifted means a sliding panel holds that space,
        // e.g. bottom 0 and wrapper height 825 give padding 825.
        if (!isNavigationBarShow && bottom == 0 && imeFuncController.wrapperView.translationY < 0.0f) {
            // keyboard area occupied by our own panel
            if (imeFuncController.wrapperView.height > 0) {
                newBottom += imeFuncController.wrapperView.height
            }
        }
        val view = contentView ?: imeStubView.findViewById<View>(ResourceIds.vg_content_container).also {
            contentView = it
        }
        view?.also {
            Log.d("zzz", "ImePanelManager --- setPadding bottom:$newBottom.")
            it.setPadding(finalInsets.left, finalInsets.top, finalInsets.right, newBottom)
        }
        // Panel switching only runs when isNavigationBarShow is false; a hidden keyboard while in
        // IME_INPUT becomes IME_NONE, which matches no branch in switchToPanel, so only listeners
        // are told.
        if (!isNavigationBarShow && windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
            imeFuncController.wrapperView.translationY = 0f
            togglePanel(ImePanelType.IME_INPUT)
        } else if (!isNavigationBarShow && currentPanelType == ImePanelType.IME_INPUT) {
            switchToPanel(ImePanelType.IME_NONE)
        }
    }

    fun addImePanelListener(imePanelListener: ImePanelListener) {
        imePanelListeners.add(imePanelListener)
    }

    fun togglePanel(newPanelType: ImePanelType) {
        Log.d("zzz", "imePanelType:$currentPanelType. newPanelType:$newPanelType.")
        // EMOJI and MORE act as toggles: asking for the one already shown returns to the keyboard,
        // e.g. EMOJI while EMOJI gives INPUT; other types pass through unchanged.
        val resolvedType = when (newPanelType) {
            ImePanelType.IME_EMOJI ->
                if (currentPanelType == ImePanelType.IME_EMOJI)
                    ImePanelType.IME_INPUT
                else
                    ImePanelType.IME_EMOJI

            ImePanelType.IME_MORE ->
                if (currentPanelType == ImePanelType.IME_MORE) {
                    ImePanelType.IME_INPUT
                } else
                    ImePanelType.IME_MORE

            else -> newPanelType
        }
        switchToPanel(resolvedType)
    }

    companion object {

        private const val TAG = "ImePanelAnimateManager"
    }

    /**
     * Panels shown by translating wrapperView; the fixed type does not move it.
     */
    private val slidingPanelTypes = arrayListOf(
        ImePanelType.IME_EMOJI, ImePanelType.IME_MORE, ImePanelType.IME_VOICE
    )

    private val fixedPanelTypes = arrayListOf(
        ImePanelType.IME_PIC
    )

    private fun switchToPanel(targetPanelType: ImePanelType) {
        val oldPanelType = currentPanelType
        currentPanelType = targetPanelType
        if (targetPanelType == ImePanelType.IME_INPUT) {
            imeFuncController.wrapperView.showKeyboard()
        } else if (slidingPanelTypes.contains(targetPanelType)) {
            imeFuncController.onFuncPanelChanged(targetPanelType)
            // From the keyboard the wrapper jumps straight to minus its height, because the
            // keyboard already fills that space; the later insets pass then pads by that height.
            // Between sliding panels only onFuncPanelChanged runs; from any other type the panel
            // slides in over 200 ms.
            if (oldPanelType == ImePanelType.IME_INPUT) {
                imeFuncController.wrapperView.translationY = -imeFuncController.wrapperView.height.toFloat()
                // already occupied by keyboard
                for (imeAnimationDispatcher in imeAnimationDispatchers) {
                    imeAnimationDispatcher.onImeAnimationStart()
                }
                imeFuncController.wrapperView.hideKeyboard()
            } else if (!slidingPanelTypes.contains(oldPanelType)) {
                // no sliding panel was shown before, slide the new one in
                animateWrapperTranslation(imeFuncController.wrapperView.height)
            }
        } else if (fixedPanelTypes.contains(targetPanelType)) {
            // From the keyboard with a laid-out stub, only the keyboard is hidden; from a sliding
            // panel with a laid-out stub, the wrapper slides back to 0; with a stub height of 0
            // nothing moves.
            if (oldPanelType == ImePanelType.IME_INPUT && imeStubView.height > 0) {
                imeStubView.hideKeyboard()
            } else if (oldPanelType == ImePanelType.IME_EMOJI || oldPanelType == ImePanelType.IME_MORE || oldPanelType == ImePanelType.IME_VOICE || oldPanelType == ImePanelType.IME_INPUT) {
                if (imeStubView.height > 0) {
                    animateWrapperTranslation(0)
                }
            }
        }
        // Fires on every switch, even when the target equals the old type.
        imePanelListeners.forEach { it.onImePanelChanged(oldPanelType, targetPanelType) }
    }
}
