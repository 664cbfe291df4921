/*
 * Implements UserApi2 by passing each call to the injected UserApi, with every call wrapped in
 * apiHanlder. The address update builds its JSON request body by hand with Moshi. The head image
 * upload switches to the IO dispatcher first.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.squareup.moshi.Types
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import data.network.api.UserApi2

class UserRepositoryImpl(
    private val userApi: UserApi
) : UserApi2 {

    override suspend fun loadUserInfo(spaceId: String, uid: String) = apiHanlder {
        userApi.loadUserInfo(UserInfoParam(spaceId, uid))
    }

    override suspend fun updateUserAddress(areaIds: String) = apiHanlder {
        // Serializes a one-entry map through a Map<String, String> adapter on the shared Moshi
        // instance and sends it as a UTF-8 JSON body, so areaIds "1,2" is sent as
        // {"areaIds":"1,2"}.
        userApi.updateUserAddress(
            RetrofitExtentsion.moshi.adapter<Map<String, String>>(
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            ).toJson(
                hashMapOf("areaIds" to areaIds)
            ).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )
    }

    /**
     * Unlike the other two calls, this one runs apiHanlder on Dispatchers.IO.
     */
    override suspend fun uploadUserHeadImage(param: UserHeadImageParam) = withContext(Dispatchers.IO) {
        apiHanlder { userApi.uploadUserHeadImage(param) }
    }

}
