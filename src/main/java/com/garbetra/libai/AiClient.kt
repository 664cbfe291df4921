/*
 * Process-wide singleton that links the IM core to AI chat features. Constructing it loads the
 * Koin database, repository and network modules. It also subscribes to message events, so each
 * sent AI message goes to SendRunnable and then to the listeners. Payloads from onMessage go to
 * AiMessageSender.send. Its update callback queues an AiMessageEvent, which one coroutine runs at
 * one-second intervals, while its end and error callbacks run EndRunnable or notify the listeners.
 * Login changes are passed on to AiStore.
 */
package com.garbetra.libai

import android.util.Log
import androidx.lifecycle.ViewModel
import chat.event.ImMessageListener
import chat.event.MessageListener
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.libai.di.database
import com.garbetra.libai.di.networkModule
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.ixlevel.whochat.imkit.IMCenter
import listener.AiEventListener
import repository.AiChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import login.LoginStateListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class AiClient : ImMessageListener, LoginStateListener {
    companion object {
        fun getInstance() = instance.value
        /**
         * Synchronized lazy, so concurrent first calls to getInstance build a single AiClient.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AiClient()
        }

        fun getCurrentChatBean(): AiChatBean? {
            return getInstance().aiStore.getCurrentChat()
        }
    }

    /**
     * Loading runs once, on the first read; later reads return the cached true without reloading.
     */
    private val moduleLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        loadKoinModules(
            listOf(
                database,
                com.garbetra.libai.di.repository,
                networkModule
            )
        )
        true
    }

    init {
        Log.d("AiClientManager", "loadModule:${isModuleLoaded()}")
        // Initializers run in declaration order, so scope and listeners, used in these callbacks,
        // are assigned only after this block; the callbacks read them only when an event fires.
        ImCoreClient.instance.getImChangeListener().messageEventListeners
            .add(object : MessageListener {
                override fun onMessageSent(message: Message<*>) {
                    val content = message.messageContent
                    if (content is AiMessage) {
                        // The cast is unchecked because of type erasure; the content check above
                        // is what limits it to AI messages.
                        val aiMessage = message as Message<AiMessage>
                        // run() is called directly, so sending happens synchronously on the thread
                        // that delivers this event.
                        SendRunnable(aiMessage, scope).run()
                        listeners.forEach {
                            it.onSendMessage(aiMessage)
                        }
                    }
                }

                override fun onMessageStatusChanged(id: String, status: Int) {
                    // Only status 0 reaches listeners; every other status is dropped here.
                    if (status == 0) {
                        listeners.forEach {
                            it.onUpdateMessageStatue(id, status)
                        }
                    }
                }
            })
    }

    private val job = Job()
    /**
     * With a plain Job, an uncaught failure in any child cancels the whole scope, including the
     * flow collector below.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    val aiStore: AiStore = AiStore(scope)
    /**
     * With no replay and an unbounded buffer, events are queued in emission order. Their execution
     * is paced by the one-second delay below.
     */
    private val aiFlow: MutableSharedFlow<AiMessageEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    init {
        // Queued events are run one at a time, each after a one-second delay
        scope.launch {
            aiFlow.collect {
                // Collection is sequential, so three events emitted together run at about one, two
                // and three seconds.
                delay(1000)
                it.run()
            }
        }
    }

    val listeners = CopyOnWriteArrayList<AiEventListener>()
    private val repository by KoinJavaComponent.inject<AiChatRepository>(AiChatRepository::class.java)

    init {
        ImCoreClient.instance.getImChangeListener().groupEventListeners.add(this)
        IMCenter.getInstance().useStatusListeners.add(this)
    }

    override fun onLoginOut() {
        aiStore.onLoginOut()
    }

    override fun onLoginIn() {
        aiStore.onLoginIn()
    }

    override fun onMessage(type: Int, payload: JSONObject?) {
        val message = payload?.toString() ?: return
        AiMessageSender.send(type, message, { uuid, value, channel ->
            aiFlow.tryEmit(AiMessageEvent(uuid, value, channel))
            listeners.forEach {
                it.onReceiverUpdateMessage(uuid, value, channel)
            }
        }, { uuid, value, channel ->

            (EndRunnable(uuid, value, channel, message, scope)).run()
            listeners.forEach {
                it.onReceiverEndMessage(uuid, value, channel)
            }
        }) { errorCode, channel ->
            listeners.forEach {
                it.onAiError(errorCode, channel)
            }
        }
    }

    fun isModuleLoaded() = moduleLoader

    suspend fun loadChannelList(userId: String, channel: String) =
        repository.loadAllByChannel(userId, channel)

    fun registerAiMessageEvent(viewModel: ViewModel, observer: AiEventListener) {
        listeners.add(observer)
        // The observer is removed when the ViewModel is cleared and its closeables are closed.
        viewModel.addCloseable { listeners.remove(observer) }
    }
}
