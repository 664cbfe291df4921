/*
 * Keeps the device awake between heartbeats with one partial wake lock, held by a lazily created
 * singleton. Scheduling a heartbeat first asks HeartbeatUtils to plan the next one and then takes
 * the lock. The lock ends on its own after three minutes if it is never released. Acquire and
 * release each fetch the PowerManager and create the lock when these are missing, so either may be
 * called first. What happens then depends on whether the lock is held. A missing WAKE_LOCK
 * permission is logged rather than thrown.
 */
package com.garbetra.imcore.common

import android.content.Context
import android.os.PowerManager
import android.util.Log
import app.util.HeartbeatUtils

class HeartBeatManager {

    private var powerManager: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * 3 * 60 * 1000 = 180000 ms, passed to acquire as a timeout so the lock cannot stay held
     * forever.
     */
    private var wakeLockTimeoutMillis: Long = 3 * 60 * 1000

    companion object {

        val instance: HeartBeatManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HeartBeatManager()
        }

    }

    fun acquirePingWakeLock(context: Context) {

        if (this.powerManager == null) {
            Log.d("HeartBeatManager", "acquirePingWakeLock pm is null")
            // The as? cast gives null if the service is not a PowerManager, and the later safe
            // calls then do nothing.
            this.powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        }
        if (this.wakeLock == null) {
            this.wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeartBeatManager:run");
        }

        //判断如果并没有处于持有状态,那么进行加锁操作
        if (this.wakeLock != null && !this.wakeLock!!.isHeld) {
            try {
                Log.d("HeartBeatManager", "acquirePingWakeLock")
                this.wakeLock?.acquire(wakeLockTimeoutMillis)
            } catch (exception: SecurityException) {
                Log.d("HeartBeatManager", "acquirePingWakeLock,no WAKE_LOCK permission.");
            }
        }

    }

    fun releaseWakeLock(context: Context) {

        if (this.powerManager == null) {
            Log.d("HeartBeatManager", "releaseWakeLock pm is null")

            this.powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        }

        if (this.wakeLock == null) {
            this.wakeLock = this.powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeartBeatManager:run");
        }

        //判断如果处于持有状态,那么进行解锁操作
        if (this.wakeLock != null && this.wakeLock!!.isHeld) {
            try {
                Log.d("HeartBeatManager", "releaseWakeLock")
                this.wakeLock?.release()
            } catch (exception: SecurityException) {
                Log.d("HeartBeatManager", "releaseWakeLock,no WAKE_LOCK permission.")
            }
        }
    }


    fun scheduleHeartbeat(context: Context) {
        Log.d("HeartBeatManager", "scheduleHeartbeat");

        HeartbeatUtils.scheduleNextHeartbeat(context)
        // The lock is taken after the next heartbeat is scheduled, so the device stays awake until
        // the lock is released or times out.
        acquirePingWakeLock(context)

    }


}
