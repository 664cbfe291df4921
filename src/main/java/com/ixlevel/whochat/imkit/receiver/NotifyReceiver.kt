/*
 * Forwards non-empty NOTIFY-type socket messages to the notify handler and can also pull service
 * notifications over the network. fetchServiceNotify runs in the handler's coroutine scope. It
 * reads the latest stored message time for the appMsgRemindNotification session and requests
 * notifications after that time. Each item in the reply's "data" array then goes through the same
 * handleNotify path as live messages.
 */
package com.ixlevel.whochat.imkit.receiver

import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.data.network.dto.FetchServiceNotifyParam
import com.garbetra.imcore.message.model.ServiceMessage
import com.ixlevel.whochat.network.websocket.NotifyHandler
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.repository.MessageRepository
import com.ixlevel.whochat.repository.ServiceAppRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject

class NotifyReceiver(val notifyHandler: NotifyHandler) : MessageReceiver.Stub() {
    override fun onMesaageReceiverd(message: String?) {
        if(message.isNullOrEmpty())
            return
        notifyHandler.handleNotify(message)
    }

    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.NOTIFY.value
    }

    /**
     * Both repositories are resolved lazily from Koin, only when fetchServiceNotify first runs.
     */
    private val serviceAppRepository: ServiceAppRepository by inject(ServiceAppRepository::class.java)
    private val messageRepository: MessageRepository by inject(MessageRepository::class.java)

    fun fetchServiceNotify(){
        notifyHandler.scope.launch {
            try {
                val from = ServiceMessage.getServiceT("appMsgRemindNotification", "40")
                val sid = MessageUtils.generateChatSessionId(targetID = from, myID = UserInfo.uid)
                var lastMessage = messageRepository.queryLatestMessageBySid(sessionID = sid)
                // With no stored message for the session, lastMessageTimestamp is sent as null.
                var lastMessageTime = lastMessage?.time
                var fetchNotifyResult = serviceAppRepository.fetchServiceNotify(
                    request = FetchServiceNotifyParam(
                        myUID = UserInfo.uid,
                        lastMessageTimestamp = lastMessageTime
                        ),
                )
                // A null or empty response ends the coroutine without touching the handler.
                if(fetchNotifyResult.isNullOrEmpty())
                    return@launch

                var resultJson = JSONObject(fetchNotifyResult)
                val dataList = resultJson.optJSONArray("data")

                dataList?.let {
                    for (i in 0 until it.length()) {
                        // Each element is handed over as its string form, so an object element
                        // reaches handleNotify as serialized JSON, like a live message.
                        val dataString = it.opt(i)?.toString()
                        if (dataString != null)
                            notifyHandler.handleNotify(dataString)
                    }
                }
            }catch (e: Exception){
                // Any exception, including a JSONException from a malformed response, is only
                // printed, and the fetch ends.
                e.printStackTrace()
            }
        }
    }
}
