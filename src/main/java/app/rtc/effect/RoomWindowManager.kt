/*
 * Moves a room into a floating window and back in response to room UI events. ENTER_FLOAT_WINDOW
 * records the class name and a weak reference to the given activity. It then starts
 * RoomFloatViewService if overlay permission holds and sends the task to the background.
 * EXIT_FLOAT_WINDOW stops the service and moves the task whose base activity has the stored class
 * name to the front. The instance subscribes when constructed, so destroy must be called to
 * unsubscribe and stop the service.
 */
package app.rtc.effect

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import app.permission2.checkOverlayPermission
import com.garbetra.base.utils.systembar.ServiceUtils.isServiceRunning
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import com.ixlevel.whochat.rtcroom.RoomEventCenter.RoomUIEvent
import com.ixlevel.whochat.rtcroom.floatwindow.RoomFloatViewService
import java.lang.ref.WeakReference

class RoomWindowManager : RoomEventCenter.RoomEventListener {
    companion object {
        const val MAX_COUNT = 8
        private const val TAG = "RoomWindowManager"
    }

    /**
     * Weak so the activity is not kept alive. Once it is cleared, dismissFloatWindow does nothing
     * and bringRoomToFront uses the IMCenter context instead.
     */
    private var windowContext: WeakReference<Context>? = null
    private var mainClassName: String? = null

    init {
        registerEvents()
    }

    override fun onRoomUIEvent(key: RoomUIEvent, `object`: Map<String, Any?>?) {
        when (key) {
            RoomUIEvent.ENTER_FLOAT_WINDOW -> {
                // The class name is stored before the activity is checked. An event with a name
                // but no Context value still replaces mainClassName and then ends.
                if (`object`?.get("mainClazzName") == null) return
                mainClassName = `object`["mainClazzName"].toString()
                val mainActivity = `object`["mainActivity"] as? Context ?: return
                windowContext = WeakReference(mainActivity)
                windowContext?.get()?.let {
                    showFloatWindow(it)
                }
            }

            RoomUIEvent.EXIT_FLOAT_WINDOW -> {
                exitFloatWindow()
            }

            else -> {}
        }
    }

    fun destroy() {
        Log.d(TAG, "destroy")
        unregisterEvents()
        dismissFloatWindow()
    }

    fun dismissFloatWindow() {
        Log.d(TAG, "dismiss float window")
        // Stopping needs the stored activity. If the reference was cleared, the service keeps
        // running.
        val mainActivity = windowContext?.get() ?: return
        val intent = Intent(mainActivity, RoomFloatViewService::class.java)
        mainActivity.stopService(intent)
    }

    fun showFloatWindow(context: Context) {
        // Without overlay permission nothing is started and the task stays in front.
        if (!checkOverlayPermission(context, true)) return
        val mainActivity = context as? Activity
        startFloatService(context)
        // A non-Activity context still starts the service but leaves its task where it is.
        mainActivity?.moveTaskToBack(true)
    }

    fun exitFloatWindow() {
        dismissFloatWindow()
        bringRoomToFront()
    }

    fun bringRoomToFront() {
        val mContext = windowContext?.get() ?: IMCenter.getInstance().context
        val am =
            mContext!!.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        am ?: return
        // Takes the first task whose base activity class equals mainClassName. If none matches,
        // nothing moves and the service is not stopped here.
        val tasks = am.getRunningTasks(Integer.MAX_VALUE) ?: return
        var targetTask: ActivityManager.RunningTaskInfo? = null
        for (it in tasks) {
            val clazz = it.baseActivity?.className
            if (clazz == mainClassName) {
                targetTask = it
                break
            }
        }
        targetTask ?: return
        am.moveTaskToFront(targetTask.id, ActivityManager.MOVE_TASK_NO_USER_ACTION)

        // Stops the service only while it is running. exitFloatWindow has already asked it to stop
        // before this call.
        if (!mContext.isServiceRunning(RoomFloatViewService::class.java)) return
        dismissFloatWindow()
    }

    private fun registerEvents() {
        val eventCenter = RoomEventCenter.Companion
        eventCenter.instance.subscribeUIEvent(RoomUIEvent.ENTER_FLOAT_WINDOW, this)
        eventCenter.instance.subscribeUIEvent(RoomUIEvent.EXIT_FLOAT_WINDOW, this)
    }

    private fun startFloatService(context: Context) {
        Log.d(TAG, "show float window")
        val intent = Intent(context, RoomFloatViewService::class.java)
        context.startService(intent)
    }

    private fun unregisterEvents() {
        val eventCenter = RoomEventCenter.Companion
        eventCenter.instance.unsubscribeUIEvent(RoomUIEvent.ENTER_FLOAT_WINDOW, this)
        eventCenter.instance.unsubscribeUIEvent(RoomUIEvent.EXIT_FLOAT_WINDOW, this)
    }


}
