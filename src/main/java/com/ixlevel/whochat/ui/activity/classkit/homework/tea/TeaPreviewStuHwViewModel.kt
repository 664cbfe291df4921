/*
 * Loads one student's homework result for a teacher's preview screen and turns it into UI models
 * exposed as state flows. getHomeworkDetailInfo fetches the result through the repository, keeps
 * the raw data in dataState, builds the student's answer model and, only when status is 1, a
 * teacher evaluation model, then emits both together into previewState. Request errors go to
 * events as a message. onTeaEvaluateSuccess depends on a prior successful load, since it does
 * nothing while previewState is null; it then replaces the score and evaluation in place.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.response.StuHomeworkResultData
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.HmUserUiModel
import com.ixlevel.whochat.ui.uimodel.StuHomeworkUiModel
import com.ixlevel.whochat.ui.uimodel.TeaEvaluateUiModel
import com.ixlevel.whochat.ui.uimodel.TeaPreviewStuHmUiModel
import app.permission2.formatTime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeaPreviewStuHwViewModel(private val repository: ClassKitHomeworkRepository) : ViewModel() {
    // 请求失败时的错误信息
    private val eventFlow = MutableSharedFlow<String>()
    val events: SharedFlow<String> get() = eventFlow.asSharedFlow()
    /**
     * Stays null until the first successful load with non-null data.
     */
    private val previewState = MutableStateFlow<TeaPreviewStuHmUiModel?>(null)
    fun getPreviewFlow(): StateFlow<TeaPreviewStuHmUiModel?> = previewState.asStateFlow()
    /**
     * Raw response, kept for readers needing fields the UI models do not carry.
     */
    private val dataState = MutableStateFlow<StuHomeworkResultData?>(null)
    val getDataFlow = dataState.asStateFlow()

    fun getHomeworkDetailInfo(homeworkId: String, studentId: String) {
        viewModelScope.launch {
            when (val result = repository.getStuHomeworkResult(homeworkId, studentId)) {
                is NetworkResult.Error -> {
                    // A null error message is sent as an empty string.
                    eventFlow.emit(result.message ?: "")
                }

                is NetworkResult.Success -> {
                    // A success with null data leaves both states unchanged and emits nothing.
                    val stuHmData = result.data ?: return@launch
                    // 已点评，我们才展示作业分数。
                    val stuScore = if (stuHmData.status == 1) stuHmData.score else null
                    dataState.value = stuHmData
                    val mStuHmUser = stuHmData.student?.let {
                        HmUserUiModel(
                            bucketName = it.bucketName,
                            fileName = it.fileName,
                            uid = it.uid,
                            name = it.name
                        )
                    }
                    // A null or non-numeric submitTime yields a null display time instead of
                    // failing.
                    val mStuHmTime =
                        stuHmData.submitTime?.toLongOrNull()?.let { formatTime(it, "MM月dd日") }
                    val mStuHmContent = stuHmData.resultContent
                    val mStuHmFiles = stuHmData.resultAttachmentList
                    val mStuHmModel = StuHomeworkUiModel(
                        mStuHmUser,
                        mStuHmTime,
                        stuScore,
                        mStuHmContent,
                        mStuHmFiles
                    )

                    val mTeaModel =
                        if (stuHmData.status != null && stuHmData.status == 1) {        // 这个是老师点评。
                            val mEvaluateUser = stuHmData.teacher?.let {
                                HmUserUiModel(
                                    bucketName = it.bucketName,
                                    fileName = it.fileName,
                                    uid = it.uid,
                                    name = it.name
                                )
                            }
                            val mEvaluateTime = stuHmData.evaluateTime
                                ?.toLongOrNull()?.let { formatTime(it, "MM月dd日") }
                            TeaEvaluateUiModel(
                                user = mEvaluateUser,
                                createTime = mEvaluateTime,
                                score = stuScore,
                                content = stuHmData.feedback
                            )
                        } else {
                            null
                        }
                    // dataState is already set at this point, so its observers see the new data
                    // before the preview updates.
                    previewState.emit(TeaPreviewStuHmUiModel(
                        stuHmModel = mStuHmModel,
                        teaEvaluateModel = mTeaModel
                    ))
                }

                else -> {}
            }
        }
    }


    /**
     * 老师点评作业成功之后，我们更新对应的题目的学生作答UI。
     */
    fun onTeaEvaluateSuccess(map: HashMap<String, String>) {
        // A missing or non-numeric score becomes null in both the student and the evaluation
        // model.
        val score = map["score"]
        val feedback = map["feedback"]
        viewModelScope.launch {
            // Does nothing when no preview has been loaded yet.
            val mUiModel = previewState.value ?: return@launch
            val updateStuHmModel = mUiModel.stuHmModel?.copy(score = score?.toIntOrNull())
            // The evaluator shown is the current logged-in user, built from its avatar fields.
            val mUserInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
            val mUserModel = mUserInfo?.let {
                HmUserUiModel(
                    bucketName = it.avatarBucketName,
                    fileName = it.avatarObjectKey,
                    uid = it.uid,
                    name = it.name
                )
            }
            // Uses the device's current time rather than a server timestamp.
            val mCurrent = formatTime(System.currentTimeMillis(), "MM月dd日")
            val mUiTeaModel = TeaEvaluateUiModel(
                user = mUserModel,
                createTime = mCurrent,
                score = score?.toIntOrNull(),
                content = feedback
            )
            // Only previewState changes here; getDataFlow still holds the values from before the
            // evaluation.
            previewState.emit(
                TeaPreviewStuHmUiModel(stuHmModel = updateStuHmModel, teaEvaluateModel = mUiTeaModel))
        }
    }
}
