/*
 * Sends teacher homework requests through apiHanlder and returns the handler's result, keeping no
 * state beyond the API passed to the constructor. Deletion builds its own body, the id serialized
 * by Moshi into a UTF-8 JSON request. The two single-homework lookups also check an error result
 * for the homework-deleted code.
 */
package com.ixlevel.whochat.repository

import com.squareup.moshi.JsonAdapter
import com.ixlevel.whochat.constant.ErrorCode
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.data.network.dto.HomeworkListParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.dto.TeaEvaluateHomeworkParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import json.JsonUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types

class ClassKitHomeworkRepository(private val api: ClassKitHomeworkTeaApi) {
    suspend fun createHomework(param: HomeworkInfoParam) = apiHanlder { api.createHomework(param) }
    /**
     * The body sent is a one-field JSON object, so id "42" becomes {"id":"42"}.
     */
    suspend fun deleteHomework(id: String) = apiHanlder {
        val map: MutableMap<String, String?> = HashMap()
        map["id"] = id
        // A parameterized type is needed because a plain class token loses the generic key and
        // value types when Moshi looks up the adapter.
        val type = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java
        )
        val adapter: JsonAdapter<Map<String, String?>> = JsonUtils.getMoshi().adapter(type)
        val json = adapter.toJson(map)
        val body: RequestBody =
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        api.deleteHomework(body)
    }
    
    
    suspend fun fetchStuHomeworkList(param: HomeworkListParam) = apiHanlder{api.fetchStuHomeworkList(param)}
    suspend fun fetchTeaHomeworkList(param: HomeworkListParam) = apiHanlder{api.fetchTeaHomeworkList(param)}
    // The callback is invoked when the server reports the homework as deleted
    suspend fun getHomeworkDetailInfo(id : String, callback: (() -> Unit)?) = apiHanlder{api.getHomeworkDetailInfo(id)}.also {
        if(it is NetworkResult.Error) {
            // A null code is skipped. Only the deleted-homework code fires the callback, and also
            // hands back the same error result to the caller either way.
            if(it.code != null && it.code== ErrorCode.ERROR_HOMEWORK_DELETED_DELETED.code) {
                callback?.invoke()
            }
        }
    }
    /**
     * Same deleted-homework check as the detail lookup.
     */
    suspend fun getStuHomework(id: String, callback: (() -> Unit)?) = apiHanlder{api.getStuHomework(id)}.also {
        if(it is NetworkResult.Error) {
            if(it.code != null && it.code == ErrorCode.ERROR_HOMEWORK_DELETED_DELETED.code) {
                callback?.invoke()
            }
        }
    }
    suspend fun getStuHomeworkResult(id : String, studentId: String) = apiHanlder{api.getStuHomeworkResult(id, studentId)}
    suspend fun submitHomework(param: HomeworkSubmitParam) = apiHanlder{api.submitHomework(param)}
    suspend fun teaEvaluateHomework(param: TeaEvaluateHomeworkParam) = apiHanlder{api.teaEvaluateHomework(param)}
}
