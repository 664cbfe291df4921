/*
 * Runs one 60-second calling countdown per invited user, plus one shared ring sound that plays
 * while any self-initiated invite is pending. addTask starts a CallingEffectRunnable keyed by
 * userId and, for self invites, starts the single CallingRingTask. A timeout posts
 * MEETING_USER_CALLING_TIMEOUT and then goes through removeTask. removeTask stops one countdown
 * and stops the ring once no self-invite task remains, while cancelAll destroys every countdown
 * and the ring together.
 */
package com.ixlevel.whochat.rtcroom.effect

import android.util.Log
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import java.util.concurrent.ConcurrentHashMap

/**
 * 1、邀请时设置60秒超时
 * 2、移除任务时停止倒计时
 */

class CallingEffectManager {

    /**
     * Keyed by userId, so each user has at most one countdown.
     */
    private val runnables = ConcurrentHashMap<String, CallingEffectRunnable>()
    private var ringTask: CallingRingTask? = null

    fun addTask(
        userId: String,
        curServerTime: Long?,
        inviteTime: Long?,
        isSelfInvite: Boolean = true,
    ) {
        Log.d(
            "CallingEffectManager",
            ">>addTask.  userId:${userId}. curServerTime:${curServerTime}. inviteTime:${inviteTime}. isSelfInvite:$isSelfInvite."
        )
        // Null times fall back to the device clock, so missing values give a difference near zero
        // and the full count from 60.
        val curServerTime = curServerTime ?: System.currentTimeMillis()
        val inviteTime = inviteTime ?: System.currentTimeMillis()
        val runnable = runnables[userId]
        // A user who already has a countdown is ignored, so a repeated invite neither restarts the
        // timer nor adds a second ring.
        if (runnable == null) {
            val task = CallingEffectRunnable(userId, curServerTime, inviteTime, isSelfInvite) {
                Log.d(
                    "CallingEffectManager",
                    ">>呼叫超时.  userId:${userId}."
                )
                RoomEventCenter.getInstance().postEvent(
                    RoomEventCenter.RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT,
                    hashMapOf("userId" to userId, "isSelfInvite" to isSelfInvite)
                )
                removeTask(userId)
            }
            task.run()
            runnables[userId] = task
            // 播放语音
            if (isSelfInvite) {
                startRing()
            }
        }
    }

    private fun startRing() {
        if (ringTask == null) {
            // With Int.MAX_VALUE ticks the ring's own tick limit is practically never reached, so
            // it normally ends through stopRing.
            CallingRingTask(IMCenter.getInstance().context, Int.MAX_VALUE) {
                stopRing()
            }.also {
                ringTask = it
                it.start()
            }
        }
    }

    private fun stopRingIfIdle() {
        val selfInvites = runnables.filterValues { it.isSelfInvite }
        if (selfInvites.size <= 0) {
            // 停止语音
            stopRing()
        }
    }

    fun cancelAll() {
        runnables.forEach {
            it.value.destroy()
        }
        runnables.clear()
        stopRing()
    }

    private fun stopRing() {
        ringTask?.release()
        ringTask = null
    }

    fun release() {
        stopRing()
    }

    fun removeTask(userId: String) {
        Log.d("CallingEffectManager", ">>removeTask.  userId:${userId}.")
        val task = runnables[userId]
        task?.stop()
        runnables.remove(userId)
        stopRingIfIdle()
    }

}
