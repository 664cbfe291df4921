/*
 * Shifts a single view as window insets or an IME panel animate, in the same flow as the
 * conversation callback. System frames arrive through onProgress, panel frames through the
 * dispatcher methods with translateByIme false, and the start and end calls toggle
 * blockSystemAnimation and zero the translation. The difference is in the panel-following branch
 * without blocking. There the code compares the panel wrapper's offset with the manager's cached
 * height and can move that wrapper itself.
 */
package app.ime.animation

import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelAnimateManager
import kotlin.math.abs

/**
 * Moves [view] along with an insets animation, taking the IME function panel of
 * [imePanelManager] into account:
 * 1. Resets the view's translation values in [onEnd], to reflect the final state of the animation
 * 2. While the animation runs, translates the view according to the difference between the
 * deferred and the persistent insets and the offset of the IME function panel.
 */
class MessageHolderImeTranslateCallback(
    val view: View,
    val imePanelManager: ImePanelAnimateManager,
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
    dispatchMode: Int
) : WindowInsetsAnimationCompat.Callback(dispatchMode), ImePanelAnimateManager.ImeAnimationDispatcher {

    /**
     * True from onImeAnimationStart until resetTranslations; while it is true, applyTranslation
     * uses the wrapper offset plus the stub height.
     */
    private var blockSystemAnimation = false

    override fun onImeAnimationStart() {
        blockSystemAnimation = true
    }

    override fun onImeAnimationEnd() {
        resetTranslations()
    }

    /**
     * translateByIme false means the view gets progress plus imeStubView.height, whichever side of
     * the wrapper offset progress falls on.
     */
    override fun onImeAnimationProgress(progress: Float) {
        applyTranslation(0f, progress, false)
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        resetTranslations()
    }

    /**
     * Example: an IME bottom inset of 800 over a persistent bottom of 100 gives diff.bottom 700,
     * so applyTranslation receives Y -700. A negative difference clamps to 0.
     */
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Get the insets of the deferred types that this listener handles
        val typesInset: Insets = insets.getInsets(deferredInsetTypes)
        // Get the persistent inset types
        val otherInset: Insets = insets.getInsets(persistentInsetTypes)
        // Subtract the persistent insets from the deferred ones, clamped at zero
        val diff: Insets = Insets.max(Insets.subtract(typesInset, otherInset), Insets.NONE)
        // Translate the view to reflect the views travel for the current animation frame
        applyTranslation(diff.left - diff.right.toFloat(), diff.top - diff.bottom.toFloat())
        return insets
    }

    /**
     * Leaves the panel wrapper's translation as applyTranslation last set it; only this view and
     * the flag are reset.
     */
    fun resetTranslations() {
        view.translationX = 0f
        view.translationY = 0f

        blockSystemAnimation = false
    }

    /**
     * Picks the view's Y from several cases. If translationY is not greater than the wrapper
     * offset, or translateByIme is false, the result is translationY plus the stub height. While
     * blocked, the result is the wrapper offset plus the stub height. Otherwise the wrapper's
     * absolute offset is compared with cachedHeight(), with null treated as 0.
     */
    fun applyTranslation(translationX: Float, translationY: Float, translateByIme: Boolean = true) {
        view.translationX = translationX
        val viewTranslationY: Float
        if (translationY > imePanelManager.imeFuncController.wrapperView.translationY) {
            if (translateByIme) {
                if (!blockSystemAnimation) {
                    // Here the wrapper is offset beyond the cached height, so it is eased back by
                    // a tenth of translationY. For example, with height 600, wrapper -800 and
                    // translationY -500, the result is -800 + 50 = -750, which is written to the
                    // wrapper and used because 750 > 600.
                    if (abs(imePanelManager.imeFuncController.wrapperView.translationY) > imePanelManager.cachedHeight() ?: 0f) {
                        val floatValue = imePanelManager.cachedHeight() ?: 0f
                        val translationResultY: Float = imePanelManager.imeFuncController.wrapperView.translationY - ((translationY / 10))
                        // This writes to the manager's wrapper view, so every later read in this
                        // call, including the log below, sees the new offset.
                        imePanelManager.imeFuncController.wrapperView.translationY = translationResultY
                        Log.d(
                            "MessageHolderTranslateDeferringInsetsAnimationCallback",
                            "translationY:${translationY}. translationResultY:${if (abs(translationResultY) > floatValue) translationResultY else -floatValue} !!!" +
                                " 【imeFuncController.偏移[${abs(imePanelManager.imeFuncController.wrapperView.translationY)}] > " +
                                "imePanelManager.高度[${imePanelManager.cachedHeight()}]】" +
                                " >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                                "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                                " translateByIme:${translateByIme}. isBlockSystemAnimation:$blockSystemAnimation. "
                        )
                        // If the eased offset falls to the cached height or within it, the view is
                        // held at minus that height instead.
                        viewTranslationY = if (abs(translationResultY) > floatValue) translationResultY else -floatValue
                    } else if (abs(imePanelManager.imeFuncController.wrapperView.translationY) == imePanelManager.cachedHeight() ?: 0f) {
                        Log.d(
                            "MessageHolderTranslateDeferringInsetsAnimationCallback",
                            "translationY:${translationY}. translationResultY:0.0 !!!" +
                                " 【imeFuncController.偏移[${abs(imePanelManager.imeFuncController.wrapperView.translationY)}] = " +
                                "imePanelManager.高度[${imePanelManager.cachedHeight()}]】" +
                                " >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                                "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                                " translateByIme:${translateByIme}. isBlockSystemAnimation:$blockSystemAnimation. "
                        )
                        // When the wrapper offset equals the cached height in magnitude, the view
                        // is not moved.
                        viewTranslationY = 0f
                    } else {
                        // When the wrapper is within the cached height, the view copies the
                        // wrapper's offset.
                        val translationResultY: Float = imePanelManager.imeFuncController.wrapperView.translationY + 0f
                        Log.d(
                            "MessageHolderTranslateDeferringInsetsAnimationCallback",
                            "translationY:${translationY}. translationResultY:${translationResultY} !!!" +
                                " 【imeFuncController.偏移[${abs(imePanelManager.imeFuncController.wrapperView.translationY)}] < " +
                                "imePanelManager.高度[${imePanelManager.cachedHeight()}]】" +
                                " >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                                "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                                " translateByIme:${translateByIme}. isBlockSystemAnimation:$blockSystemAnimation. "
                        )
                        viewTranslationY = translationResultY
                    }
                } else {
                    Log.d(
                        "MessageHolderTranslateDeferringInsetsAnimationCallback",
                        "translationY:${translationY}. translationResultY:${imePanelManager.imeFuncController.wrapperView.translationY + imePanelManager.imeStubView.height} !!!" +
                            "  >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                            "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                            " translateByIme:${translateByIme}. isBlockSystemAnimation:$blockSystemAnimation. "
                    )
                    // While blocked, the view sits the stub height below the wrapper offset: a
                    // wrapper at -900 and a stub of 150 give -750.
                    viewTranslationY = imePanelManager.imeFuncController.wrapperView.translationY + imePanelManager.imeStubView.height
                }
            } else {
                Log.d(
                    "MessageHolderTranslateDeferringInsetsAnimationCallback",
                    "translationY:${translationY}. translationResultY:${translationY + imePanelManager.imeStubView.height} !!!" +
                        "  >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                        "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                        " translateByIme:${translateByIme}." +
                        ""
                )
                viewTranslationY = translationY + imePanelManager.imeStubView.height
            }
        } else {
            Log.d(
                "MessageHolderTranslateDeferringInsetsAnimationCallback",
                "translationY:${translationY}. translationResultY:${translationY + imePanelManager.imeStubView.height} !!!" +
                    "  >>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                    "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                    " translateByIme:${translateByIme}." +
                    ""
            )
            // If translationY is at or above the wrapper offset, the view follows translationY
            // plus the stub height, for example -700 + 150 = -550.
            viewTranslationY = translationY + imePanelManager.imeStubView.height
        }
        view.translationY = viewTranslationY
    }
}
