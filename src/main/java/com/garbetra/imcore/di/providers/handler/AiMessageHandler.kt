/*
 * Keeps locally stored AI question and answer rows in step with send callbacks and server pushes,
 * and forwards matching events to the IM change listener. A question's uuid (carried in pushes as
 * extra.qUuid) is the key both for the question row's state and for finding its answer row through
 * queryAnswerMessage. Public entry points log and then delegate to private V2 variants. CANCEL and
 * ERROR rows are checked before writing, so later callbacks leave them unchanged. Most methods
 * suspend until the user database flow holds a non-null value, but handleReceiveAiMessage,
 * removeMessagePair and insertMessagePair read its current value and do nothing when it is null.
 */
package com.garbetra.imcore.di.providers.handler

import android.util.Log
import chat.event.MessageEvent
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.model.AiMessageV2
import com.garbetra.imcore.message.model.Message
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Ai消息处理器
 */
class AiMessageHandler(
    private val moshi: Moshi,
    private val scope: CoroutineScope,
    val databaseManager: DatabaseManager
) {
    
    // 延迟初始化监听器
    private val listener: ImChangeListener by lazy {
        // Resolved on first use, so ImCoreClient only has to be ready by the first emitted event,
        // not when this handler is constructed.
        ImCoreClient.instance.getImChangeListener()
    }

    suspend fun asyncMessageState(
        quid: String,
        auid: String,
        refDocs: List<String>,
        reasonMsg: String,
        message: String
    ) {
        Log.d("AiMessageHandler", "asyncMessageState: quid:$quid, auid:$auid")
        asyncMessageStateV2(quid, auid, refDocs, reasonMsg, message)
    }


    private suspend fun asyncMessageStateV2(
        quid: String,
        auid: String,
        refDocs: List<String>,
        reasonMsg: String,
        message: String
    ) {
        // filterNotNull().first() suspends until a database has been opened, instead of skipping
        // the update.
        val daoEntity = databaseManager.userDataBase.filterNotNull().first()
        val dao = daoEntity.aiMessageDao
        // 根据以下逻辑更新数据
        dao.updateMessageState(quid, AiMessageState.SUCCESS.state)
        // If no answer row exists for the question, only the question's state changes.
        val messageEntity = dao.queryAnswerMessage(quid)
        messageEntity?.let {
            // When the row already has an extra object, the keys are put onto that same
            // JSONObject, so existing keys other than these three are kept.
            val extra = it.extra?: JSONObject()
            extra.put("refDocs",JSONArray(refDocs))
            extra.put("reasonMsg",reasonMsg)
            extra.put("qUuid",quid)
            dao.insertAiMessages(listOf(it.copy(
                message = message,
                state = AiMessageState.SUCCESS.state,
                extra = extra
            )))
        }
    }

    suspend fun handleReceiveAiMessage(cc:Int,message: JSONObject?) {
        Log.d("AiMessageHandler", "handleReceiveAiMessage cc: $cc, message: $message")
        handleReceiveAiMessageV2(cc, message)
    }

    private suspend fun handleReceiveAiMessageV2(cc: Int, message: JSONObject?) {
        // optString yields an empty string when qUuid is absent, so the isNullOrEmpty check also
        // drops pushes without extra or without qUuid.
        val quid = message?.optJSONObject("extra")?.optString("qUuid")
        if (message == null || quid.isNullOrEmpty()) return
        // The event is emitted before the database check, so listeners see every push that has a
        // qUuid, even when no database is open and nothing is stored.
        listener.emitEvent(MessageEvent.ReceiveServerMessage(cc,quid,message))
        val daoEntity = databaseManager.userDataBase.value
        val dao = daoEntity?.aiMessageDao ?: return
        when(cc){
            // Streaming think and answer chunks only reach the listener; the database is written
            // only on END or ERROR.
            CC.AI_9199_THINK.value,
            CC.AI_9199_ANSWER.value->{ }
            // Example: answer row RECEIVING, END push with message "hi" leads to question SUCCESS
            // and answer SUCCESS with text "hi" and the push's extra. A CANCEL or ERROR answer is
            // left as it is.
            CC.AI_9199_END.value->{
                val finalMessage = dao.queryAnswerMessage(quid)
                if(finalMessage?.state == AiMessageState.CANCEL.state
                    || finalMessage?.state == AiMessageState.ERROR.state){
                    return
                }
                dao.updateMessageState(quid,AiMessageState.SUCCESS.state)
                finalMessage?.let {
                    dao.insertAiMessages(listOf(it.copy(
                        message = message.optString("message"),
                        state = AiMessageState.SUCCESS.state,
                        extra = message.optJSONObject("extra")
                    )))
                }
            }
            // SUCCESS is also checked here, so an error arriving after END does not overwrite a
            // finished answer.
            CC.AI_9199_ERROR.value->{
                val finalMessage = dao.queryAnswerMessage(quid)
                if(finalMessage?.state == AiMessageState.CANCEL.state
                    || finalMessage?.state == AiMessageState.ERROR.state
                    || finalMessage?.state == AiMessageState.SUCCESS.state){
                    return
                }
                dao.updateMessageState(quid,AiMessageState.ERROR.state)
                finalMessage?.let {
                    dao.insertAiMessages(listOf(it.copy(
                        message = message.optString("message"),
                        state = AiMessageState.ERROR.state,
                        extra = message.optJSONObject("extra")
                    )))
                }
            }
            else->{}
        }
    }

    suspend fun onSendFailure(message: Message<*>?) {
        Log.d("AiMessageHandler", "onSendFailure: message:$message")
        onSendFailureV2(message)
    }
    private suspend fun onSendFailureV2(message: Message<*>?) {
        if(message == null) return
        // Stop actions are not tracked as question rows here, so their send results change no
        // state.
        val cancelMsgTypeStop = (message.messageContent as? AiMessageV2)?.actType == AiMessageV2.ACT_TYPE_STOP
        if(cancelMsgTypeStop) return // 取消消息不处理
        val daoEntity = databaseManager.userDataBase.filterNotNull().first()
        val dao = daoEntity.aiMessageDao
        // A missing row (null) passes the check, so the event is still emitted and the updates
        // run, affecting no row.
        val query = dao.queryMessage(message.uuid)
        if(query?.state == AiMessageState.CANCEL.state
            || query?.state == AiMessageState.ERROR.state){
            return
        }
        listener.emitEvent(MessageEvent.SendFailure(message.uuid))
        dao.updateMessageState(message.uuid, AiMessageState.ERROR.state)
        // updateAnswerMessageState is keyed by the question's uuid, so the question and its answer
        // both become ERROR.
        dao.updateAnswerMessageState(message.uuid,AiMessageState.ERROR.state)
    }

    /**
     * Only logs; no state changes when sending starts.
     */
    fun onSendMessage(message: Message<*>) {
        Log.d("AiMessageHandler", "onSendMessage: message:$message")
    }

    suspend fun onSendSuccess(message: Message<*>?) {
        Log.d("AiMessageHandler", "onSendSuccess: message:$message")
        onSendSuccessV2(message)
    }
    private suspend fun onSendSuccessV2(message: Message<*>?) {
        if(message == null) return
        val cancelMsgTypeStop = (message.messageContent as? AiMessageV2)?.actType == AiMessageV2.ACT_TYPE_STOP
        if(cancelMsgTypeStop) return // 取消消息不处理
        val daoEntity = databaseManager.userDataBase.filterNotNull().first()
        val dao = daoEntity.aiMessageDao
        val query = dao.queryMessage(message.uuid)
        if(query?.state == AiMessageState.CANCEL.state
            || query?.state == AiMessageState.ERROR.state){
            return
        }
        listener.emitEvent(MessageEvent.SendSuccess(message.uuid))
        // After the server accepts the question, both rows move to RECEIVING while answer pushes
        // stream in.
        dao.updateMessageState(message.uuid, AiMessageState.RECEIVING.state)
        dao.updateAnswerMessageState(message.uuid,AiMessageState.RECEIVING.state)
    }

    suspend fun removeMessagePair(
        quid: String,
        auid: String
    ): Any? {
        Log.d("AiMessageHandler", "removeMessagePair: quid:$quid, auid:$auid")
        // With no open database, dao is null, both deletes are skipped and null is returned;
        // otherwise the result of the second delete is returned.
        val daoEntity = databaseManager.userDataBase.value
        val dao = daoEntity?.aiMessageDao
        return withContext(Dispatchers.IO) {
            dao?.deleteMessage(quid)
            dao?.deleteMessage(auid)
        }
    }

    suspend fun insertMessagePair(
        localUserMessage: AiMessageEntry,
        localAssistantMessage: AiMessageEntry
    ) {
        val daoEntity = databaseManager.userDataBase.value
        val dao = daoEntity?.aiMessageDao ?: return
        // Both rows are written in one call, the user message first.
        dao.insertAiMessages(listOf(localUserMessage,localAssistantMessage))
    }

    suspend fun updateCancelThinkAction(
        quid: String,
        reasonMsg: String,
        message: String,
        extra: JSONObject
    ): Unit? {
        return withContext(Dispatchers.IO){
            val daoEntity = databaseManager.userDataBase.filterNotNull().first()
            val dao = daoEntity.aiMessageDao
            // Returns null and writes nothing when no row has this uuid.
            val query = dao.queryMessage(quid)?:return@withContext null
            // The row's extra is replaced by a new object holding only reasonMsg and the row's qid
            // as qUuid.
            val jsonObject = JSONObject().apply {
                put("reasonMsg",reasonMsg)
                put("qUuid",query.qid)
            }
            dao.insertAiMessages(listOf(query.copy(
                message = message,
                state = AiMessageState.CANCEL.state,
                extra = jsonObject
            )))
        }
    }

    suspend fun updateMessageState(quid: String, state: Int) {
        withContext(Dispatchers.IO){
            val daoEntity = databaseManager.userDataBase.filterNotNull().first()
            val dao = daoEntity.aiMessageDao
            dao.updateMessageState(quid,state)
        }
    }

    suspend fun updateReThinkAction(quid: String, newMessage: AiMessageEntry) {
        withContext(Dispatchers.IO){
            val daoEntity = databaseManager.userDataBase.filterNotNull().first()
            val dao = daoEntity.aiMessageDao
            // The question goes back to PENDING; the old answer is looked up before it is deleted,
            // and the new answer row is inserted in its place.
            dao.updateMessageState(quid,AiMessageState.PENDING.state)
            val oldMessage = dao.queryAnswerMessage(quid)
            oldMessage?.let {
                dao.deleteMessage(it.uuid)
            }
            dao.insertAiMessages(listOf(newMessage))
        }
    }
}
