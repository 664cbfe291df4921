package util

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Prepares the window of a call screen: it shows over the lock screen and turns the screen on, so
 * a call that arrives while the phone is locked can be answered.
 */
object RtcInitializer {
    fun init(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }
}
