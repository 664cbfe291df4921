/*
 * Implements UserDao2 by combining the local UserDao with UserApi network calls. Local reads and
 * writes run on Dispatchers.IO. Network results come back in one of three ways: wrapped by
 * apiOptResponse, read as the raw "data" JSON object, or passed to a callback from an enqueued
 * Retrofit call. Only the database methods switch dispatchers here.
 */
package com.garbetra.imcore.di.providers.repository

import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.di.providers.http.api.UserApi
import com.garbetra.imcore.di.providers.http.data.response.PushServerData
import com.garbetra.imcore.di.providers.http.apiOptResponse
import com.garbetra.imcore.di.providers.iocal.dao.UserDao
import com.garbetra.imcore.di.providers.iocal.entity.UserEntity
import app.im.dao.UserDao2
import app.extensions.parseJson
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.session.SessionStore
import java.lang.reflect.ParameterizedType

class UserRepositoryImpl(
    private val userApi: UserApi,
    private val userDao: UserDao
) : UserDao2 {
    override suspend fun insertUser(user: UserEntity) {
        // The DAO call runs off the caller's thread, and insertUser returns only once the insert
        // has finished.
        withContext(Dispatchers.IO) {
            userDao.insertUser(user)
        }
    }

    override suspend fun queryUserById(uid: String): UserEntity? = withContext(Dispatchers.IO) {
        userDao.findUser(uid)
    }

    /**
     * spaceId and uid are sent as a JSON object with those two keys in the request body, not as
     * form or query fields.
     */
    override suspend fun updateUserAvatar(spaceId: String, uid: String) = apiOptResponse {
        val map = HashMap<String, String>()
        map["spaceId"] = spaceId
        map["uid"] = uid
        // Type erasure drops Map<String, String> at runtime, so Moshi needs this explicit
        // parameterized type to build the adapter.
        val type: ParameterizedType =
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val json = RetrofitExtentsion.moshi.adapter<Map<String, String>>(type).toJson(map)
        userApi.loadUserInfo(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
    }

    override suspend fun deleteUserById(uid: String) = apiOptResponse {
        userApi.getSTSToken(uid)
    }


    /**
     * Returns null in several cases: no user id, a null parsed body, a missing "data" key, or any
     * exception, which is printed rather than rethrown.
     */
    override suspend fun checkIncomingCall(): JSONObject? {
        return try {
            // Without a logged-in user there is nothing to check
            return if (SessionStore.instance.getUserId().isEmpty()) null else {
                val resp = userApi.checkIncomingCall()
                val rstJson = resp?.string().parseJson()
                return rstJson?.optJSONObject("data")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * This returns at once without suspending. The callback runs later, once per call, and gets an
     * empty list on failure.
     */
    override fun observeUser(uid: String, callback: (List<PushServerData>) -> Unit) {
        userApi.getPushList(uid).enqueue(PushListCallback(callback))
    }

}
