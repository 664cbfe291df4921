package app.lifecycle

import android.app.Activity
import com.dylanc.longan.activityList

/** The app's live activities. */
object ActivityStack {

    /** Newest first: index 0 is the top activity. */
    fun activities(): List<Activity> = activityList.asReversed()
}
