/*
 * Wraps the courseware and course-task API calls for teachers and students, and turns each call
 * into a NetworkResult. Most methods build a request parameter object and pass the call to
 * apiHanlder, adding the current uid from UserInfo on the student calls that need it. The
 * task-detail call instead reads the raw response body itself, so the untyped "content" field can
 * be stored beside the Moshi-decoded object. The learn and sign calls emit
 * "event_stu_learn_courseware_task" on FlowEventBus, but only after a Success result.
 */
package com.ixlevel.whochat.repository

import app.extensions.parseJson
import com.garbetra.imcore.di.providers.http.TOTP
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.data.network.dto.StuCoursewareDetailParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskDetailParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskLearnParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskSignParam
import com.ixlevel.whochat.data.network.dto.TeaCoursewareParam
import com.ixlevel.whochat.data.network.dto.TeaCoursewareTaskParam
import com.ixlevel.whochat.data.network.response.BaseBean
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitCourseTaskApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.store.UserInfo

class ClassKitCourseTaskRepository(private val moshi: Moshi, private val api: ClassKitCourseTaskApi) {
    suspend fun fetchTeaCoursewareList(courseId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareList(TeaCoursewareParam(
                        courseId = courseId
                ))
            }

    suspend fun fetchStuCourseCategoryList() = apiHanlder { api.fetchStuCourseCategoryList() }

    /**
     * The uid is read from UserInfo each time a request is built, so the result depends on who is
     * signed in at that moment.
     */
    suspend fun fetchStuCoursewareList(courseCategoryId: String?, schoolYear: String?, schoolSemester: Int?) =
            apiHanlder {
                api.fetchStuCoursewareList(StuCoursewareParam(
                        courseCategoryId = courseCategoryId,
                        uid = UserInfo.uid,
                        schoolYear = schoolYear,
                        schoolSemester = schoolSemester
                ))
            }

    suspend fun fetchStuCoursewareDetail(courseId: String?, coursewareId: String?) =
            apiHanlder {
                api.fetchStuCoursewareDetail(
                        StuCoursewareDetailParam(
                                courseId = courseId,
                                coursewareId = coursewareId,
                                uid = UserInfo.uid
                        )
                )
            }

    /**
     * Does not use apiHanlder; it parses the body with JSON accessors so it can apply its own
     * rules for the code and for the content field. Returns Success only when code is 200 and a
     * "data" object is present.
     */
    suspend fun fetchCoursewareTaskDetail(courseId: String?, taskId: String?): NetworkResult<CoursewareTaskDetailData?> {
        return try {
            api.fetchCoursewareTaskDetail(
                    StuCoursewareTaskDetailParam(
                            courseId = courseId,
                            taskId = taskId,
                            uid = UserInfo.uid
                    )
            )?.string()?.parseJson()?.run {
                // The code is turned into text and then into an Int, so a JSON number 200 and the
                // string "200" both give 200. A value such as "abc" makes toInt throw, which the
                // catch below turns into an Error.
                val code = opt("code")?.run { toString().toInt() }
                val message = opt("message")?.run { toString() }
                val data = optJSONObject("data")
                when {
                    code != null && code == 200 -> {
                        if (data != null) {
                            // Moshi fills the typed fields. Content is then set to the raw value
                            // under "content", so it keeps whatever JSON shape the server sent.
                            val taskDetailData = moshi.adapter(CoursewareTaskDetailData::class.java).fromJson(data.toString())
                            taskDetailData?.content = data.opt("content")
                            NetworkResult.Success(data = taskDetailData)
                        } else {
                            // A response with code 200 but no "data" object still counts as a
                            // failure and gets the generic message.
                            NetworkResult.Error(code, "网络异常，请稍后重试")
                        }
                    }
                    else -> {
                        // Any code other than 200, or a missing code, keeps the server's message
                        // when there is one.
                        NetworkResult.Error(code, message ?: "网络异常，请稍后重试")
                    }
                }
            } ?: NetworkResult.Error(null, "网络异常，请稍后重试")
        } catch (e: Exception) {
            e.printStackTrace()
            // Network, parsing and decoding exceptions all end here, with a null code. The message
            // may itself be null.
            NetworkResult.Error(null, e.message)
        }
    }

    /**
     * The fourth parameter field is always sent as null. Only a Success result triggers the event,
     * which carries the coursewareId and taskId that were passed in.
     */
    suspend fun learnCoursewareTask(courseId: String?, coursewareId: String?, taskId: String?) =
            apiHanlder {
                api.learnCoursewareTask(StuCoursewareTaskLearnParam(
                        courseId,
                        coursewareId,
                        taskId,
                        null
                ))
            }.also {
                if (it is NetworkResult.Success) {
                    val data = it.data
                    FlowEventBus.emit("event_stu_learn_courseware_task", hashMapOf("coursewareId" to coursewareId, "taskId" to taskId))
                }
            }

    /**
     * The same time string goes into the request and into the emitted event. For example, an
     * offset of 1500 and a local clock of 1700000000000 give "1700000001500".
     */
    suspend fun signCoursewareTask(signId: String?, courseId: String?, taskId: String?, timestamp: String?): NetworkResult<Any> {
        // Without a given timestamp, use the local time corrected by the server offset
        val time = timestamp ?: (TOTP.timestampOffset.get() + System.currentTimeMillis()).toString()
        return apiHanlder {
            api.signCoursewareTask(
                    StuCoursewareTaskSignParam(
                            signId, courseId, taskId, time
                    )
            )
        }.also {
            if (it is NetworkResult.Success) {
                val data = it.data
                // Uses the same event name as learnCoursewareTask, but the map keys differ
                // (courseId, taskId and timestamp), so listeners may receive either shape.
                FlowEventBus.emit("event_stu_learn_courseware_task", hashMapOf("courseId" to courseId, "taskId" to taskId, "timestamp" to time))
            }
        }
    }

    suspend fun fetchTeaCourseCategoryList() = apiHanlder { api.fetchTeaCourseCategoryList() }

    /**
     * All teacher task fetches send the same parameter shape, with the third field null. They
     * differ only in the API endpoint they call.
     */
    suspend fun fetchTeaCoursewareTxtImgTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareTxtImgTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    suspend fun fetchTeaCoursewareVideoTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareVideoTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    suspend fun fetchTeaCoursewareFileTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareFileTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    suspend fun fetchTeaCoursewareSignTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareSignTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    suspend fun fetchTeaCoursewareQuestionnaireTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareQuestionnaireTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    suspend fun fetchTeaCoursewareHomeworkTask(courseId: String?, taskId: String?) =
            apiHanlder {
                api.fetchTeaCoursewareHomeworkTask(
                        TeaCoursewareTaskParam(courseId, taskId, null)
                )
            }

    /**
     * A null roomId is sent as an empty string.
     */
    suspend fun roomLogin(roomId: String?) = apiHanlder { api.roomLogin("2", roomId.orEmpty()) }
}
