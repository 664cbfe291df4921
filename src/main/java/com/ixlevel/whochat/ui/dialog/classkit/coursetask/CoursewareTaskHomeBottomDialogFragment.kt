/*
 * A bottom sheet that lists course tasks from the activity's view model and passes a tapped task
 * back to it. onCreateView inflates the layout, keeps its binding and attaches the adapter.
 * onViewCreated wires the close icon and starts two collectors. One refills the list whenever the
 * tasks change. The other sets the title and the task-count subtitle from the course detail.
 */
package com.ixlevel.whochat.ui.dialog.classkit.coursetask

import course.adapter.CourseTaskAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import app.databinding.RecyclerTextBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.setThrottledClickListener
class CoursewareTaskHomeBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; all later reads use safe calls.
     */
    var binding: RecyclerTextBinding? = null

    /**
     * Scoped to the host activity, so a selection made here reaches the activity's own view model.
     */
    private val viewModel: CoursewareTaskHomeViewModel by activityViewModel()

    /**
     * Built on first access, which happens when onCreateView attaches it to the list.
     */
    private val taskAdapter: CourseTaskAdapter by lazy {
        CourseTaskAdapter().apply {
            // Taps on positions past the data, or on rows that are not CourseWareTaskData, do
            // nothing.
            setOnItemClickListener { adapter, _, position ->
                adapter.data.getOrNull(position)?.let {
                    (it as? CourseWareTaskData)?.let {
                        // Selection happens before dismiss so the view model already holds the
                        // task when the sheet closes.
                        viewModel.selectTask(it)
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.recycler_text, container, false)
        binding = RecyclerTextBinding.bind(view)
        view.findViewById<RecyclerView>(ResourceIds.recycler).adapter = taskAdapter

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.iconView?.setThrottledClickListener {
            dismiss()
        }

        // Both collectors run in the fragment's lifecycleScope, so they stop only when the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.tasks.collect { tasks ->
                val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
                // Set before setList so the new rows bind with the current role; null user info
                // passes null through.
                taskAdapter.showProgress = userInfo?.roleIsStudent()
                taskAdapter.setList(tasks)
            }
        }
        lifecycleScope.launch {
            viewModel.detailFlow.collect { course ->
                binding?.subtitleView?.let {
                    // A null course or task list shows zero tasks.
                    val size = course?.courseTaskList?.size ?: 0
                    // A course with 3 tasks shows "目录（3个任务）".
                    it.text = "目录（${size}个任务）"
                }
                // A null name clears the title rather than keeping the previous one.
                binding?.titleView?.text = course?.name ?: ""
            }
        }
    }

}
