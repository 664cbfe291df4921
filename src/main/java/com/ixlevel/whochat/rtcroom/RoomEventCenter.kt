package com.ixlevel.whochat.rtcroom

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The meeting's event bus: the engine and the signalling post room-engine events (entering and
 * leaving the room, invitations, refusals, timeouts, audio and video state), the meeting screen
 * posts UI events (entering and leaving the floating window); each goes to the listeners added
 * for it, in the order they were added.
 */
class RoomEventCenter {

    enum class RoomEngineEvent {
        MEETING_LOCAL_INVITE_USERS,
        MEETING_USER_CALLING_TIMEOUT,
        OTHER_OS_ANSWER,
        PENDING_MEETING_LOCAL_TIMER_TIMEOUT,
        RTC_RECEIVE_CALLING_TIMEOUT,
        RTC_RECEIVE_END,
        RTC_RECEIVE_INVITE,
        RTC_RECEIVE_REFUSE,
        TX_ENTER_ROOM,
        TX_EXIT_ROOM,
        TX_REMOTE_USER_ENTER_ROOM,
        TX_REMOTE_USER_EXIT_ROOM,
        TX_USER_AUDIO_AVAILABLE,
        TX_USER_VIDEO_AVAILABLE,
        TX_USER_VOICE_VOLUME
    }

    enum class RoomUIEvent { ENTER_FLOAT_WINDOW, EXIT_FLOAT_WINDOW }

    interface RoomEventListener {
        fun onEngineEvent(key: RoomEngineEvent, map: Map<String, Any?>?) {}
        fun onRoomUIEvent(key: RoomUIEvent, `object`: Map<String, Any?>?) {}
    }

    private val engineListeners = HashMap<RoomEngineEvent, CopyOnWriteArrayList<RoomEventListener>>()
    private val uiListeners = HashMap<RoomUIEvent, CopyOnWriteArrayList<RoomEventListener>>()

    @Synchronized
    fun addListener(event: RoomEngineEvent, listener: RoomEventListener) {
        val list = engineListeners.getOrPut(event) { CopyOnWriteArrayList() }
        if (listener !in list) list += listener
    }

    @Synchronized
    fun removeListener(event: RoomEngineEvent, listener: RoomEventListener) {
        engineListeners[event]?.remove(listener)
    }

    @Synchronized
    fun subscribeUIEvent(event: RoomUIEvent, listener: RoomEventListener) {
        val list = uiListeners.getOrPut(event) { CopyOnWriteArrayList() }
        if (listener !in list) list += listener
    }

    @Synchronized
    fun unsubscribeUIEvent(event: RoomUIEvent, listener: RoomEventListener) {
        uiListeners[event]?.remove(listener)
    }

    fun postEvent(event: RoomEngineEvent, map: Map<String, Any?>?) {
        val list = synchronized(this) { engineListeners[event] } ?: return
        list.forEach { it.onEngineEvent(event, map) }
    }

    fun postEvent(event: RoomUIEvent, map: Map<String, Any?>?) {
        val list = synchronized(this) { uiListeners[event] } ?: return
        list.forEach { it.onRoomUIEvent(event, map) }
    }

    companion object {
        @JvmField
        val instance = RoomEventCenter()

        @JvmStatic
        fun getInstance(): RoomEventCenter = instance
    }
}
