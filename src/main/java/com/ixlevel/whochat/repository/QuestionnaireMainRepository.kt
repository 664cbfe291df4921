/*
 * Wraps each questionnaire call on the injected API in apiHanlder and returns its result. Teachers
 * create, delete, list and read details or statistics, and students list, view and submit. The
 * details and statistics calls check an error result and run an optional callback when its code is
 * the questionnaire-deleted code. A successful student submission is then announced on
 * FlowEventBus with the submitted param. The API instance is the only state the calls share.
 */
package com.ixlevel.whochat.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.ixlevel.whochat.constant.ErrorCode
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.StuQuestionnaireListParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.TeaQuestionnaireListParam
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.garbetra.imlib.di.providers.moshi

class QuestionnaireMainRepository (private val questionApi: QuestionnaireTeaApi) {

    /**
     * 创建问卷
     */
    suspend fun createQuestionnaire(param: CreateQuestionnaireParam) = apiHanlder {
        questionApi.createQuestionnaire(param)
    }

    /**
     * 删除问卷
     */
    suspend fun deleteQuestionnaire(id: String) = apiHanlder {
        // The id is not passed directly: Moshi serializes it as a JSON object, e.g. id "42"
        // becomes {"id":"42"}, and it is sent as a UTF-8 JSON request body.
        val params: HashMap<String, String> = HashMap()
        params["id"] = id
        val type =
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val stringAdapter: JsonAdapter<Map<String, String>> = moshi().adapter(type)
        val requestBody = stringAdapter.toJson(params)
        val path = requestBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        questionApi.deleteQuestionnaire(path)
    }


    /**
     * 获取问卷详情
     */
    suspend fun getQuestionnaireInfo(id: String, onDeleted: (() -> Unit)? = null) = apiHanlder {
        questionApi.getQuestionnaireInfo(id)
    }.apply {
        // apply runs after apiHanlder returns and yields the same result, so callers still receive
        // the error. Only the deleted code triggers onDeleted; other errors, or a null callback,
        // do nothing extra.
        if (this is NetworkResult.Error) {
            if (code == ErrorCode.ERROR_QUESTIONNAIRE_DELETED.code) {
                onDeleted?.invoke()
            }
        }
    }

    /**
     *  获取问卷统计信息
     */
    suspend fun getQuestionnaireStatistic(id: String, type: String? = null, filter:String? = null, onDeleted: (() -> Unit)? = null) = apiHanlder {
        // type and filter default to null and are forwarded as given.
        questionApi.getQuestionnaireStatistic(id, type, filter)
    }.apply {
        if (this is NetworkResult.Error) {
            // This check matches getQuestionnaireInfo, so both screens react the same way to a
            // deleted questionnaire.
            if (code == ErrorCode.ERROR_QUESTIONNAIRE_DELETED.code) {
                onDeleted?.invoke()
            }
        }
    }

    /**
     * 学生查看问卷详情
     */
    suspend fun getStuQuestionnaireInfo(id: String) = apiHanlder {
        questionApi.getStuQuestionnaireInfo(id)
    }


       suspend fun getStuQuestionnaireList(param: StuQuestionnaireListParam) = apiHanlder {
        questionApi.getStuQuestionnaireList(param)
    }

    /**
     * 老师查看学生问卷结果
     */
    suspend fun getStudentQuestionnaireDetail(questionnaireId:String, studentUid: String) = apiHanlder {
        questionApi.getStudentQuestionnaireDetail(questionnaireId, studentUid)
    }

    /**
     * 老师查看问卷列表
     */
    suspend fun getTeaQuestionnaireList(param: TeaQuestionnaireListParam) = apiHanlder {
        questionApi.getTeaQuestionnaireList(param)
    }

    /**
     * 学生提交问卷
     */
    suspend fun stuSubmitQuestionnaire(param: SubmitQuestionnaireParam) = apiHanlder {
        questionApi.stuSubmitQuestionnaire(param)
    }.apply {
        // The event fires only after the server confirms success, and failed submissions emit
        // nothing. Under key "data", listeners get the same param object that was submitted.
        if (this is NetworkResult.Success) {
            val params = HashMap<String, Any>()
            params["data"] = param
            FlowEventBus.emit("event_stu_publish_questionnaire", params)
        }
    }
}
