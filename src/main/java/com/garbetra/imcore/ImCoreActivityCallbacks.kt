/*
 * Tracks the resumed activity by weak reference. It reports true on a resume when no activity is
 * tracked, and false when the tracked activity stops.
 */
package com.garbetra.imcore

import android.app.Activity
import imcore.state.ActivityLifecycleAdapter
import java.lang.ref.WeakReference

class ImCoreActivityCallbacks constructor(private val imCoreClient: ImCoreClient) :
    ActivityLifecycleAdapter() {

    override fun onActivityResumed(activity: Activity) {
        if(imCoreClient.resumedActivityRef?.get() == null) {
            imCoreClient.onAppBackgroundChanged(true)
        }
        imCoreClient.resumedActivityRef = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // For example, going from A to B: B resumes while A is still tracked, so no call is made,
        // and B becomes tracked; A then stops but is not tracked, so nothing is reported.
        if(imCoreClient.resumedActivityRef?.get() == activity) {
            imCoreClient.onAppBackgroundChanged(false)
            imCoreClient.resumedActivityRef = null
        }
    }

}
