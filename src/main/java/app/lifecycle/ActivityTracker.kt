/*
 * Keeps a weak reference to the most recently created or resumed activity, so other code can fetch
 * it through getActivity without keeping it from being collected. Tracking happens only once these
 * callbacks are registered with the Application.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        private var activityRef: WeakReference<Activity>? = null

        // 获取
        fun getActivity(): Activity? = activityRef?.get()

        // 记录
        fun trackActivity(activity: Activity?) {
            // The identity check avoids a new reference when the same activity resumes again; a
            // null activity leaves the old reference in place.
            if (activity != null && activityRef?.get() !== activity) {
                activityRef = WeakReference(activity)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { trackActivity(activity) }
    override fun onActivityResumed(activity: Activity) { trackActivity(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
