/*
 * Bound service that gives clients an IRtcInterface binder whose registerCallback ties the
 * service's lifetime to the registering client. Once a client has registered a callback, the death
 * of that client's process stops this service. Starting it through startService only logs.
 */
package com.garbetra.rtc.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.garbetra.rtc.remote.IEventCallback
import com.garbetra.rtc.remote.IRtcInterface

class MainProcessService : Service() {


    /**
     * A null callback registers nothing. Each call adds another death link with flags 0, so one
     * client can trigger stopSelf more than once.
     */
    private val rtcInterface: IBinder = object : IRtcInterface.Stub() {
        @Throws(RemoteException::class)
        override fun registerCallback(eventCallback: IEventCallback?) {
            // 客户端进程死亡时停止本服务
            eventCallback?.asBinder()?.linkToDeath({
                Log.d(TAG, "MySocketService --- 客户端崩溃")
                this@MainProcessService.stopSelf()
            }, 0)
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return rtcInterface
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "$this  --onStartCommand")
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    companion object {
        private const val TAG = "MainProcessService"
    }
}
