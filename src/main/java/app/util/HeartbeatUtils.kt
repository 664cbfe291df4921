/*
 * Schedules one wake-up alarm that sends a broadcast with a fixed action after heartbeatInterval
 * milliseconds, replacing any alarm still pending from an earlier call. Each call arms only a
 * single alarm, and once cancelHeartbeat is set, calls return before scheduling anything.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log

/**
 * 心跳工具类
 */
object HeartbeatUtils {
    //定时器的间隔，单位ms
    var heartbeatInterval: Long = 10000
    /**
     * Volatile so that a flag set on another thread is seen by the next call.
     */
    @Volatile
    var cancelHeartbeat: Boolean = false

    fun scheduleNextHeartbeat(context: Context) {
        Log.d("WakeLockUtils", "startNextHeartbeat ${context.packageName}, cancelHeartbeat $cancelHeartbeat")
        if (cancelHeartbeat) {
            return
        }
        val intent = Intent()
        intent.apply {
            action = "com.garbetra.libimcore.MyHeartReceiver"
        }
        // 设置了 PendingIntent.FLAG_IMMUTABLE 标志，意味着创建的 PendingIntent 对象将是不可变的，
// 也就是说，你之后不能再修改这个 PendingIntent 对象中的 Intent。
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            Log.e("WakeLockUtils", "alarmManager is null")
            return
        }
        // Cancelling the matching PendingIntent first means only one heartbeat is ever pending.
        alarmManager.cancel(pendingIntent)
        // Elapsed time since boot, so with the default 10000 ms the alarm fires ten seconds from
        // now and can wake the device.
        val targetTimeMs = SystemClock.elapsedRealtime() + heartbeatInterval
        try {
            // From Android 12, exact alarms need permission, so without it an inexact alarm is set
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, targetTimeMs, pendingIntent)
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, targetTimeMs, pendingIntent)
                }
            } else {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, targetTimeMs, pendingIntent)
            }
        } catch (e: Exception) {
            Log.e("WakeLockUtils", "alarmManager setExact or set method exception", e)
        }
    }
}
