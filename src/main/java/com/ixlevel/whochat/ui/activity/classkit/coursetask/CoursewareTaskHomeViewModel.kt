/*
 * Keeps one UiState flow per courseware task and rebuilds it from the server on demand.
 * loadTaskDetail records a task's course id and type and creates its flow; refresh reads both
 * back, checks the signed-in user's role and turns the student or teacher response into the UiData
 * for that type. The init subscriptions live as long as viewModelScope. Attachment downloads
 * change each attachment's own fileState, not the task's flow.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.constant.ErrorCode
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData.AttachmentData.Companion.asAttachmentStatusData
import com.ixlevel.whochat.data.network.response.StuHomeworkDetailData
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.data.network.response.TeaCoursewareTaskDetail
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.asStuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState.AttachmentStatusData
import com.ixlevel.whochat.ui.uimodel.UiState
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The courseware task pages' shared state: the courseware and its tasks, one state per task
 * (loaded for the signed-in role), the submit bar's action and the page to scroll to.
 */
class CoursewareTaskHomeViewModel(
    private val moshi: Moshi,
    private val repository: ClassKitCourseTaskRepository,
) : ViewModel() {

    /**
     * The submit bar's two kinds of action; each reports visibility from its own field, and only
     * the homework one carries a button text.
     */
    sealed interface TaskAction {
        fun isVisible(): Boolean

        data class QuestionnaireAction(val visible: Boolean) : TaskAction {
            override fun isVisible() = visible
        }

        data class HomeworkAction(val submitBtnText: String, val visible: Boolean) : TaskAction {
            override fun isVisible() = visible
            fun text() = submitBtnText
        }
    }

    /**
     * Null until loadCoursewareDetail, which sets this and tasksState from the same detail.
     */
    private val detailState = MutableStateFlow<CoursewareDetailData?>(null)
    val detailFlow: StateFlow<CoursewareDetailData?> = detailState.asStateFlow()

    private val tasksState = MutableStateFlow<List<CourseWareTaskData>?>(null)
    val tasks: StateFlow<List<CourseWareTaskData>?> = tasksState.asStateFlow()

    /** What the submit bar shows for the current task; null hides it. */
    val taskAction = MutableSharedFlow<TaskAction?>()

    /** Requests to the activity, such as {"intent": "scrollTask", "data": task}. */
    val intentEvent = MutableSharedFlow<Map<String, Any?>>()

    /** One state per task id, made on the first load so that pages can collect it at once. */
    val stateMap = HashMap<String, MutableStateFlow<UiState>>()

    /**
     * Task id to course id and, below, task id to type; both are filled only by loadTaskDetail,
     * and sendTaskEvent, learnTask and refresh quit for a task missing here.
     */
    private val courseIds = HashMap<String, String>()
    private val taskTypes = HashMap<String, TaskType>()

    init {
        // Learned, signed and submitted tasks reload, so their pages show the new state; a
        // submitted homework or questionnaire is told as its task's event.
        viewModelScope.launch {
            // Each event name gets its own coroutine, so the three subscriptions run side by side
            // and all are cancelled with viewModelScope.
            FlowEventBus.subscribe<HashMap<String?, Any?>>("event_stu_learn_courseware_task", TaskEventHandler(this@CoursewareTaskHomeViewModel))
        }
        viewModelScope.launch {
            FlowEventBus.subscribe<HashMap<String?, Any?>>("event_stu_publish_hw", HomeworkSubmitHandler(this@CoursewareTaskHomeViewModel))
        }
        viewModelScope.launch {
            FlowEventBus.subscribe<HashMap<String?, Any?>>("event_stu_publish_questionnaire", QuestionnaireSubmitHandler(this@CoursewareTaskHomeViewModel))
        }
    }

    fun loadCoursewareDetail(data: CoursewareDetailData) {
        detailState.value = data
        tasksState.value = data.courseTaskList
    }

    fun selectTask(task: CourseWareTaskData) {
        // intentEvent has no replay, so a scroll request emitted while nothing collects it is
        // lost.
        viewModelScope.launch { intentEvent.emit(mapOf("intent" to "scrollTask", "data" to task)) }
    }

    /** A task's learn, sign or submit event reloads that task's page. */
    fun sendTaskEvent(taskId: String, params: HashMap<String?, Any?>) {
        // An unknown taskId returns silently, so only tasks opened through loadTaskDetail reload.
        val courseId = courseIds[taskId] ?: return
        viewModelScope.launch { refresh(courseId, taskId) }
    }

    fun loadTaskDetail(courseId: String, taskId: String, type: TaskType) {
        // The maps are filled before refresh launches, since refresh quits if the type or flow is
        // missing; getOrPut keeps an existing flow, so reloading a task reuses the flow its page
        // already collects.
        courseIds[taskId] = courseId
        stateMap.getOrPut(taskId) { MutableStateFlow(UiState.Loading) }
        taskTypes[taskId] = type
        viewModelScope.launch { refresh(courseId, taskId) }
    }

    private suspend fun refresh(courseId: String, taskId: String) {
        val type = taskTypes[taskId] ?: return
        val state = stateMap[taskId] ?: return
        // The role is read on each refresh; user info that fails to load gives null, which fails
        // == true and takes the teacher path.
        val isStudent = UserInfoManager.instance.loadUserInfo(UserInfo.uid)?.roleIsStudent() == true
        state.value = if (isStudent) studentState(courseId, taskId, type) else teacherState(courseId, taskId, type)
    }

    private suspend fun studentState(courseId: String, taskId: String, type: TaskType): UiState {
        val result = repository.fetchCoursewareTaskDetail(courseId, taskId)
        if (result is NetworkResult.Error) {
            return when (result.code) {
                // A deleted questionnaire or homework becomes a Success with null detail and
                // content and true as third argument; any other error becomes a Failure with the
                // server's message and code.
                ErrorCode.ERROR_QUESTIONNAIRE_DELETED.code -> UiState.Success(UiData.QuestionnaireDetailUiState(null, null, true))
                ErrorCode.ERROR_HOMEWORK_DELETED_DELETED.code -> UiState.Success(UiData.HomeworkDetailUiState(null, null, true))
                else -> UiState.Failure(result.message, result.code)
            }
        }
        // Past the error check the result is taken as Success; null data still yields a Failure
        // with no message.
        val detail = (result as NetworkResult.Success).data ?: return UiState.Failure(null)
        // The content is turned to a string with toString and parsed by Moshi into the type's
        // model, e.g. TaskSignContentData for a sign task; null content leaves that model null.
        val content = detail.content?.toString()
        return UiState.Success(
            when (type) {
                TaskType.TaskSign -> UiData.CourseSignUiState(detail, content?.let {
                    moshi.adapter(CoursewareTaskDetailData.TaskSignContentData::class.java).fromJson(it)
                })
                TaskType.TaskQuestionnaire -> UiData.QuestionnaireDetailUiState(detail, content?.let {
                    moshi.adapter(QuestionnaireData::class.java).fromJson(it)
                })
                TaskType.TaskHomework -> UiData.HomeworkDetailUiState(detail, content?.let {
                    moshi.adapter(StuHomeworkDetailData::class.java).fromJson(it)
                }?.asStuHomeworkDetailUiModel(null, false))
                TaskType.TaskVideo -> UiData.CourseVideoUiState(detail, attachments(detail.attachmentList))
                TaskType.TaskTxtImg -> UiData.CourseTxtImgUiState(detail, attachments(detail.attachmentList))
                else -> UiData.CourseFileUiState(detail, attachments(detail.attachmentList))
            }
        )
    }

    private suspend fun teacherState(courseId: String, taskId: String, type: TaskType): UiState {
        // One endpoint per type; a type not listed falls back to the file task endpoint, as the
        // student path's else branch does.
        val result: NetworkResult<TeaCoursewareTaskDetail> = when (type) {
            TaskType.TaskSign -> repository.fetchTeaCoursewareSignTask(courseId, taskId)
            TaskType.TaskVideo -> repository.fetchTeaCoursewareVideoTask(courseId, taskId)
            TaskType.TaskTxtImg -> repository.fetchTeaCoursewareTxtImgTask(courseId, taskId)
            TaskType.TaskQuestionnaire -> repository.fetchTeaCoursewareQuestionnaireTask(courseId, taskId)
            TaskType.TaskHomework -> repository.fetchTeaCoursewareHomeworkTask(courseId, taskId)
            else -> repository.fetchTeaCoursewareFileTask(courseId, taskId)
        }
        if (result is NetworkResult.Error) return UiState.Failure(result.message, result.code)
        val task = (result as NetworkResult.Success).data
        // Built for every type, though only the video, text-and-image and file branches use it;
        // each teacher branch passes false.
        val detail = task.asCoursewareTaskDetailData()
        return UiState.Success(
            when (type) {
                TaskType.TaskSign -> task.asCourseSignUiData(false)
                TaskType.TaskQuestionnaire -> task.asQuestionnaireDetailUiData(false)
                TaskType.TaskHomework -> task.asHomeworkDetailUiData(false)
                TaskType.TaskVideo -> UiData.CourseVideoUiState(detail, attachments(detail.attachmentList), false)
                TaskType.TaskTxtImg -> UiData.CourseTxtImgUiState(detail, attachments(detail.attachmentList), false)
                else -> UiData.CourseFileUiState(detail, attachments(detail.attachmentList), false)
            }
        )
    }

    /**
     * A null list gives null, not an empty list; null entries and entries that convert to null are
     * dropped, so [a, null, b] yields two states.
     */
    private fun attachments(list: List<CoursewareTaskDetailData.AttachmentData?>?) =
        list?.mapNotNull { it?.asAttachmentStatusData() }

    /** A student's task counts as learned once the server has it; the task's page then reloads. */
    fun learnTask(taskId: String, coursewareId: String, type: TaskType) {
        // Without a course id recorded for this task, nothing is sent.
        val courseId = courseIds[taskId] ?: return
        viewModelScope.launch { repository.learnCoursewareTask(courseId, coursewareId, taskId) }
    }

    /** Starts or resumes an attachment's download, or pauses it while it runs. */
    fun downloadAttachment(item: AttachmentStatusData) {
        // Both names are needed to address the file in DownloadManager; missing either, the tap
        // does nothing.
        val bucketName = item.attachmentData?.bucketName ?: return
        val fileName = item.attachmentData.fileName ?: return
        // A finished file is left alone; a paused or failed one takes the same path as a new one,
        // with a fresh request.
        when (item.fileState.value) {
            FileStatus.DOWNLOADING -> {
                DownloadManager.pause(bucketName, fileName)
                item.fileState.value = FileStatus.DOWNLOAD_PAUSE
            }
            FileStatus.DOWNLOAD_SUCCESS -> {}
            else -> {
                // Set before the request so a second tap while it runs reaches the pause branch;
                // the failure callback sets ERROR, which the next tap retries.
                item.fileState.value = FileStatus.DOWNLOADING
                DownloadManager.createRequest(bucketName, fileName)
                    .addCallbacks(
                        onSuccess = DownloadSuccessAction(item),
                        onProgress = DownloadProgressCallback(item),
                        onFailure = { item.fileState.value = FileStatus.ERROR },
                    ).download()
            }
        }
    }
}
