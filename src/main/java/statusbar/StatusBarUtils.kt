package statusbar

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import com.garbetra.base.utils.systembar.immersiveStatusBarOnlyByFlag

/**
 * Reads the status bar height and sets the status bar's look.
 */
object StatusBarUtils {

    /** The system's status_bar_height; 0 when the system defines none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context? = null): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Content draws under a transparent status bar. */
    @JvmStatic
    fun immersive(activity: Activity) = activity.immersiveStatusBarOnlyByFlag()

    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
