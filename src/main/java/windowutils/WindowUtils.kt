package windowutils

import android.view.Gravity
import android.view.Window
import android.view.WindowManager

/** Window settings of the app's dialogs. */
object WindowUtils {
    /** Centres a dialog's window, as wide as the screen less [marginPx] on each side, its height its content's. */
    fun applyStyle(window: Window, marginPx: Int) {
        val width = window.context.resources.displayMetrics.widthPixels - 2 * marginPx
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }
}
