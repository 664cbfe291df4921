/*
 * Receives state-change callbacks through StateChangeListener.Stub and fans them out to typed
 * listener lists. Most callbacks drop null or empty ids. Some post straight to ExecutorFactory's
 * mainHandler. Others first hop onto workThreadExecutor, which then posts to mainHandler.
 * Listeners join through addListener or the typed register methods, and leave by type-matched
 * removal tied to a LifecycleOwner's destroy or a ViewModel's close. A shared event flow and a
 * keyed holder map run alongside as separate channels that callers drive directly.
 */
package com.garbetra.imcore.listeners

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.SessionCommand
import com.garbetra.imcore.message.model.Message
import com.squareup.moshi.Types
import event.BasicInfoUpdateListener
import chat.event.CourseGroupListener
import chat.event.ImMessageListener
import event.ListenerHolder
import event.LiveEventListener
import event.MeetingEventListener
import chat.event.MessageEvent
import chat.event.MessageListener
import chat.event.OrgEventListener
import chat.event.ScheduleMessageListener
import event.SessionBasicChangeListener
import event.SessionEventListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.util.LogUtils
import org.json.JSONObject
import imcore.state.StateChangeListener

/**
 * Each override below is an inbound callback. The lists are CopyOnWriteArrayList, so a forEach
 * walks a snapshot: a listener added or removed during a notification from another thread does not
 * disturb the loop in progress.
 */
class ImChangeListener : StateChangeListener.Stub() {
    /**
     * These lists are public, so callers can add directly and skip addListener. Duplicates are
     * kept: a listener added twice is notified twice, and one remove deletes only one occurrence.
     */
    val messageEventListeners = CopyOnWriteArrayList<MessageListener>()
    val sessionEventListeners = CopyOnWriteArrayList<SessionEventListener>()
    val basicInfoListeners = CopyOnWriteArrayList<BasicInfoUpdateListener>()
    private val meetingEventListeners = CopyOnWriteArrayList<MeetingEventListener>()
    private val liveEventListeners = CopyOnWriteArrayList<LiveEventListener>()
    val groupEventListeners = CopyOnWriteArrayList<ImMessageListener>()
    val friendEventListeners = CopyOnWriteArrayList<CourseGroupListener>()
    /**
     * Filled only through putListener. A repeated key replaces the earlier holder.
     */
    val listenerMap = ConcurrentHashMap<Any, ListenerHolder>()
    private val redPointListeners = CopyOnWriteArrayList<OrgEventListener>()
    val scheduleListeners = CopyOnWriteArrayList<ScheduleMessageListener>()
    /**
     * Built on first read under a lock, so concurrent first readers share one instance.
     */
    private val sessionBasicChangeListeners by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        SessionBasicChangeListener()
    }
    // 事件总线相关
    private val eventFlow = MutableSharedFlow<MessageEvent>()
    /**
     * eventFlow is a MutableSharedFlow with no replay and no extra buffer. emit therefore suspends
     * until every current collector takes the event. With no collectors the event is simply
     * dropped, and late subscribers to this read-only view never see past events.
     */
    val scope = eventFlow.asSharedFlow()
    /**
     * Every listener is checked against opt. An opt outside the five names is ignored silently;
     * for example "anchorLeaveLive" reaches onLivePaused, while "anchorPause" reaches nothing.
     */
    private fun notifyLiveEvent(opt: String, data: String) {
        liveEventListeners.forEach { listener ->
            when (opt) {
                "anchorOpenLive" -> listener.onLiveStarted(data)
                "anchorCloseLive" -> listener.onLiveEnded(data)
                "anchorLeaveLive" -> listener.onLivePaused(data)
                "userJoinLive" -> listener.onUserJoined(data)
                "userLeaveLive" -> listener.onUserLeft(data)
            }
        }
    }

    /**
     * Only the exact strings "meetingStart" and "meetingEnd" trigger a call. Any other value is
     * dropped.
     */
    private fun notifyMeetingEvent(
        meetingOpt: String,
        meetingId: String
    ) {
        meetingEventListeners.forEach { listener ->
            if (meetingOpt == "meetingStart") {
                listener.onMeetingStart(meetingId)
            } else if (meetingOpt == "meetingEnd") {
                listener.onMeetingEnd(meetingId)
            }
        }
    }


    /**
     * Called from the work-thread executor in onReceiveMessage, so listeners run on mainHandler
     * rather than on the callback thread.
     */
    private fun dispatchReceivedMessage(message: Message<*>) {
        ExecutorFactory.instance.mainHandler.post { notifyReceivedMessage(message) }
    }

    private fun notifyReceivedMessage(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onMessageReceived(message)
        }
    }

    private fun notifySessionCreated(s: String) {
        sessionEventListeners.forEach {
            it.onSessionCreated(s)
        }
    }

    private fun notifySessionUpdated(s: String) {
        sessionEventListeners.forEach {
            it.onSessionChanged(s)
        }
    }

    private fun notifyUserUpdated(s: String) {
        basicInfoListeners.forEach { it.onUserUpdated(s) }
    }

    /**
     * Forwards to unregisterListener, so the same type-order matching applies.
     */
    private fun unregisterOnClose(it: Any?) {
        unregisterListener(it)
    }

    private fun removeMessageListener(messageEventListener: MessageListener) {
        messageEventListeners.remove(messageEventListener)
    }

    private fun removeSessionListener(sessionEventListener: SessionEventListener) {
        sessionEventListeners.remove(sessionEventListener)
    }

    private fun unregisterOnDestroy(it: Any?) {
        unregisterListener(it)
    }

    private fun dispatchCreateNotify(message: Message<*>) {
        ExecutorFactory.instance.mainHandler.post { notifyCreateNotify(message) }
    }

    private fun notifyCreateNotify(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onNotifyMessageCreated(message)
        }
    }

    private fun notifyGroupDisbanded(s: String) {
        sessionEventListeners.forEach {
            it.onGroupDisbanded(s)
        }
    }

    private fun notifyGroupUpdated(s: String) {
        basicInfoListeners.forEach {
            it.onGroupUpdated(s)
        }
    }

    /**
     * filterIsInstance drops null and non-String entries: ["a", null] becomes ["a"]. A null list
     * stays null for the listener.
     */
    private fun notifySessionKicked(s: String, list: List<*>?) {
        sessionEventListeners.forEach {
            it.onMembersKicked(s, list?.filterIsInstance<String>())
        }
    }

    private fun notifySessionLeft(s: String, list: List<*>?) {
        sessionEventListeners.forEach {
            it.onMembersLeft(s, list?.filterIsInstance<String>())
        }
    }

    private fun dispatchMessageRecall(s: String, i: Int, l: Long) {
        ExecutorFactory.instance.mainHandler.post { notifyMessageRecall(s, i, l) }
    }

    private fun notifyMessageRecall(s: String, i: Int, l: Long) {
        messageEventListeners.forEach {
            it.onMessageRecalled(s, i, l)
        }
    }

    /**
     * Maps command codes to events. Code 1 is a send, skipped when cc equals CC.FORWARD.value.
     * Code 3 is a status update, 5 a status change, and 6 a deletion. Any other code is ignored.
     * Both 3 and 5 end in onMessageStatusChanged and differ only in the default for a null status.
     */
    private fun dispatchMessageStateUpdate(i: Int, message: Message<*>) {
        when (i) {
            1 -> {
                // 抄送类型为转发的消息不通知
                if (message.cc != CC.FORWARD.value) {
                    ExecutorFactory.instance.mainHandler.post { notifyMessageSent(message) }
                }
            }

            3 -> ExecutorFactory.instance.mainHandler.post { notifyMessageStatusUpdated(message) }
            5 -> ExecutorFactory.instance.mainHandler.post {
                notifyMessageStatusChanged(message)
            }

            6 -> ExecutorFactory.instance.mainHandler.post { notifyMessageDeleted(message) }
            else -> {}
        }
    }

    /**
     * A null status is reported as -2. The code 3 path reports it as 0, so listeners can tell
     * which command produced it.
     */
    private fun notifyMessageStatusChanged(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onMessageStatusChanged(message.uuid, message.status ?: -2)
        }
    }


    private fun notifyMessageDeleted(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onMessageDeleted(message)
        }
    }

    private fun notifyMessageSent(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onMessageSent(message)
        }
    }

    /**
     * A null status becomes 0 here, unlike the -2 used for command 5.
     */
    private fun notifyMessageStatusUpdated(message: Message<*>) {
        messageEventListeners.forEach { listener ->
            listener.onMessageStatusChanged(message.uuid, message.status ?: 0)
        }
    }

    /**
     * Runs on the caller's thread; nothing is posted to mainHandler. JSONObject throws on
     * malformed data. optString turns a JSON array field into its JSON text, so
     * {"orgIds":["1","2"]} yields "[\"1\",\"2\"]", which the Moshi adapter parses back into
     * ["1","2"].
     */
    fun handleRedPointEvent(opt: String, data: String) {
        if (opt == "redPoint") {
            // 红点
            val jsonObject = JSONObject(data)
            val orgIds = jsonObject.optString("orgIds")

            val listString =
                RetrofitExtentsion.moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                    .fromJson(orgIds)

            // A null parse result, for example from JSON null, notifies nobody.
            if (listString != null) {
                redPointListeners.forEach { listener ->
                    listener.onRedPoint(listString)
                }

            }
        } else if (opt == "appRedPoint") {
            val jsonObject = JSONObject(data)
            val os = jsonObject.optString("os")
            val osList =
                RetrofitExtentsion.moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                    .fromJson(os)
            // The match is exact and case-sensitive: ["android"] does not fire, and a null list
            // counts as false.
            if (osList?.contains("Android") == true) {
                redPointListeners.forEach { listener ->
                    listener.onAppRedPoint()
                }
            }
        }
    }

    /**
     * Public entry for live events; the string mapping happens later, on mainHandler.
     */
    fun dispatchLiveEvent(opt: String, data: String) {
        ExecutorFactory.instance.mainHandler.post { notifyLiveEvent(opt, data) }
    }

    /**
     * A null or empty sid drops the event. A null ids list still passes through to listeners.
     */
    override fun onLeaveSession(
        s: String?,
        ids: List<String>?
    ) {
        LogUtils.debug("onLeaveSession: sid:" + s + ". ids:" + ids.toString() + ".")
        if (s.isNullOrEmpty()) {
            return
        }
        ExecutorFactory.instance.mainHandler.post { notifySessionLeft(s, ids) }
    }

    fun dispatchMeetingEvent(meetingOpt: String, meetingId: String) {
        ExecutorFactory.instance.mainHandler.post { notifyMeetingEvent(meetingOpt, meetingId) }
    }

    override fun onKickSession(
        s: String?,
        ids: List<String>?
    ) {
        LogUtils.debug("onKickSession: sid:" + s + ". ids:" + ids.toString() + ".")
        if (s.isNullOrEmpty()) {
            return
        }
        ExecutorFactory.instance.mainHandler.post { notifySessionKicked(s, ids) }
    }

    /**
     * The listener is removed when the owner reaches onDestroy. The observer then removes itself,
     * so nothing keeps a reference to the owner afterwards.
     */
    fun registerBasicInfoListener(
        lifecycleScope: LifecycleOwner,
        basicInfoUpdateEvent: BasicInfoUpdateListener
    ) {
        basicInfoListeners.add(basicInfoUpdateEvent)
        lifecycleScope.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                basicInfoListeners.remove(basicInfoUpdateEvent)
                lifecycleScope.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    override fun onDisbandSession(s: String?) {
        LogUtils.debug("onDisbandSession: gid:" + s + ".")
        if (s.isNullOrEmpty()) {
            return
        }
        ExecutorFactory.instance.mainHandler.post { notifyGroupDisbanded(s) }
    }

    /**
     * Routing goes by runtime type through addListener, so a null listener or one of an unlisted
     * type is ignored. An object implementing several listener interfaces lands only in the list
     * of the first matching branch. addListener and unregisterListener must therefore keep the
     * same branch order, or removal will miss it.
     */
    fun registerListener(lifecycleScope: LifecycleOwner, listener: Any?) {
        addListener(listener)
        lifecycleScope.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                unregisterOnDestroy(listener)
                lifecycleScope.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })

    }

    /**
     * The closeable runs when the ViewModel is cleared, which undoes the addListener call.
     */
    fun registerListenerForViewModel(viewModel: ViewModel, listener: Any?) {
        addListener(listener)
        viewModel.addCloseable {
            unregisterOnClose(listener)
        }
    }

    override fun onKickout(
        i: Int,
        s: String?
    ) {
    }

    fun registerMessageListener(
        lifecycleScope: LifecycleOwner,
        messageEventListener: MessageListener
    ) {
        messageEventListeners.add(messageEventListener)
        lifecycleScope.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                messageEventListeners.remove(messageEventListener)
                lifecycleScope.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Only logs; no listener is told of inserted messages.
     */
    override fun onInsertMessages(msgIds: List<String>?) {
        LogUtils.debug("onInsertMessages: msgIds:" + msgIds.toString() + ".")

    }

    /**
     * Adds directly, so the listener must be a MessageListener. The closeable removes exactly one
     * occurrence.
     */
    fun registerMessageListenerForViewModel(
        viewModel: ViewModel,
        messageEventListener: MessageListener
    ) {
        messageEventListeners.add(messageEventListener)
        viewModel.addCloseable {
            removeMessageListener(messageEventListener)
        }
    }

    /**
     * A null or empty uid is dropped before anything is posted.
     */
    override fun onUserUpdate(uid: String?) {
        LogUtils.debug("onUserUpdate: uid:" + uid + ".")
        if (uid.isNullOrEmpty()) {
            return
        }
        ExecutorFactory.instance.mainHandler.post {
            notifyUserUpdated(uid)
        }
    }

    fun registerSessionListener(
        lifecycleScope: LifecycleOwner,
        sessionEventListener: SessionEventListener
    ) {
        sessionEventListeners.add(sessionEventListener)
        lifecycleScope.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                sessionEventListeners.remove(sessionEventListener)
                lifecycleScope.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    fun registerSessionListenerForViewModel(
        viewModel: ViewModel,
        sessionEventListener: SessionEventListener
    ) {
        sessionEventListeners.add(sessionEventListener)
        viewModel.addCloseable {
            removeSessionListener(sessionEventListener)
        }
    }

    /**
     * Branch order matches addListener, so an object implementing several interfaces is removed
     * from the same list it joined. Null and unmatched types do nothing.
     */
    fun unregisterListener(listener: Any?) {
        when (listener) {
            is MessageListener -> messageEventListeners.remove(listener)
            is SessionEventListener -> sessionEventListeners.remove(listener)
            is BasicInfoUpdateListener -> basicInfoListeners.remove(listener)
            is ImMessageListener -> groupEventListeners.remove(listener)
            is MeetingEventListener -> meetingEventListeners.remove(listener)
            is LiveEventListener -> liveEventListeners.remove(listener)
            is OrgEventListener -> redPointListeners.remove(listener)
            is ScheduleMessageListener -> scheduleListeners.remove(listener)
            is CourseGroupListener -> friendEventListeners.remove(listener)
        }
    }

    /**
     * s is used only in the log. A null message stops the event. Otherwise it moves to the work
     * thread, where dispatchMessageStateUpdate decides per command whether to post to mainHandler.
     */
    override fun onMessageStateUpdate(
        s: String?,
        i: Int,
        message: Message<*>?
    ) {
        LogUtils.debug("onMessageStateUpdate: uuid:" + s + ". command:" + i + ". status:" + message?.status)
        if (message == null) {
            return
        }
        ExecutorFactory.instance.workThreadExecutor.execute { dispatchMessageStateUpdate(i, message) }

    }

    /**
     * Only SessionCommand CREATE and UPDATE codes are forwarded. Other codes are logged and
     * dropped.
     */
    override fun onSessionStateChanged(
        s: String?,
        i: Int
    ) {
        LogUtils.debug("onSessionStateChanged: sid:" + s + ". command:" + i + ".")
        if (s.isNullOrEmpty()) {
            return
        }
        if (i == SessionCommand.CREATE.code) {
            ExecutorFactory.instance.mainHandler.post { notifySessionCreated(s) }
        } else if (i == SessionCommand.UPDATE.code) {
            ExecutorFactory.instance.mainHandler.post { notifySessionUpdated(s) }
        }
    }

    /**
     * Only logs.
     */
    override fun onInsertMessage(
        s: String?,
        s1: String?
    ) {
        LogUtils.debug("onInsertMessage: uuid:" + s + ". message:" + s1 + ".")
    }

    /**
     * Same branch order as unregisterListener. Only the ScheduleMessageListener branch writes an
     * extra Log.d line.
     */
    fun addListener(listener: Any?) {
        when (listener) {
            is MessageListener -> messageEventListeners.add(listener)
            is SessionEventListener -> sessionEventListeners.add(listener)
            is BasicInfoUpdateListener -> basicInfoListeners.add(listener)
            is ImMessageListener -> groupEventListeners.add(listener)
            is MeetingEventListener -> meetingEventListeners.add(listener)
            is LiveEventListener -> liveEventListeners.add(listener)
            is OrgEventListener -> redPointListeners.add(listener)
            is ScheduleMessageListener -> {
                Log.d("dang", " add schedule listener")
                scheduleListeners.add(listener)
            }

            is CourseGroupListener -> friendEventListeners.add(listener)
        }
    }

    /**
     * The uuid s is only logged. A non-null message reaches listeners through the work thread and
     * then mainHandler.
     */
    override fun onReceiveMessage(
        s: String?,
        message: Message<*>?
    ) {
        LogUtils.debug("onReceiveMessage: uuid:" + s + ".")
        if (message == null) {
            return
        }
        ExecutorFactory.instance.workThreadExecutor.execute {
            dispatchReceivedMessage(message)
        }

    }

    /**
     * The key is non-null by type, and a repeated key overwrites the earlier holder.
     */
    fun putListener(key: Any, listener: ListenerHolder) {
        listenerMap[key] = listener
    }

    /**
     * Public and unposted: listeners run on whatever thread calls this.
     */
    fun notifySessionRemoved(sid: String) {
        sessionEventListeners.forEach {
            it.onSessionRemoved(sid)
        }
    }

    /**
     * Suspends until every active collector of scope has received the event.
     */
    suspend fun emitEvent(event: MessageEvent) {
        eventFlow.emit(event)
    }

    /**
     * Only null is rejected here. An empty uuid still reaches listeners, unlike the isNullOrEmpty
     * checks in the session callbacks.
     */
    override fun onMessageRecall(
        s: String?,
        i: Int,
        l: Long
    ) {
        LogUtils.debug("onMessageRecall: uuid:" + s + ". status:" + i + ". timestamp:" + l + ".")
        if (s == null) {
            return
        }
        ExecutorFactory.instance.workThreadExecutor.execute {
            dispatchMessageRecall(s, i, l)
        }

    }

    override fun onAsyncHistoryMessage(
        i: Int,
        s: String?
    ) {
        LogUtils.debug("onAsyncHistoryMessage: code:" + i + ". message:" + s + ".")
    }

    /**
     * A null or empty sid is dropped. Otherwise basic-info listeners get onGroupUpdated on
     * mainHandler.
     */
    override fun onGroupUpdate(s: String?) {
        LogUtils.debug("onGroupUpdate: sid:" + s + ".")
        if (s.isNullOrEmpty()) {
            return
        }
        ExecutorFactory.instance.mainHandler.post { notifyGroupUpdated(s) }

    }

    override fun onRemoveAi(s: String?) {
        LogUtils.debug("onRemoveAi: id:" + s + ".")
    }

    override fun onOutsideContactEvent(
        i: Int,
        s: String?
    ) {
        LogUtils.debug("notifyOutSideContactEvent: type:" + i + ". uid:" + s + ".")
    }

    /**
     * The flag b is only received. Neither b nor s affects dispatch; only a null message stops the
     * event.
     */
    override fun onCreateNotifyMessage(
        s: String?,
        message: Message<*>?,
        b: Boolean
    ) {
        LogUtils.debug("onCreateNotifyMessage: uuid:" + s + ". message:" + message + ".")
        if (message == null) {
            return
        }
        ExecutorFactory.instance.workThreadExecutor.execute {
            dispatchCreateNotify(message)
        }

    }
}
