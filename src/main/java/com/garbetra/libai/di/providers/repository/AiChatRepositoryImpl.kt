/*
 * Chat repository that runs local Room calls on the IO dispatcher and fetches the AI list from the
 * network. fetchAiList turns uid and spaceId into a JSON object body, posts it through
 * ApiService.getAiList and wraps the call in apiOptResponse.
 */
package com.garbetra.libai.di.providers.repository

import api.ApiService
import repository.AiChatRepository
import com.garbetra.base.http.apiOptResponse
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.libai.di.providers.iocal.dao.AiDao
import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AiChatRepositoryImpl(
        private val botApi: ApiService,
        private val aiChatDao: AiDao
) : AiChatRepository {
    override suspend fun insertMessage(message: AiEntity) {
        return withContext(Dispatchers.IO) { aiChatDao.insertMessage(message) }
    }

    override suspend fun fetchAiList(uid: String, spaceId: String) = apiOptResponse {
        val params = HashMap<String, String>()
        params["uid"] = uid
        params["spaceId"] = spaceId
        // Moshi needs the full Map<String, String> type because generics are erased at runtime;
        // for example, uid "u1" and spaceId "s9" serialize to {"uid":"u1","spaceId":"s9"}.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val adapter = RetrofitExtentsion.moshi.adapter<Map<String, String>>(type)
        val json: String = adapter.toJson(params)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        botApi.getAiList(body)
    }

    /**
     * The DAO query runs off the caller's thread, and its result may be null, as the signature
     * allows.
     */
    override suspend fun loadAllByChannel(uid: String, channel: String): List<AiEntity>? {
        return withContext(Dispatchers.IO) { aiChatDao.loadAllByChannel(uid, channel) }
    }
}
