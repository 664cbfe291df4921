/*
 * Reacts to activity lifecycle events so the floating window can follow the app's activities, and
 * does nothing while the helper is disabled. On resume, the helper decides per activity class
 * whether insertion is allowed; the answer is cached in allowedCache and passed to
 * platformProvider.r, and the first allowed resume also passes the activity to platformProvider.p.
 * Create, start, pause and stop only call helper.lifecycleListener() and drop its result, while
 * save-state and destroy do nothing.
 */
package app.floating2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.common.Logger
import app.floating.helper.FxHelper
import app.floating.listener.ActivityLifecycleListener
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class FloatingLifecycleCallbacks(
    private val helper: FxHelper,
    private val platformProvider: FxSystemPlatformProvider?
) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Read once at construction: if the helper was disabled then, onFirstActivity never calls p,
     * even after the helper is enabled.
     */
    private var firstAttach = helper.isEnabled()
    private val allowedCache: MutableMap<Class<*>, Boolean?> = LinkedHashMap<Class<*>, Boolean?>()
    private fun onFirstActivity(activity: Activity) {
        if (firstAttach) {
            firstAttach = false
            platformProvider?.p(activity)
        }
    }

    private fun resetFloating(): ActivityLifecycleListener? {
        helper.lifecycleListener()
        return null
    }

    private val isAllowed: Boolean get() = helper.isEnabled()

    private fun getLogger(): Logger {
        return helper.logger()
    }

    private fun getSimpleName(activity: Activity): String {
        // Keeps the text after the last dot, e.g. a.b.MainActivity gives MainActivity.
        return activity.javaClass.name.split(".").last()
    }

    private fun isActivityAllowed(activity: Activity): Boolean {
        val cls = activity.javaClass
        return allowedCache[cls] ?: checkAllowed(cls)
    }

    private fun checkAllowed(cls: Class<*>): Boolean {
        val result = helper.isInsertAllowed(cls)
        allowedCache[cls] = result
        return result
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isAllowed) return
        resetFloating()
    }

    override fun onActivityStarted(activity: Activity) {
        if (!isAllowed) return
        helper.lifecycleListener()
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isAllowed) return
        val activityName = getSimpleName(activity)
        getLogger().verbose("fxApp->insert, insert [$activityName] Start ---------->")
        if (isActivityAllowed(activity)) {
            platformProvider?.r(true)
            onFirstActivity(activity)
            resetFloating()
            return
        }
        // Not allowed: only r(false) runs and firstAttach stays set, so p waits for the first
        // allowed activity.
        platformProvider?.r(false)
        getLogger().verbose("fxApp->insert, insert [$activityName] Fail ,This activity is not in the list of allowed inserts.")
    }

    override fun onActivityPaused(activity: Activity) {
        if (!isAllowed) return
        resetFloating()
    }

    override fun onActivityStopped(activity: Activity) {
        if (!isAllowed) return
        resetFloating()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
