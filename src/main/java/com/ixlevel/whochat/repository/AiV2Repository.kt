/*
 * Repository for the AI chat: network calls go through AiChatV2Api, each wrapped by apiHanlder,
 * and message snapshots are read from the local user database. Constructing it registers the
 * instance with ImCoreClient's group event listeners, so it receives onMessage callbacks for as
 * long as that list holds it; onMessage does nothing with them.
 */
package com.ixlevel.whochat.repository

import android.util.Log
import chat.event.ImMessageListener
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.data.items.AIMessageUIItem.Companion.asUiItem
import com.ixlevel.whochat.data.network.dto.DeleteAiMessageParam
import com.ixlevel.whochat.network.http.api.AiChatV2Api
import com.ixlevel.whochat.network.http.handler.apiHanlder
import org.json.JSONObject

class AiV2Repository(
    private val aiChatApi: AiChatV2Api,
    val databaseManager: DatabaseManager
): ImMessageListener {

    /**
     * Each constructed instance adds itself to the group event listener list.
     */
    init {
        ImCoreClient.instance.getImChangeListener().groupEventListeners.add(this)
    }

    /**
     * Both this call and deleteAiMessage build their request from DeleteAiMessageParam with
     * messageKey passed twice, and return whatever apiHanlder makes of the API result.
     */
    suspend fun fetchMessageDetail(aiId: Int?, messageKey: String?) = apiHanlder {
        val deleteAiMessageParam = DeleteAiMessageParam(aiId, messageKey, messageKey)
        return@apiHanlder aiChatApi.fetchMessageDetail(deleteAiMessageParam)
    }

    suspend fun deleteAiMessage(aiId: Int?, messageKey: String?) = apiHanlder {
        val deleteAiMessageParam = DeleteAiMessageParam(aiId, messageKey, messageKey)
        return@apiHanlder aiChatApi.deleteMessage(deleteAiMessageParam)
    }

    suspend fun getMyAi() = apiHanlder {
        return@apiHanlder aiChatApi.getMyAi()
    }

    suspend fun getMessageSnapesV2(earliestTime:Long,pageSize:Int):List<AIMessageUIItem>?{

        // When userDataBase.value or its aiMessageDao is null the method returns null, not an
        // empty list; otherwise each row from getMessageSnapes(earliestTime, pageSize) is mapped
        // to a UI item with asUiItem.
        val database = databaseManager.userDataBase.value
        Log.d("AiV2Repository","database: ${database}")
        return database?.aiMessageDao?.getMessageSnapes(earliestTime, pageSize)?.map {
            it.asUiItem()
        }
    }

    override fun onMessage(type: Int, payload: JSONObject?) {

    }

}
