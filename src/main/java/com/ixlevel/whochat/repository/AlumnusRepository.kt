/*
 * Builds request bodies for alumnus lookups and forwards each to AlumnusApi, wrapping every call
 * in apiHanlder. Single-field requests use the createRequestBody extension from
 * RetrofitExtentsion, while multi-field ones are serialized to a JSON object with its shared Moshi
 * instance. The repository keeps no state, so the calls can come in any order.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.ixlevel.whochat.network.http.api.AlumnusApi
import com.ixlevel.whochat.network.http.api.SignInApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import java.lang.reflect.ParameterizedType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types

class AlumnusRepository constructor(
    private val alumnusApi: AlumnusApi,
    private val signInApi: SignInApi
) {
    /**
     * The caller passes nothing here: the request always sends the fixed value "0" under the
     * "level" field.
     */
    suspend fun fetchRecommendCountry() =
        apiHanlder { alumnusApi.fetchRecommendCountry(with(RetrofitExtentsion) { "0".createRequestBody("level") }) }

    suspend fun fetchProvinceList(countryId: String, countryLevel: Int?) =
        apiHanlder {
            // countryLevel may be null, so the map's values are String?. The adapter below is
            // typed for nullable values, and the shared Moshi setup decides how a null level is
            // written.
            val map = hashMapOf(
                "areaId" to countryId,
                "level" to countryLevel?.toString()
            )
            // Serialize the parameters as a JSON object body
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            val json = RetrofitExtentsion.moshi.adapter<Map<String, String?>>(type).toJson(map)
            alumnusApi.fetchProvinceList(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        }

    suspend fun verifyAlumnus(schoolId: String, realName: String, birthday: String) =
        apiHanlder {
            // birthday is sent under the "graduationYear" key and schoolId under "idShort".
            val map = hashMapOf("idShort" to schoolId, "name" to realName, "graduationYear" to birthday)
            // Serialize the parameters as a JSON object body
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            val json = RetrofitExtentsion.moshi.adapter<Map<String, String>>(type).toJson(map)
            alumnusApi.verifyAlumnus(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        }

    suspend fun queryHotSubject() = apiHanlder { alumnusApi.hotSubject(Any()) }

    /**
     * The school name is sent as the "keyword" field.
     */
    suspend fun searchSubject(schoolName: String) =
        apiHanlder { alumnusApi.searchSubject(with(RetrofitExtentsion) { schoolName.createRequestBody("keyword") }) }
}
