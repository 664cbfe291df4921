package app.helper

import android.app.Activity
import statusbar.StatusBarUtils

/** Sets up a screen's window: content under the status bar, in the given bar colour. */
object ActivityHelper {

    fun setup(activity: Activity, statusBarColor: Int) {
        StatusBarUtils.immersive(activity)
        StatusBarUtils.setColor(activity, statusBarColor)
    }
}
