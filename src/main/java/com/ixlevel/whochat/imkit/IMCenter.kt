/*
 * Central singleton that ties the IM core client to login state, connection status, message
 * notifications and call signalling. Building it installs a connection listener that mirrors the
 * core's state into isConnected on the main-thread scope, and registers two storage providers.
 * Companion init must run first so that context is set before later calls read it. handleLogin and
 * handleLogout notify the registered LoginStateListeners and set appUser, which appUserFlow turns
 * into the loaded profile of the current user. The session, group and message methods forward to
 * ImCoreClient.instance, several with UserInfo.uid read at call time; deleteMessage, deleteSession
 * and clearSessionUnread launch on the shared scope instead of suspending.
 */
package com.ixlevel.whochat.imkit

import com.ixlevel.whochat.rtc.RtcSignClient
import com.ixlevel.whochat.rtcroom.RtcMeetSignClient
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import login.LoginStateListener
import app.permission2.LocalFileManager
import app.rtc.CallReceiver
import app.storage.FileStorageProvider
import app.socket.SocketLog
import app.storage.StorageProvider
import app.util4.AppContext
import app.util4.AppNavigator
import com.garbetra.imcore.ConnectStateChangeListener
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.MessageUtils
import chat.event.MessageListener
import com.ixlevel.whochat.notification.NotificationUtils
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.di.closeUserScope
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import com.ixlevel.whochat.store.RealContactsProvider
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.drawable.GroupDrawableWrapper
import coil.imageLoader
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.NetworkChangeDetector
import org.webrtc.NetworkChangeDetectorFactory
import org.webrtc.NetworkMonitor
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class IMCenter {
    /**
     * SupervisorJob keeps one failed launch on scope from cancelling the others, such as the
     * connection-state emits and the notification jobs.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    val useStatusListeners = CopyOnWriteArrayList<LoginStateListener>()
    private val observers = CopyOnWriteArrayList<Any>()

    val groupInfoManager =
        GroupInfoManager.instance
    val userInfoManager =
        UserInfoManager.instance
    private val providers = ArrayList<StorageProvider>()

    lateinit var context: Context

    /**
     * True only while the last reported code equals CONNECTED; every other code, including unknown
     * ones, sets it to false.
     */
    val isConnected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Seeded with the uid present when the singleton is built; handleLogin and handleLogout change
     * it, which restarts appUserFlow.
     */
    private val appUser = MutableStateFlow <String?> (UserInfo.uid)

    init {
        ImCoreClient.instance.imListener = object : ConnectStateChangeListener.ConnectStateListenerStub() {
            override fun onConnectStateChanged(code: Int, message: String?) {
                // CONNECTED, CONNECT_CLOSE and USER_DISCONNECT skip this block. Among the other
                // codes only FORCE_CLOSE restarts to the splash screen, which needs context to
                // have been set by init or handleLogin, or the lateinit access throws.
                if (code != ConnectionStatus.CONNECTED.code
                    && code != ConnectionStatus.CONNECT_CLOSE.code
                    && code != ConnectionStatus.USER_DISCONNECT.code
                ) {
                    if (code == ConnectionStatus.FORCE_CLOSE.code) {
                        AppNavigator.restartToSplash(context)
                    } else {
                        SocketLog.logDebug(" onConnectStateChanged --- $code, message: $message")
                    }
                }
                // Runs for every code, after the branch above, so isConnected is updated even for
                // a forced close.
                scope.launch {
                    SocketLog.logDebug(" onConnectStateChanged --- $code, message: $message")
                    if (code == ConnectionStatus.CONNECTED.code) {
                        isConnected.emit(true)
                    } else {
                        isConnected.emit(false)
                    }
                }
            }

        }
        // Order matters for findProvider: RealContactsProvider is checked before
        // FileStorageProvider.
        providers.add(RealContactsProvider())
        providers.add(FileStorageProvider())
    }

    /**
     * Serialises saveImage so that concurrent calls download, compress and move one file at a
     * time.
     */
    private val mutex = Mutex()

    fun saveGridImage(listDrawable: GroupDrawableWrapper, fileName: String) {
        scope.launch {

        }
    }

    fun saveImage(bucket: String, objKey: String) {
        scope.launch {
            mutex.withLock {
                val destFile = LocalFileManager.createPhotoFile(bucket, objKey)
                val destPath = destFile.absolutePath
                // Nothing after the download runs when downloadOssFile reports failure.
                val success = OSS.getInstance().downloadOssFile(bucket, objKey, destPath)
                if (success) {
                    // Bridges Luban's callback into the coroutine. Files under 50 KB are left
                    // uncompressed. On success the result falls back from the output file to the
                    // source path and then to destPath, and an error resumes with destPath so the
                    // downloaded original is used.
                    val compressedPath = suspendCancellableCoroutine<String> { continuation ->
                        Luban.with(context)
                            .load(destPath)
                            .ignoreBy(50)
                            .setCompressListener(object : OnNewCompressListener {
                                override fun onStart() {

                                }

                                override fun onSuccess(source: String?, file: File?) {
                                    continuation.resume(file?.absolutePath ?: source ?: destPath)
                                }

                                override fun onError(source: String?, error: Throwable?) {
                                    continuation.resume(destPath)
                                }

                            })
                            .launch()
                    }
                    val targetPath = LocalFileManager.buildPublishFilePath("avatar", bucket, objKey)
                    // For example, when Luban writes a smaller copy at another path,
                    // compressedPath differs and that copy overwrites destFile. When compression
                    // failed, compressedPath equals destPath and destFile is used as is.
                    val deleteSource = destPath != compressedPath
                    val finalFile = if (deleteSource) {
                        File(compressedPath).copyTo(destFile, true)
                    } else {
                        destFile
                    }
                    if (!File(targetPath).exists()) {
                        File(targetPath).createNewFile()
                    }
                    // finalFile is deleted only when renameFile reports success.
                    val result = LocalFileManager.renameFile(finalFile.absolutePath, targetPath)
                    if (result) {
                        finalFile.delete()
                    }
                }
            }
        }
    }

    fun sendMessage(content: Message<*>) {
        ImCoreClient.instance.sendMessage(content.uuid, content)
    }

    fun deleteMessage(content: Message<*>) {
        scope.launch {
            // UserInfo.uid is read when the coroutine runs, not when deleteMessage is called.
            ImCoreClient.instance.deleteMessageById(UserInfo.uid, content.uuid)
        }
    }

    suspend fun updateGroupInfo(groupId: String) {
        ImCoreClient.instance.updateGroupInfo(groupId)
    }

    suspend fun modifyGroupInfo(groupId: String, name: String? = null, avatar: String? = null, announcement: String? = null) {
        ImCoreClient.instance.notifyUser(groupId, name, avatar, announcement)
    }

    suspend fun addGroupMembers(groupId: String, members: List<String>): Boolean {
        return ImCoreClient.instance.addSessionMembers(UserInfo.uid, groupId, members)
    }

    fun removeSession(sid: String) {
        deleteSession(sid)
    }

    /** Pins a conversation to the top of the list. */
    fun setSticky(sid: String) {
        ImCoreClient.instance.addStickySession(sid, UserInfo.uid)
    }

    fun cancelSticky(sid: String) {
        ImCoreClient.instance.removeStickySession(sid, UserInfo.uid)
    }

    /** Takes a conversation off the list; its messages stay. */
    fun deleteSession(sid: String) {
        scope.launch { ImCoreClient.instance.sessionRepository.deleteSession(sid, UserInfo.uid) }
    }

    /**
     * The core takes the arguments in (sid, uid) order, the reverse of this signature.
     */
    suspend fun clearSessionMessage(uid: String, sid: String) {
        ImCoreClient.instance.clearSessionMessage(sid, uid)
    }

    suspend fun createGroup(params: CreateGroupParam): String? {
        return ImCoreClient.instance.createGroupSession(params.name, params.spaceId, params.uidList, params.uid)
    }

    suspend fun updateRemark(remark: String, sid: String) {
        ImCoreClient.instance.sendSessionMessage(UserInfo.uid, remark, sid)
    }

    suspend fun disbandGroup(sessionId: String) {
        ImCoreClient.instance.disbandSession(UserInfo.uid, sessionId)
    }

    suspend fun quitGroup(sid: String, uid: String) {
        // The core takes uid first, so the pair is swapped here.
        ImCoreClient.instance.exitSession(uid, sid)
    }

    fun clearSessionUnread(sid: String) {
        // Resets the current user's unread count for sid to zero; the call returns before the
        // write runs.
        scope.launch { ImCoreClient.instance.sessionRepository.updateUnReadCount(sid, UserInfo.uid, 0) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : StorageProvider> findProvider(cls: Class<T>): T? {
        // Returns the first provider whose class is cls or a subtype of it, or null when none
        // matches. A type shared by both providers resolves to RealContactsProvider.
        return providers.firstOrNull { cls.isAssignableFrom(it.javaClass) } as? T
    }


    // Keeps retrying every two seconds until the current user's info could be loaded.
    val appUserFlow = appUser.flatMapLatest {
        // A null or empty uid yields null at once. flatMapLatest cancels a running retry loop as
        // soon as appUser changes, for example to null on logout.
        if (it.isNullOrEmpty()) flowOf(null)
        else flow<com.garbetra.base.model.UserInfo?> {
            while (true) {
                val info = try {
                    userInfoManager.loadUserInfo(it)
                } catch (err: Throwable) {
                    null
                }
                if (info != null) {
                    emit(info)
                    break
                }
                delay(2000)
            }
        }
    }.stateIn(CoroutineScope(Dispatchers.Default), SharingStarted.Eagerly, null)

    suspend fun removeGroupMembers(groupId: String, members: List<String>): Boolean {
        return ImCoreClient.instance.kickSessionMembers(UserInfo.uid, groupId, members)
    }

    fun handleLogin() {
        // context is set first because OSS below, and later handleLogout and registerCallReceiver,
        // read it.
        context = AppContext.appContext
        SocketLog.logError("IMCenter---onLoginIn")
        ImCoreClient.instance.onLoginIn()
        for (listener in useStatusListeners) {
            listener.onLoginIn()
        }
        OSS.getInstance().setContext(context)
        // Setting the same uid again does not re-emit, because StateFlow drops equal values, so
        // appUserFlow reloads only when the uid changes.
        appUser.value = UserInfo.uid
    }

    /**
     * Clears Coil's memory and disk caches and the address book cache before the listeners are
     * told, then disposes every provider and closes the user scope. context must already be set.
     */
    fun handleLogout() {
        ImCoreClient.instance.onLoginOut()
        context.imageLoader.memoryCache?.clear()
        context.imageLoader.diskCache?.clear()
        AddressBookStructureTreeStore.getInstance().clearCache()
        for (listener in useStatusListeners) {
            listener.onLoginOut()
        }
        for (provider in providers) {
            provider.dispose()
        }
        getUserScope().close()
        closeUserScope()
        appUser.value = null
    }

    fun registerCallReceiver() {
        val callReceiver = CallReceiver()
        val intentFilter = IntentFilter()
        // Action names are prefixed with the package name. Each call registers a new CallReceiver
        // instance for both actions.
        intentFilter.addAction(context.packageName + ".callreceiver.action.cancel")
        intentFilter.addAction(context.packageName + ".callreceiver.action.accept")
        context.registerReceiver(callReceiver, intentFilter)
    }

    /**
     * A message from someone else posts a notification; NotificationUtils leaves out the chat
     * that is open and, in the foreground, takes it away again after a moment.
     */
    private fun notifyReceivedMessages() {
        ImCoreClient.instance.getImChangeListener().addListener(object : MessageListener {
            override fun onMessageReceived(message: Message<*>) {
                // Messages sent by this user never produce a notification.
                if (message.isSelfMsg) return
                scope.launch {
                    val description = with(MessageUtils) { message.getDescMergeAtFromMessage() }
                    NotificationUtils.showNotification(scope, message.sid, message, description)
                }
            }
        })
    }

    fun addUseStatusListener(viewModel: ViewModel, useStatusChangeListener: LoginStateListener) {
        useStatusListeners.add(useStatusChangeListener)
        // The listener is dropped from useStatusListeners when the ViewModel is cleared. Inside
        // the lambda, this refers to the IMCenter.
        viewModel.addCloseable {
            removeStatusListener(this, useStatusChangeListener)
        }
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first calls to getInstance build one IMCenter,
         * whose init block installs the connection listener.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMCenter() }

        fun getInstance() = instanceLazy.value

        fun init(context: Context, withCallReceiver: Boolean = true, ) {
            // This may be the call that constructs the singleton. context is assigned before
            // registerCallReceiver reads it.
            getInstance().context = context
            // The IM core's listener comes with its Koin modules, which the Application's service
            // initializers load after this returns: the listeners register once the main thread is free.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { getInstance().notifyReceivedMessages() }
            if (withCallReceiver) {
                getInstance().registerCallReceiver()
                // Incoming call offers, answers and candidates reach the 1:1 call screen from here.
                mainHandler.post {
                    RtcSignClient.instance.registerSignalListener()
                    // Meeting invitations and their answers reach the meeting engine from here.
                    RtcMeetSignClient.instance.registerSignalListener()
                }
                // Set only when withCallReceiver is true. WebRTC's NetworkMonitor then receives a
                // detector that reports CONNECTION_UNKNOWN, a null network list and no callback
                // support.
                NetworkMonitor.getInstance().networkChangeDetectorFactory = NetworkChangeDetectorFactoryImpl()
            }
        }

        private fun removeStatusListener(it: IMCenter, useStatusChangeListener: LoginStateListener) {
            it.useStatusListeners.remove(useStatusChangeListener)
        }

    }

    class NetworkChangeDetectorFactoryImpl: NetworkChangeDetectorFactory {
        override fun create(
            observer: NetworkChangeDetector.Observer?,
            context: Context?
        ): NetworkChangeDetector? {
            // Builds a fresh detector on each call and uses neither the observer nor the context.
            return NoopNetworkChangeDetector()
        }

        class NoopNetworkChangeDetector: NetworkChangeDetector {
            override fun getCurrentConnectionType(): NetworkChangeDetector.ConnectionType? {
               return NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN
            }

            override fun getActiveNetworkList(): List<NetworkChangeDetector.NetworkInformation>? {
                return null
            }

            override fun supportNetworkCallback(): Boolean {
                return false
            }

            override fun destroy() {

            }
        }

    }
}
