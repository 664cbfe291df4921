/*
 * Acts as the process-wide entry point of the IM core. It is a singleton that, after init, binds a
 * service holder (its kind chosen by isMainProcess) on an IO thread and installs a
 * connection-state listener. If the stored login is still valid, it then connects and marks
 * leftover pending sessions and messages as failed. Most public calls are thin wrappers that
 * switch to Dispatchers.IO or launch on the injected coroutineScope, then delegate to
 * Koin-injected DAOs, handlers and managers. Anything that needs the Carrier goes through
 * getICarrier, which waits until serviceHolder yields a service. A count of started activities
 * tracks foreground and background, which toggles auto-reconnect and rechecks incoming calls while
 * connected.
 */
package com.garbetra.imcore

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.di.providers.handler.SessionNotifyHandler
import com.garbetra.imcore.di.providers.handler.UserNotifyHandler
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.listeners.ImListenerManager
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.oss.OssClientManager
import com.squareup.moshi.Moshi
import com.tencent.mmkv.MMKV
import app.im.dao.MessageDao2
import app.im.dao.SessionDao2
import app.im.dao.UserDao2
import initializer.ModuleInitializer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.multiprocess.MultiProcessServiceProvider
import app.multiprocess.ServiceHolder
import app.multiprocess.ServiceHolderDefault
import org.koin.java.KoinJavaComponent.inject
import app.session.SessionStore
import app.util.LogUtils
import java.lang.ref.WeakReference
import java.util.ServiceLoader
import java.util.UUID
import kotlin.coroutines.resume

/**
 * Im 核心。
 */
class ImCoreClient {

    companion object {
        /**
         * The synchronized lazy builds exactly one client per process, even when several threads
         * touch instance first at once.
         */
        val instance: ImCoreClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImCoreClient() }
    }

    /**
     * Set only in init; reading it before init throws UninitializedPropertyAccessException because
     * it is lateinit.
     */
    lateinit var context: Context
        private set

    @Volatile
    private var serviceHolder: ServiceHolder? = null

    /**
     * Opened in MULTI_PROCESS_MODE so the login keys read by isLoggedIn are shared by every
     * process that runs this client.
     */
    private val kvStore: MMKV = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)

    //协程
    internal val coroutineScope: CoroutineScope by inject(CoroutineScope::class.java)
    /**
     * Decides in initBindService which holder is created and in bindData whether the start is
     * delayed.
     */
    private var isMainProcess: Boolean = false

    /**
     * Lazy keeps a single ActivityCallbacks instance, so activityLifecycleCallbacks always returns
     * the object that init registered.
     */
    private val activityCallbacks: Lazy<Application.ActivityLifecycleCallbacks> =
        lazy { ActivityCallbacks() }

    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks
        get() = activityCallbacks.value

    private val sendManager:SendManager = SendManager(this)

    private val moshi: Moshi by inject(Moshi::class.java)
    val messageRepository: MessageDao2 by inject(MessageDao2::class.java)
    val sessionRepository: SessionDao2 by inject(SessionDao2::class.java)
    private val callRepository: UserDao2 by inject(UserDao2::class.java)

    //消息核心处理
    internal val messageHandler: MessageHandler by inject(MessageHandler::class.java)
    internal val sessionHandler: SessionHandler by inject(SessionHandler::class.java)
    internal val sessionNotifyHandler: SessionNotifyHandler by inject(SessionNotifyHandler::class.java)

    //用户信息核心
    val userInfoManager: UserInfoManager by inject(UserInfoManager::class.java)

    //组信息核心
    val groupInfoManager: GroupInfoManager by inject(GroupInfoManager::class.java)

    internal val changeListener: ImChangeListener by inject(ImChangeListener::class.java)

    //im连接服务回调
    var imListener: ConnectStateChangeListener? = null

    /**
     * Stays 0 until the first connection callback. It then holds the latest reported status.
     */
    internal var connectionState = 0

    /**
     * Only attached to the coroutine in onAppBackgroundChanged; failures there are printed instead
     * of reaching the scope's own handler.
     */
    private val errorHandler = CoroutineExceptionHandler { _, error ->
        //可以收到未捕获情况
        error.printStackTrace()
    }

    private val databaseManager: DatabaseManager by inject(DatabaseManager::class.java)

    val userNotifyHandler: UserNotifyHandler by inject(UserNotifyHandler::class.java)

    internal var resumedActivityRef: WeakReference<Activity>? =
        null

    /**
     * Written only by onAppBackgroundChanged, so it stays false when init ran with a context whose
     * applicationContext is not an Application.
     */
    var isInBackground = false
        private set

    /**
     * 当前登录用户是否有效
     */
    val isLoggedIn: Boolean
        get() {
            //当前用户是否需要登录
            val userId = kvStore.getString("token", "")
            //登录认证时间
            val authTime: Long = kvStore.getLong("auth_time", 0)
            //认证 10天
            val effectiveTime: Long = 24L * 60 * 60 * 1000 * 10
            // effectiveTime is 864,000,000 ms. A login stored 9 days ago passes; one stored 11
            // days ago fails. When auth_time was never stored it reads 0, so the difference is the
            // whole epoch time and the result is false.
            return System.currentTimeMillis() - authTime < effectiveTime && !TextUtils.isEmpty(
                userId
            )
        }

    /**
     * 初始化。
     */
    fun init(context: Context, isMainProcess: Boolean) {
        LogUtils.debug("ImCoreClient init.")
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.applicationContext
        this.isMainProcess = isMainProcess
        val application = context.applicationContext as? Application
        // The safe cast yields null for a non-Application context; the callbacks are then never
        // registered and background tracking never runs.
        application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // Binding and bindData run in this order on one executor task, so the holder already
        // exists, and connect was already called on it, when bindData may call connectServer.
        ExecutorFactory.instance.ioExecutor().execute {
            initBindService()
            bindData()
        }
    }

    /**
     * Counts started minus stopped activities. Going from 0 to 1 reports foreground and going from
     * 1 to 0 reports background, so moving between two activities does not toggle the state.
     */
    private inner class ActivityCallbacks(): Application.ActivityLifecycleCallbacks {
        private var activityCount = 0
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            activityCount++
            if (activityCount == 1) {
                onAppBackgroundChanged(false)
            }
        }
        override fun onActivityResumed(activity: Activity) {

        }
        override fun onActivityPaused(activity: Activity) {

        }
        override fun onActivityStopped(activity: Activity) {
            activityCount--
            if (activityCount == 0) {
                onAppBackgroundChanged(true)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    private fun initBindService() {
        LogUtils.debug("ImCoreClient initBindService")
        if (isMainProcess) {
            // The elvis guard creates a holder only when none exists, so a second init reuses the
            // first holder.
            serviceHolder ?: let {
                serviceHolder = ServiceHolderDefault()
            }
        } else {
            serviceHolder ?: let {
                // For the other processes, the first callback wires the object it receives:
                // connection states are forwarded to imListener, send results go to sendManager,
                // and then each ModuleInitializer listed for ServiceLoader is initialized. The
                // second callback clears changeListener.listenerMap.
                serviceHolder =
                    MultiProcessServiceProvider({
                        //进程回调 依赖注入bean
                        it.setConnectStateListener(object : ConnectStateChangeListener.ConnectStateListenerStub() {
                            override fun onConnectStateChanged(status: Int, message: String?) {
                                imListener?.onConnectStateChanged(status, message)
                            }
                        })
                        it.setMessageSendListener(sendManager)
                        //加载ModuleInitializer的所有实现类
                        ServiceLoader.load(ModuleInitializer::class.java).forEach {
                            //加载实现类并初始化
                            it.initialize()
                        }
                    }, {
                        changeListener.listenerMap.clear()
                    })
            }
        }
        // Both branches end here, so connect is asked for on whichever holder exists.
        serviceHolder?.connect()
    }

    /**
     * Switches to Dispatchers.IO, then spins in a loop that never suspends, asking serviceHolder
     * for a service until one is non-null, and resumes with it. The IO thread stays busy for the
     * whole wait. Every Carrier call in this class goes through here.
     */
    suspend fun getICarrier(): Carrier {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Carrier> { continuation ->
                //等待服务绑定完成
                while (true) {
                    val service = serviceHolder?.getService()
                    if (service != null) {
                        continuation.resume(service)
                        break
                    }
                }
            }
        }
    }

    fun getImChangeListener(): ImChangeListener = changeListener

    suspend fun getOssClientManager() = OssClientManager.getInstance()

    fun connectServer() {
        // A call from the main thread is re-posted to the IO executor; that second call is off the
        // main thread and launches the connect.
        if(ExecutorFactory.isMainThread()) {
            ExecutorFactory.instance.ioExecutor().execute { connectServer() }
        } else {
            coroutineScope.launch {
                getICarrier().connect()
            }
        }
    }

    /**
     * Called by ActivityCallbacks. Auto-reconnect is set to the background flag, so it is true
     * while in the background. The incoming-call check runs only if the last reported status
     * equals the CONNECTED code, which the initial 0 does not.
     */
    internal fun onAppBackgroundChanged(isBackground: Boolean) {
        this.isInBackground = isBackground
        coroutineScope.launch(errorHandler) {
            val service = getICarrier()
            service.setAutoReconnect(isBackground)
            if (connectionState == ConnectionStatus.CONNECTED.code) {
                coroutineScope.launch { instance.checkIncomingCall() }
            }
        }
    }

    //登录成功
    fun onLoginIn(){
        LogUtils.debug("onLoginIn")
        // The database is switched for the new login first; the connect then happens later in a
        // coroutine.
        databaseManager.onLoginIn()
        coroutineScope.launch {
            getICarrier().connect()
        }
    }

    //退出登录
    fun onLoginOut(){
        LogUtils.debug("onLoginOut")
        // Database logout runs right away on the caller's thread, while the disconnect waits for
        // getICarrier.
        databaseManager.onLoginOut()
        coroutineScope.launch {
            getICarrier().disconnect()
        }
    }

    /**
     * 删除消息
     */
    suspend fun deleteMessageById(uuid: String?, sessionId: String?) {
        withContext(Dispatchers.IO) {
            messageRepository.deleteMessageById(sessionId)
        }
    }

    /**
     * 查询消息
     */
    suspend fun fetchMessage(uuid: String?, sessionId: String?): Message<*>? {
        // A local hit whose conversion succeeds is returned at once. Otherwise the message is
        // fetched, turned into a DB bean and back into a Message, and a null at any step returns
        // null. Both lookups use sessionId only.
        messageRepository.queryMessage(sessionId)?.let {
            val message = with(ConvertUtils) { it.toMessage() }
            message?.let {
                return message
            }
        }
        val message = messageRepository.fetchMessage(sessionId) ?: return null
        val messageDBBean = with(ConvertUtils) { message.toDBBean() } ?: return null
        return with(ConvertUtils) { messageDBBean.toMessage() }
    }

    fun sendMessage(uuid: String, message: Message<*>) {
        sendManager.sendMessage(uuid, message)
    }

    fun resendMessage(uuid: String, message: Message<*>) {
        // The resend receives message.copy() together with the flag false.
        sendManager.resendMessage(uuid, message.copy(), false)
    }

    fun removeStickySession(gid: String, uid: String){
        // Fire-and-forget: the caller gets no result and no error from the sticky change.
        coroutineScope.launch {
            sessionHandler.removeStickySession(gid, uid)
        }
    }

    fun addStickySession(gid: String, uid: String){
        coroutineScope.launch {
            sessionHandler.addStickySession(gid, uid)
        }
    }

    /**
     * 保存消息
     */
    suspend fun saveMessage(
        uuid: String?,
        targetId: String?,
        fromId: String?,
        messageId: String?,
        time: Long?,
        type: Int
    ): List<Message<*>> {
        return messageRepository.insertLocalMessage(
            uuid,
            targetId,
            fromId,
            messageId,
            time,
            type
        )
    }

    suspend fun notifyUser(uuid: String?, sessionId: String?, action: String?, data: String?){
        // A null uuid makes this a no-op; otherwise uuid, sessionId and action go to
        // updateUserInfo.
        if (uuid != null) userNotifyHandler.updateUserInfo(uuid, sessionId, action)
    }

    fun checkPendingMessage(){
        coroutineScope.launch {
            // The two launches are independent, so their order is not fixed. A null query result
            // ends only this coroutine.
            val sessions = sessionRepository.queryPendingSessions(SessionStore.instance.getSessionKey()) ?: return@launch
            // Each pending session is stored as ERROR under the current session key, and then
            // every message event listener is told about it.
            sessions.forEach {
                sessionRepository.updateMessageStatus(
                    it.sid,
                    SessionStore.instance.getSessionKey(),
                    MessageStatus.ERROR.status
                )
                changeListener.messageEventListeners.forEach { callback ->
                    callback.onMessageStatusChanged(
                        it.sid,
                        MessageStatus.ERROR.status
                    )
                }
            }
        }
        coroutineScope.launch {
            val messages = messageRepository.filterPendingMessage(SessionStore.instance.getSessionKey()) ?: return@launch
            // Each pending message is set to ERROR through messageHandler. It is then converted,
            // its status is set in memory, and the update is sent to the listeners.
            messages.forEach {
                messageHandler.updateMessageStatus(MessageStatus.ERROR.status, it.messageId)
                //修改消息状态
                val message = with(ConvertUtils) { it.toMessage() }
                message.status = MessageStatus.ERROR.status
                changeListener.onMessageStateUpdate(it.messageId, 5, message)
            }
        }
    }

    suspend fun sendSessionMessage(uuid: String?, sessionId: String?, masterUuid: String?) {
        sessionHandler.sendSessionMessage(uuid, sessionId, masterUuid)
    }

    suspend fun loadSessionList(uuid: String?): Flow<List<SessionEntity>> {
        return withContext(Dispatchers.IO){
            sessionRepository.loadSessionList(uuid)
        }
    }

    suspend fun loadSessionListOnlyUser(uuid: String?): Flow<List<SessionEntity>> {
        return withContext(Dispatchers.IO){
            sessionRepository.loadSessionListOnlyUser(uuid)
        }
    }

    suspend fun queryLocalMessage(uuid: String?, sessionId: String?): Flow<List<Message<*>>> {
        return messageRepository.loadMessagesFlow(uuid, sessionId)
    }

    suspend fun disbandSession(uuid: String?, sessionId: String?) {
        withContext(Dispatchers.IO){
            // Sends a "dissolveGroup" notify for sessionId, with a new random id and the current
            // time.
            sessionNotifyHandler.sendGroupNotify(
                "dissolveGroup",
                sessionId,
                UUID.randomUUID().toString(),
                System.currentTimeMillis()
            )
        }
    }

    fun deleteHomework(homeworkId: String){
        coroutineScope.launch(Dispatchers.Default) {
            sessionNotifyHandler.deleteHomework(homeworkId)
        }
    }

    suspend fun createGroupSession(
        sessionName: String?,
        spaceId: String,
        uuids: List<String>?,
        uuid: String?
    ): String? {
        return withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher. The result is the new group's gid, or null.
            createGroupSessionTask(uuids, spaceId, sessionName, uuid)
        }
    }

    suspend fun exitSession(uuid: String?, sessionId: String?) {
        withContext(Dispatchers.IO) {
            // Sends a "leaveGroup" member notify for uuid, with sessionId wrapped in a one-element
            // list and the flag false.
            sessionNotifyHandler.sendMemberNotify(
                "leaveGroup",
                uuid,
                UUID.randomUUID().toString(),
                System.currentTimeMillis(),
                arrayListOf(sessionId),
                false
            )
        }
    }

    suspend fun addSessionMembers(uuid: String?, sessionId: String, uuids: List<String>): Boolean {
        return withContext(Dispatchers.IO){
            addSessionMembersTask(sessionId, uuids, uuid)
        }
    }

    suspend fun kickSessionMembers(uuid: String?, sessionId: String, uuids: List<String>): Boolean {
        return withContext(Dispatchers.IO){
            kickSessionMembersTask(sessionId, uuids)
        }
    }

    suspend fun clearSessionMessage(sid: String, uid: String) {
        // The stored messages are cleared before the session row, and clearSessionMessageTask runs
        // on Main only after both are done.
        withContext(Dispatchers.IO) {
            messageHandler.clearSessionMessage(uid, sid)
            sessionHandler.clearSession(sid, uid)
        }
        withContext(Dispatchers.Main) {
            clearSessionMessageTask(sid)
        }
    }

    suspend fun getUnReadCount(uuid: String?): Flow<Int> {
        return withContext(Dispatchers.IO) {
            sessionRepository.getUnReadCount(uuid)
        }
    }

    suspend fun querySessionBySid(targetId: String?, uuid: String?): SessionEntity? {
        return withContext(Dispatchers.IO) {
            sessionRepository.querySessionBySid(targetId, uuid)
        }
    }

    /**
     * 更新群信息
     */
    fun updateGroupInfo(gid: String) {
        // The group info is refreshed first; updateGroupInfoJob then runs on Main, so the UI reads
        // the updated data.
        coroutineScope.launch {
            //更新群信息
            groupInfoManager.updateGroupInfo(gid)
            withContext(Dispatchers.Main) {
                //更新界面UI数据
                updateGroupInfoJob(this@ImCoreClient, gid)
            }
        }
    }

    internal suspend fun checkIncomingCall() {
        // Reached from the CONNECTED callback in bindData and from onAppBackgroundChanged; a null
        // result means there is nothing to hand to sendManager.
        val result = callRepository.checkIncomingCall()
        if (result != null) {
            sendManager.handleIncomingCall(result)
        }
    }

    /**
     * 更新未读数
     */
    suspend fun updateUnReadCount(uuid: String?, sessionId: String?, num: Int) {
        withContext(Dispatchers.IO) {
            sessionRepository.updateUnReadCount(uuid, sessionId, num)
        }
    }

    suspend fun querySessionUnReadCount(targetId: String?, uuid: String?): Flow<Int> {
        return withContext(Dispatchers.IO) {
            sessionRepository.querySessionUnReadCount(targetId, uuid)
        }
    }

    suspend fun updateAtUnReadCount(uuid: String?, sessionId: String?, num: Int) {
        withContext(Dispatchers.IO) {
            sessionRepository.updateAtUnReadCount(uuid, sessionId, num)
        }
    }

    fun addCallRecordMessage(
        f: String, t: String, callType: String, uuid: String?,
        callId: String?, isDismiss: Boolean, isCancel: Boolean, sessionId: String?
    ) {
        coroutineScope.launch {
            // The record is kept in the peer's session; uuid is the call's id and callId its room.
            // isDismiss tells a connected call, whose speaking time sessionId carries; isCancel
            // that this user ended it, else the other side did.
            val myId = SessionStore.instance.getUserId()
            // The peer is whichever side is not this user. With myId "A": f="A", t="B" gives "B",
            // and f="B", t="A" also gives "B". The second argument is the negation of isCancel.
            addCallRecordMessageTask(
                isDismiss,
                !isCancel,
                if (f == myId) t else f,
                myId,
                callType,
                uuid,
                callId,
                sessionId
            )
        }
    }

    private fun bindData() {
        LogUtils.debug("ImCoreClient bindData.")
        // Processes other than the main one sleep 500 ms on the IO thread before the listener is
        // installed.
        if (!isMainProcess) {
            Thread.sleep(500)
        }
        // Every status is stored before imListener hears it, so a listener that reads
        // connectionState sees the new value. FORCE_CLOSE is not logged but is still forwarded.
        val connectStateChangeListener = object : ConnectStateChangeListener.ConnectStateListenerStub() {
            override fun onConnectStateChanged(status: Int, message: String?) {
                // Every status is recorded, and on CONNECTED a pending incoming call is then
                // checked.
                connectionState = status
                if (status == ConnectionStatus.CONNECTED.code) {
                    coroutineScope.launch {
                        checkIncomingCall()
                    }
                } else if (status != ConnectionStatus.FORCE_CLOSE.code) {
                    LogUtils.debug(
                        " onConnectStateChanged --- $status, message: $message"
                    )
                }
                imListener?.onConnectStateChanged(status, message)
            }
        }
        // Assigning the field installs this listener on ImListenerManager.instance.listener.
        ImListenerManager.instance.listener = connectStateChangeListener
        // Login is checked only once, at startup; without a valid login no connect happens here,
        // and it waits for onLoginIn.
        if (isLoggedIn) {
            LogUtils.debug("User login connectServer.")
            connectServer()
            checkPendingMessage()
        }
    }

}
