package helper

import android.view.View

/** Click helpers of the list screens. */
object ViewUtils {
    /** Takes the clicked view out of reach for half a second, so a double tap opens one screen. */
    fun handleClick(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 500)
    }
}
