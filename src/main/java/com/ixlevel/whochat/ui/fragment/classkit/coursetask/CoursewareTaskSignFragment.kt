/*
 * Shows the sign-in screen for one task. setupViews reads the course, courseware and task ids from
 * the arguments, draws TaskSignScreen from the shared view model's state for that task, and asks
 * the view model to load the task detail. The scan action starts ScanActivity, and a returned code
 * opens in WebActivity. setupListeners reads taskId, so setupViews must run first or the lateinit
 * access throws.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.course.task.stu.TaskSignScreen
import com.ixlevel.whochat.compose.ui.scan.ScanActivity
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.web.WebActivity
import com.ixlevel.whochat.databinding.FragmentCoursewareTaskSignBinding
import ui.base.LazyBindingFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CoursewareTaskSignFragment : LazyBindingFragment<FragmentCoursewareTaskSignBinding>(FragmentCoursewareTaskSignBinding::inflate) {

    /**
     * Scoped to the host activity, so stateMap is shared with other users of that activity's view
     * model.
     */
    private val viewModel: CoursewareTaskHomeViewModel by activityViewModel()

    lateinit var courseId: String
    lateinit var coursewareId: String
    private lateinit var taskId: String

    override fun lazyInit(isFirst: Boolean) {
    }

    override fun setupViews() {
        // Each argument is required: if one is missing, !! throws NullPointerException.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!

        binding.composeView.setContent {
            ComposeApplicationTheme {
                // state is null when stateMap has no entry for taskId at composition time.
                TaskSignScreen(Modifier, state = viewModel.stateMap[taskId]
                    ?.collectAsState()) {
                    scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
                }
            }
        }

        viewModel.loadTaskDetail(courseId, taskId, TaskType.TaskSign)
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // The map is read once when the coroutine starts, so a flow added later is never
            // logged.
            viewModel.stateMap[taskId]?.let { stateFlow ->
                stateFlow.collect(StateLogger)
            }
        }
    }

    /**
     * Registered in a property initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled scan, missing result data or a missing scanResult extra does nothing.
            val scanCode = result.data?.getStringExtra("scanResult")
            if (scanCode != null) {
                WebActivity.openWeb(requireContext(), scanCode)
            }
        }
    }
}
