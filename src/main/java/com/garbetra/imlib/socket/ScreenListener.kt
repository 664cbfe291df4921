/*
 * Turns the system's screen-on, screen-off and unlock broadcasts into calls on a single
 * ScreenStateListener. register stores the listener and registers the inner receiver with the
 * context for those three actions, and unregister removes that receiver again. onReceive matches
 * each broadcast by its action, logs it, and forwards it to the matching callback. So register
 * must run first for any callback to fire.
 */
package com.garbetra.imlib.socket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

class ScreenListener(val context: Context) {

    interface ScreenStateListener {
        /**
         * 亮屏
         */
        fun onScreenOn()

        /**
         * 黑屏
         */
        fun onScreenOff()

        /**
         * 解锁
         */
        fun onUserPresent()
    }

    private var receiver: ScreenBroadcastReceiver? = ScreenBroadcastReceiver()
    private var mScreenStateListener: ScreenStateListener? = null

    /**
     * Replaces any earlier listener, so events go to whichever listener was stored last.
     */
    fun register(listener: ScreenStateListener) {
        mScreenStateListener = listener
        if (receiver != null) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            context.registerReceiver(receiver, filter)
        }
    }
    fun unregister() {
        receiver?.let {
            context.unregisterReceiver(it)
        }
    }

    private inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        /**
         * Runs for each broadcast the filter lets through. Any other action falls through every
         * branch and is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_ON == action) { // 开屏
                if (mScreenStateListener != null) {
                    Log.e("tester", "ScreenBroadcastReceiver --> ACTION_SCREEN_ON")
                    mScreenStateListener?.onScreenOn()
                }
            } else if (Intent.ACTION_SCREEN_OFF == action) { // 锁屏
                if (mScreenStateListener != null) {
                    Log.e("tester", "ScreenBroadcastReceiver --> ACTION_SCREEN_OFF")
                    mScreenStateListener?.onScreenOff()
                }
            } else if (Intent.ACTION_USER_PRESENT == action) { // 解锁
                if (mScreenStateListener != null) {
                    Log.e("tester", "ScreenBroadcastReceiver --> ACTION_USER_PRESENT")
                    mScreenStateListener?.onUserPresent()
                }
            }
        }

    }
}
