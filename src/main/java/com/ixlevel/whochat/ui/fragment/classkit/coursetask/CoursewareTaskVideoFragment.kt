/*
 * Shows a video-type course task in a Compose screen hosted by a view-binding fragment. Setup
 * reads the course, courseware and task ids from the arguments, renders TaskVideoScreen from the
 * per-task state the shared view model keeps in stateMap, and then asks the view model to load the
 * task detail. Item taps and download taps both go to downloadAttachment. Tapping an attachment
 * opens its local copy and, when the loaded task is not yet learned, reports it as learned.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.permission2.FileOpener
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.course.task.stu.TaskVideoScreen
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.FragmentCoursewareTaskVideoBinding
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.base.LazyBindingFragment

class CoursewareTaskVideoFragment :
    LazyBindingFragment<FragmentCoursewareTaskVideoBinding>(FragmentCoursewareTaskVideoBinding::inflate) {
    /**
     * Scoped to the host activity through Koin, so fragments in the same activity share this
     * instance and its stateMap.
     */
    private val viewModel: CoursewareTaskHomeViewModel by activityViewModel()
    private lateinit var courseId: String
    private lateinit var coursewareId: String
    private lateinit var taskId: String

    override fun lazyInit(isVisible: Boolean) {
    }

    override fun setupViews() {
        // Each id is required: a missing argument, or a missing arguments bundle, throws a
        // NullPointerException here.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!
        binding.composeView.setContent {
            ComposeApplicationTheme(dynamicColor = false) {
                // Yields null when stateMap has no entry for this taskId, and the screen then
                // receives null state.
                val taskState = viewModel.stateMap[taskId]?.collectAsState()
                TaskVideoScreen(
                    Modifier,
                    state = taskState,
                    onItemClick = { value ->
                        viewModel.downloadAttachment(value)
                    },
                    onItemDownload = {
                        viewModel.downloadAttachment(it)
                    },
                    onAttachmentClick = { taskData, fileData ->
                        val bucketName = fileData.attachmentData?.bucketName
                        val fileKey = fileData.attachmentData?.fileName
                        if (bucketName != null && fileKey != null) {
                            // The local path is built from the bucket name and file key, so an
                            // attachment that lacks either is not opened.
                            FileOpener.openFilePath(
                                context = requireContext(),
                                fileName = fileKey,
                                filePath = DownloadManager.getLocalPath(bucketName, fileKey)
                            )
                            // Mark the task as learned only once its detail is known and not yet learned
                            if (taskData != null && !taskData.isLearned) {
                                viewModel.learnTask(
                                    taskId = taskId,
                                    coursewareId = coursewareId,
                                    type = TaskType.TaskVideo
                                )
                            }
                        }
                    }
                )
            }
        }
        viewModel.loadTaskDetail(courseId, taskId, TaskType.TaskVideo)
    }

    override fun setupListeners() {
    }

}
