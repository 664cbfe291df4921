/*
 * Loads one homework's detail for the homework screens. It keeps the raw response and publishes a
 * mapped UI model through a state flow, while load errors go out as messages on a separate event
 * flow. getStuHomework has to run first: it stores the response in homeworkDetail and emits the
 * mapped model. onStuSubmitHw then patches both the stored response and the current state locally
 * with what the student submitted, with no repository call. The extension function below builds
 * the UI model's three parts from one response: the teacher's post, the student's submission and
 * the teacher's evaluation.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.stu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.response.StuHomeworkDetailData
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.HmUserUiModel
import com.ixlevel.whochat.ui.uimodel.StuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.uimodel.StuHomeworkUiModel
import com.ixlevel.whochat.ui.uimodel.TeaEvaluateUiModel
import com.ixlevel.whochat.ui.uimodel.TeaHomeworkUiModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.permission2.formatTime

class StuHomeworkDetailViewModel(private val repository: ClassKitHomeworkRepository) : ViewModel() {

    /**
     * Raw response from the last successful load. It stays null until then, and onStuSubmitHw's
     * copy keeps it null if nothing was loaded.
     */
    var homeworkDetail: StuHomeworkDetailData? = null

    /**
     * With no replay and no buffer, an error message emitted while nothing is collecting is
     * dropped.
     */
    private val eventFlow = MutableSharedFlow<String?>()
    val events: SharedFlow<String?> get() = eventFlow.asSharedFlow()

    private val _uiState = MutableStateFlow<StuHomeworkDetailUiModel?>(null)
    val uiStateFlow get() = _uiState.asStateFlow()

    /**
     * onDeleted is handed straight to the repository, which decides when it is called.
     */
    fun getStuHomework(
        homeworkId: String,
        defCourseName: String?,
        isTeacher: Boolean,
        onDeleted: () -> Unit
    ) {
        viewModelScope.launch {
            val result: NetworkResult<StuHomeworkDetailData> =
                repository.getStuHomework(homeworkId, onDeleted)
            when (result) {
                is NetworkResult.Error -> eventFlow.emit(result.message)
                is NetworkResult.Success -> {
                    // A Success whose data is null leaves both homeworkDetail and the state
                    // untouched.
                    result.data?.let {
                        homeworkDetail = it
                        _uiState.emit(it.asStuHomeworkDetailUiModel(defCourseName, isTeacher))
                    }


                }
            }
        }
    }

    fun onStuSubmitHw(param: HomeworkSubmitParam) {
        viewModelScope.launch {
            _uiState.update {
                // submitTime is stored as epoch-millis text, the form the mapper parses with
                // toLongOrNull, so a later remap of homeworkDetail shows it as a submission.
                homeworkDetail = homeworkDetail?.copy(
                    homeworkResultId = param.homeworkResultId,
                    resultContent = param.resultContent,
                    resultAttachmentList = param.attachmentList,
                    submitTime = System.currentTimeMillis().toString()
                )
                // If no state was loaded yet, the state stays null and nothing is shown.
                if (it != null) {
                    val userInfo = UserInfoManager.instance
                        .loadUserInfo(UserInfo.uid)
                    val stuBean = if (userInfo != null) {
                        HmUserUiModel(
                            userInfo.avatarBucketName,
                            userInfo.avatarObjectKey,
                            userInfo.uid,
                            userInfo.name
                        )
                    } else null
                    // Only stuHmModel is replaced, so the teacher's post and evaluation keep their
                    // current values. Score is null because a fresh submission has no grade, and
                    // the date is today's rather than one parsed from the stored submitTime.
                    it.copy(
                        stuHmModel = StuHomeworkUiModel(
                            stuBean,
                            formatTime(
                                System.currentTimeMillis(),
                                "MM月dd日"
                            ),
                            null,
                            param.resultContent,
                            param.attachmentList
                        )
                    )
                } else null
            }
        }
    }
}

/**
 * The homework as the detail screens show it: the teacher's post, the signed-in student's
 * submission and the teacher's evaluation, all from one response. defCourseName is used only in
 * the teacher view.
 */
suspend fun StuHomeworkDetailData.asStuHomeworkDetailUiModel(
    defCourseName: String?,
    isTeacher: Boolean,
): StuHomeworkDetailUiModel {
    val detail = this
    val hmId = detail.homeworkId
    val resultId = detail.homeworkResultId

    val teacher = detail.teacher

    // Homework as published by the teacher
    val teaHomework: TeaHomeworkUiModel = run {
        val hmUser = if (teacher != null) {
            HmUserUiModel(
                teacher.bucketName,
                teacher.fileName,
                teacher.uid,
                teacher.name
            )
        } else null
        // createTime is read as epoch-millis text, so a missing or non-numeric value such as "abc"
        // gives a null date. The deadline below is kept as a raw Long, not formatted.
        val pubTime = detail.createTime?.toLongOrNull()
        val formatTime =
            if (pubTime == null) null else formatTime(
                pubTime,
                "MM月dd日"
            )
        val dueTime = detail.submitDeadline?.toLongOrNull()
        // canResubmit is an int flag: only 1 means true, and null or any other value means false.
        val canReCommit = detail.canResubmit == 1

        // The teacher view uses the passed defCourseName when there is one. Otherwise it uses the
        // first course's name and its structure names, so a name of "Math" with structure names
        // ["A","B"] gives "Math | A、B". An empty structure-name list still appends " | ".
        var courseTxt = defCourseName
        if (isTeacher) {
            // Build the course text only when none was passed in
            if (courseTxt == null && !detail.courseList.isNullOrEmpty()) {
                val course = detail.courseList.first()
                courseTxt = StringBuffer().apply {
                    course.name?.let {
                        append(it)
                    }

                    course.studentStructureNames?.apply {
                        val names = joinToString("、")
                        names?.let {
                            append(" | $it")
                        }
                    }
                }.toString()
            }
        } else {
            // The student view ignores defCourseName and builds the text from the first course's
            // name and the creator's name. With a null course name, the text starts with " | ".
            if (!detail.courseList.isNullOrEmpty()) {
                val course = detail.courseList.first()
                courseTxt = StringBuffer().apply {
                    course.name?.let {
                        append(it)
                    }
                    detail.creator?.name?.let { name ->
                        append(" | $name")
                    }
                }.toString()
            } else {
                // With no course, the course text is null, even if defCourseName was given.
                courseTxt = null
            }
        }


        val submitCount = detail.submittedCount
        val noneSubmitCount = detail.notSubmitCount
        val score = detail.averageScore

        TeaHomeworkUiModel(
            hmUser,
            formatTime,
            dueTime,
            canReCommit,
            courseTxt,
            submitCount,
            noneSubmitCount,
            score,
            detail.title,
            detail.content,
            detail.attachmentList
        )
    }
    // The current student's submission
    val stuHomework =
        if (resultId == null || detail.submitTime == null) null else {
            // A submission is shown only when both resultId and submitTime are present. The avatar
            // and name come from the locally stored profile of the signed-in user, not from the
            // response, so stuBean is null when that profile is not stored.
            val userInfo = UserInfoManager.instance
                .loadUserInfo(UserInfo.uid)
            val stuBean = if (userInfo != null) {
                HmUserUiModel(
                    userInfo.avatarBucketName,
                    userInfo.avatarObjectKey,
                    userInfo.uid,
                    userInfo.name
                )
            } else null
            val pubTime = detail.submitTime.toLongOrNull()
            val formatTime =
                if (pubTime == null) null else formatTime(
                    pubTime,
                    "MM月dd日"
                )
            StuHomeworkUiModel(
                stuBean,
                formatTime,
                detail.score,
                detail.resultContent,
                detail.resultAttachmentList
            )
        }
    // Teacher's evaluation, only once the homework has been evaluated
    val teaEvaluation = if (detail.status == null || detail.status != 1) null else {
        // The evaluation part exists only when status is exactly 1. The evaluator is shown as the
        // same teacher who posted the homework.
        val teaEvaluationUser = if (teacher != null) {
            HmUserUiModel(
                teacher.bucketName,
                teacher.fileName,
                teacher.uid,
                teacher.name
            )
        } else null
        // evaluateTime is parsed the same way as the other times, so a missing or non-numeric
        // value gives a null date.
        val pubTime = detail.evaluateTime?.toLongOrNull()
        val formatTime =
            if (pubTime == null) null else formatTime(
                pubTime,
                "MM月dd日"
            )
        TeaEvaluateUiModel(
            teaEvaluationUser,
            formatTime,
            detail.score,
            detail.feedback,
        )
    }
    // hmId and resultId pass through unchanged. stuHomework and teaEvaluation may be null
    // according to the checks above.
    return StuHomeworkDetailUiModel(
        hmId,
        resultId,
        teaHomework,
        stuHomework,
        teaEvaluation
    )
}
