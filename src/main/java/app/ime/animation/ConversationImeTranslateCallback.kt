/*
 * Shifts a view and its recycler view while window insets or an IME panel animate. Two sources
 * drive the same applyTranslation. System inset frames arrive through onProgress. Panel frames
 * arrive through the ImeAnimationDispatcher methods, which pass the panel progress with
 * translateByIme false. onImeAnimationStart sets blockSystemAnimation, so later system frames add
 * the stub height to the panel offset. Either end callback zeroes every translation and clears
 * that flag. The recycler view's offset is derived from the view's and capped by the difference in
 * their heights.
 */
package app.ime.animation

import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelAnimateManager

/**
 * Moves [view] and [recyclerview] along with an insets animation, taking the IME function
 * panel of [imePanelManager] into account:
 * 1. Resets the translation values in [onEnd], to reflect the final state of the animation
 * 2. While the animation runs, translates the views according to the difference between the
 * deferred and the persistent insets and the offset of the IME function panel.
 */
class ConversationImeTranslateCallback(
    val view: View,
    val recyclerview: View,
    val imePanelManager: ImePanelAnimateManager,
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
    dispatchMode: Int = DISPATCH_MODE_STOP
) : WindowInsetsAnimationCompat.Callback(dispatchMode), ImePanelAnimateManager.ImeAnimationDispatcher {

    /**
     * Set by onImeAnimationStart and cleared only by resetTranslations; while it is set, the
     * panel-following branch of applyTranslation adds imeStubView.height.
     */
    private var blockSystemAnimation = false

    init {
        // Throws IllegalArgumentException at construction when the two masks share any type bit,
        // since onProgress subtracts one set of insets from the other.
        require(persistentInsetTypes and deferredInsetTypes == 0) {
            "persistentInsetTypes and deferredInsetTypes can not contain any of " +
                " same WindowInsetsCompat.Type values"
        }
    }

    override fun onImeAnimationStart() {
        blockSystemAnimation = true
    }

    override fun onImeAnimationEnd() {
        resetTranslations()
    }

    /**
     * With translateByIme false, applyTranslation ignores blockSystemAnimation and always gives
     * the view progress plus imeStubView.height.
     */
    override fun onImeAnimationProgress(progress: Float) {
        applyTranslation(0f, progress,  false)
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        resetTranslations()
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        super.onPrepare(animation)
    }

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        // Get the insets of the deferred types that this listener handles
        val typesInset: Insets = insets.getInsets(deferredInsetTypes)
        // Get the persistent inset types
        val otherInset: Insets = insets.getInsets(persistentInsetTypes)
        // Subtract the persistent insets from the deferred ones, clamped at zero
        val diff: Insets = Insets.max(Insets.subtract(typesInset, otherInset), Insets.NONE)
        // Translate the view to reflect the views travel for the current animation frame
        applyTranslation(diff.left - diff.right.toFloat(), diff.top - diff.bottom.toFloat())
        // Insets are returned unchanged; this callback only moves views.
        return insets
    }

    /**
     * Called by both end callbacks. It returns both views to their laid-out positions and stops
     * the blocking of system frames.
     */
    fun resetTranslations() {
        view.translationX = 0f
        view.translationY = 0f
        recyclerview.translationX = 0f
        recyclerview.translationY = 0f

        blockSystemAnimation = false
        Log.d("ConversationAnimation", ">>>onEnd.")
    }

    /**
     * translationX goes to both views unchanged, and a negative Y moves a view up. When
     * translationY is greater (lower on screen) than the panel wrapper's offset and translateByIme
     * is true, the view follows the wrapper instead. For example, translationY -700 against
     * wrapper -900 gives -900, or -900 plus the stub height while blocked. Otherwise the result is
     * translationY plus the stub height.
     */
    fun applyTranslation(translationX: Float, translationY: Float, translateByIme: Boolean = true) {
        view.translationX = translationX
        val viewTranslationY: Float
        if (translationY > imePanelManager.imeFuncController.wrapperView.translationY) {
            if (translateByIme) {
                // Computed only for the log below; the assignment after the log repeats the same
                // choice.
                val calcTranslationY = if (blockSystemAnimation) {
                    imePanelManager.imeFuncController.wrapperView.translationY + imePanelManager.imeStubView.height
                } else {
                    imePanelManager.imeFuncController.wrapperView.translationY + 0f
                }
                Log.d(
                    "ConversationAnimation", "translationY:${calcTranslationY} !!!  " +
                        ">>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                        "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                        " translateByIme:${translateByIme}. isBlockSystemAnimation:$blockSystemAnimation. "
                )
                viewTranslationY = if (!blockSystemAnimation) imePanelManager.imeFuncController.wrapperView.translationY + 0f
                else imePanelManager.imeFuncController.wrapperView.translationY + imePanelManager.imeStubView.height
            } else {
                Log.d(
                    "ConversationAnimation", "translationY:${translationY + imePanelManager.imeStubView.height} !!!  " +
                        ">>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                        "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                        " translateByIme:${translateByIme}." +
                        ""
                )
                viewTranslationY = translationY + imePanelManager.imeStubView.height
            }
        } else {
            Log.d(
                "ConversationAnimation", "translationY:${translationY + imePanelManager.imeStubView.height} !!!  " +
                    ">>> translationY > imePanelManager.imeFuncLayout.translationY:" +
                    "${translationY > imePanelManager.imeFuncController.wrapperView.translationY}." +
                    " translateByIme:${translateByIme}." +
                    ""
            )
            viewTranslationY = translationY + imePanelManager.imeStubView.height
        }
        view.translationY = viewTranslationY

        recyclerview.translationX = translationX
        // Height the view has beyond the recycler view: with a view of 1000 and a recycler of 600
        // this is 400.
        val spaceHeight = view.height - recyclerview.height
        val recyclerViewTranslationY: Float
        // This works out to min(-viewTranslationY, spaceHeight). With spaceHeight 400, a view
        // offset of -300 gives 300 and -500 gives 400. Equal values fall to the else branch, which
        // gives the same number.
        if (spaceHeight > -viewTranslationY) {
            Log.d(
                "ConversationAnimation", "recyclerview --- translationY:${-viewTranslationY} !!!  " +
                    ">>> spaceHeight > -viewTranslationY:" +
                    "${spaceHeight > -viewTranslationY}. translateByIme:${translateByIme}." +
                    " spaceHeight:$spaceHeight."
            )
            recyclerViewTranslationY = -viewTranslationY
        } else {
            Log.d(
                "ConversationAnimation", "recyclerview translationY:${-viewTranslationY - spaceHeight} !!!  " +
                    ">>> spaceHeight>-viewTranslationY:${spaceHeight > -viewTranslationY}. " +
                    "translateByIme:${translateByIme}. spaceHeight:$spaceHeight."
            )
            recyclerViewTranslationY = spaceHeight.toFloat()
        }
        recyclerview.translationY = recyclerViewTranslationY
    }
}
