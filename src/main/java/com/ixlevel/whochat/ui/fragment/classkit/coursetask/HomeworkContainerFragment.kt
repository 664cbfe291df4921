/*
 * Hosts the homework view for one task. setupViews reads the ids from the arguments and asks the
 * activity-shared view model to load the detail. setupListeners then collects the stateMap entry
 * for that task twice: SubmitStateCollector runs only while the fragment is resumed, and
 * DetailStateCollector runs across the view lifecycle. showSubmitDialog reads the entry's current
 * value to open the submit dialog. taskId must be assigned in setupViews before setupListeners or
 * showSubmitDialog uses it.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.LazyBindingFragment
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.FragmentHomeworkContainerBinding
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmDialogFragment
import com.ixlevel.whochat.ui.uimodel.StuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class HomeworkContainerFragment: LazyBindingFragment<FragmentHomeworkContainerBinding>(FragmentHomeworkContainerBinding::inflate) {

    /**
     * These are lateinit, so reading them before setupViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseId: String
    private lateinit var coursewareId: String
    private lateinit var taskId: String

    /**
     * Shared with the host activity, so stateMap and taskAction are the activity's, not this
     * fragment's.
     */
    internal val viewModel: CoursewareTaskHomeViewModel by activityViewModel()

    // 供同包的状态收集器访问视图绑定
    internal val homeworkBinding: FragmentHomeworkContainerBinding
        get() = binding

    override fun lazyInit(byVisible: Boolean) {

    }

    override fun setupViews() {
        // The `!!` throws NullPointerException if the arguments are missing or the key is absent.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!

        // The result is read from stateMap under taskId, which is the key both collectors use.
        viewModel.loadTaskDetail(courseId, taskId, TaskType.TaskHomework)
    }

    /**
     * 提交作业弹窗
     */
    fun showSubmitDialog() {
        // This is null if there is no entry, the value is not Success, or the value holds another
        // UiData type.
        val uiData: UiData.HomeworkDetailUiState? = (viewModel
            .stateMap[taskId]?.value as? UiState.Success)?.uiData
            as? UiData.HomeworkDetailUiState

        // If any needed field is missing, the method returns silently and no dialog is shown.
        val hwUiModel: StuHomeworkDetailUiModel = uiData?.hwUiModel ?: return
        val homeworkId = hwUiModel.homeworkId ?: return
        val homeworkResultId = hwUiModel.homeworkResultId ?: return

        val dialog = StuSubmitHmDialogFragment().apply {
            arguments = Bundle().apply {
                putString("homeworkResultId", homeworkResultId)
                putString("homeworkId", homeworkId)
            }
        }

        // Showing the dialog on childFragmentManager ties it to this fragment rather than to the
        // activity.
        dialog.show(childFragmentManager, StuSubmitHmDialogFragment::class.java.simpleName)
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Each time the fragment reaches RESUMED, a new SubmitStateCollector starts; it is
            // cancelled when the fragment drops below RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // If taskId has no entry at this moment, `?.` skips the collection until the next
                // resume.
                viewModel.stateMap[taskId]?.collect(SubmitStateCollector(this@HomeworkContainerFragment))
            }
        }

        // The viewLifecycleOwner scope cancels this collection when the view is destroyed. If
        // there is no entry at launch, this collector never starts.
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs for the whole view lifecycle, not only while resumed.
            viewModel.stateMap[taskId]?.collect(DetailStateCollector(this@HomeworkContainerFragment))
        }
    }
}
