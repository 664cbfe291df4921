/*
 * Helpers for building JSON request bodies and reading response envelopes, using a Moshi instance
 * injected lazily from Koin. The helpers are extensions declared inside the object, so callers
 * must import them from RetrofitExtentsion or call them within its scope.
 */
package com.garbetra.imcore.di.providers.http

import com.garbetra.base.http.data.BaseResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import retrofit2.Response

internal object RetrofitExtentsion {

    /**
     * Resolved on first access, so Koin must already have a Moshi registered when toRequestBody
     * first runs.
     */
    val moshi by KoinJavaComponent.inject<Moshi>(Moshi::class.java)

    fun String.createRequestBody(key:String): RequestBody {
        // Wraps the string as the only field under key; for example, "abc".createRequestBody("id")
        // sends {"id":"abc"}.
        return JSONObject().apply { put(key,this@createRequestBody) }
            .toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    // 安全取出 success data
    inline fun <reified T> Response<BaseResponse<T>>.optSuccessData(): T? {
        // Ignores both the HTTP status and the envelope code. An error response (whose body() is
        // null) and missing data both give null.
        return this.body()?.data
    }

    inline fun <reified K : Any, reified V : Any> Map<K,V>.toRequestBody(): RequestBody {
        // The reified classes give Moshi the runtime Map<K, V> type it needs to look up an
        // adapter.
        val type = Types.newParameterizedType(Map::class.java,K::class.java,V::class.java)
        val adapter = moshi.adapter<Map<K,V>>(type)
        val data = adapter.toJson(this)
        return data.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }
}
