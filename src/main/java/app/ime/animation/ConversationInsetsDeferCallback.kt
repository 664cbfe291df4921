/*
 * Pads the view it receives insets for with the persistent inset types and stores both the insets
 * and that view. onPrepare marks an animation of the deferred types as in progress.
 * onApplyWindowInsets passes that mark, together with each set of insets, to the panel manager.
 * When such an animation ends, onEnd clears the mark and then re-dispatches the stored insets to
 * the stored view, so the panel manager receives them again with deferredInsets false. The
 * callback lets animation dispatch continue into the subtree.
 */
package app.ime.animation

import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelAnimateManager

class ConversationInsetsDeferCallback(
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
    private val panelManager: ImePanelAnimateManager
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE),
    OnApplyWindowInsetsListener {

    /**
     * Latest insets from onApplyWindowInsets; null until the first call, in which case onEnd
     * dispatches nothing.
     */
    private var pendingInsets: WindowInsetsCompat? = null
    private var deferredInsets = false
    private var rootView: View? = null

    init {
        // Throws IllegalArgumentException at construction if the two masks share any type bit.
        require(persistentInsetTypes and deferredInsetTypes == 0) {
            "persistentInsetTypes and deferredInsetTypes can not contain any of " +
                " same WindowInsetsCompat.Type values"
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        rootView = v
        pendingInsets = windowInsets
        val typeInsets: Insets =
            windowInsets.getInsets(if (deferredInsets) persistentInsetTypes else persistentInsetTypes)
        // Apply padding using the persistent inset so that it doesn't overlap with the IME, while
        // it is being shown / hidden
        v.setPadding(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom)

        // Hand the insets to the panel manager; they are returned unconsumed
        panelManager.applyWindowInsets(deferredInsets, windowInsets)

        Log.d(
            "ConversationTranslateDeferringInsetsAnimationCallback",
            ">>>onApplyWindowInsets. deferredInsets:$deferredInsets. typeInsets:$typeInsets."
        )
        // Returned as received, without consuming anything.
        return windowInsets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (deferredInsets && animation.typeMask and deferredInsetTypes != 0) {
            // Cleared before the re-dispatch, so the onApplyWindowInsets call it leads to on this
            // view passes false to the panel manager.
            deferredInsets = false
            // Dispatch the last pending insets so that the UI goes back into the correct state
            pendingInsets?.let {
                rootView?.let { root -> ViewCompat.dispatchApplyWindowInsets(root, it) }
            }
        }
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if (animation.typeMask and deferredInsetTypes != 0) {
            deferredInsets = true
        }

        // Runs for every animation, not just deferred ones; rootView is still null if no insets
        // have arrived yet.
        panelManager.refreshImeHeight(rootView)
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnims: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        return insets
    }
}
