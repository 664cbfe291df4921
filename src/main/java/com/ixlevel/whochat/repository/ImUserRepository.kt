/*
 * Fetches a user's profile from the server by posting spaceId and uid as a JSON body, and reads
 * and writes user records in the local database through the contact DAO. The network call runs
 * inside apiHanlder, and its result is reduced to the response data or null. The two database
 * methods pass their argument straight to the DAO.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.di.providers.http.api.UserApi
import com.garbetra.imcore.di.providers.http.data.response.UserInfoResp
import com.ixlevel.whochat.imlib.v2.db.database.ImsDatabase
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.handler.apiHanlder
import im.model.UserRecord
import java.lang.reflect.ParameterizedType
import java.util.HashMap
import com.garbetra.imlib.di.providers.moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types

class ImUserRepository(private val userApi: UserApi) {

    suspend fun loadUserInfo(spaceId: String?, uid: String?): UserInfoResp? {
        val safeApiCall = apiHanlder {
            // Both keys are put even when spaceId or uid is null, so the map always holds two
            // entries before serialization.
            val params = HashMap<String, String?>().apply {
                put("spaceId", spaceId)
                put("uid", uid)
            }

            val type: ParameterizedType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
            val adapter = moshi().adapter<Map<String, String?>>(type)
            val data = adapter.toJson(params)
            val requestBody = data.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            userApi.loadUserInfo(requestBody)
        }

        // Any result other than NetworkResult.Success becomes null, so callers cannot see why the
        // call failed.
        return if (safeApiCall is NetworkResult.Success) {
            safeApiCall.data
        } else {
            null
        }
    }

    suspend fun insertUser(user: UserRecord?) {
        ImsDatabase.getDatabase().getContactDao().save(user)
    }

    suspend fun queryUser(uid: String?) = ImsDatabase.getDatabase().getContactDao().findByUid(uid)
}
