/*
 * Keeps a view's focus in step with the IME. When an animation whose type mask includes the IME
 * ends, it posts a check of the root insets. That check requests focus if the IME is visible and
 * clears the view's focus if the IME is hidden. Missing root insets count as hidden.
 */
package app.ime.animation

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

internal class ImeFocusCallback(val view: View, dispatchMode: Int = DISPATCH_MODE_STOP) :
    WindowInsetsAnimationCompat.Callback(dispatchMode) {

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
            view.post(::updateFocus)
        }
    }

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        return insets
    }

    internal fun updateFocus() {
        val imeVisible: Boolean = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        if (imeVisible) {
            view.requestFocus()
        } else if (!imeVisible && view.isFocused) {
            view.clearFocus()
        }
    }
}
