/*
 * Shows the file attachments of one courseware task inside a Compose view, backed by a view model
 * shared with the host activity. setupViews reads the course, courseware and task ids from the
 * fragment arguments, renders TaskFileScreen with the state stored in the view model's stateMap
 * under the task id, and then asks the view model to load the task detail. Clicking or downloading
 * an attachment sends it to downloadAttachment. Opening an attachment launches its local copy and,
 * if the task data is not yet learned, reports it through learnTask.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.permission2.FileOpener
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.course.task.stu.TaskFileScreen
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.FragmentCoursewareTaskFileBinding
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.base.LazyBindingFragment

class CoursewareTaskFileFragment:
    LazyBindingFragment<FragmentCoursewareTaskFileBinding>(FragmentCoursewareTaskFileBinding::inflate) {

    /**
     * Set only in setupViews, so reading these before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseId: String
    private lateinit var coursewareId: String
    private lateinit var taskId: String
    /**
     * Scoped to the activity, so this fragment shares stateMap and its load results with the host
     * activity and its other fragments.
     */
    private val viewModel: CoursewareTaskHomeViewModel by activityViewModel()


    override fun lazyInit(isFirst: Boolean) {
    }

    override fun setupViews() {
        // The !! throws NullPointerException when an argument is absent, so each of the three ids
        // must be supplied.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!
        binding.run {
            composeView.setContent {
                ComposeApplicationTheme(dynamicColor = false) {
                    // If stateMap has no entry for taskId, the screen receives a null state.
                    val taskFileMap = viewModel.stateMap
                    TaskFileScreen(
                        modifier = Modifier,
                        state = taskFileMap[taskId]?.collectAsState(),
                        onItemClick = { attachment ->
                            viewModel.downloadAttachment(attachment)
                        }, onDownloadClick = { attachment ->
                            viewModel.downloadAttachment(attachment)
                        },
                        onAttachmentAction = callbackDetail@{ data, file ->
                            val bucketName = file.attachmentData?.bucketName ?: return@callbackDetail
                            // A missing bucket name or file name ends the callback, so no file is
                            // opened and no progress is recorded.
                            val fileName = file.attachmentData?.fileName ?: return@callbackDetail
                            FileOpener.openFilePath(
                                context = requireContext(),
                                fileName = fileName,
                                filePath = DownloadManager.getLocalPath(
                                    bucketName,
                                    fileName
                                )
                            )
                            // The file is opened before this check, so null data still opens the
                            // file but skips learnTask.
                            val fileData = data ?: return@callbackDetail
                            // update read level here
                            if (!fileData.isLearned) {
                                // Guarded by isLearned so an already learned task is not reported
                                // again.
                                viewModel.learnTask(
                                    taskId,
                                    coursewareId,
                                    TaskType.TaskFile
                                )
                            }
                        },
                    )
                }
            }
            // Requests the detail as the TaskFile type, matching the type passed to learnTask.
            viewModel.loadTaskDetail(courseId, taskId, TaskType.TaskFile)
        }
    }
    override fun setupListeners() {
    }


}
