/*
 * Shows a courseware's tasks one per page in a ViewPager2, with previous/next buttons, a task
 * directory dialog and a bottom function bar. initView checks the intent extras, builds one
 * fragment per task and attaches the adapter only after the current user's info has loaded, then
 * jumps to the requested task. Each page change sets index, whose observer enables or disables the
 * navigation buttons and hides the function bar. initObserver collects view-model flows that show
 * or hide the bar for each task action and move the pager on "scrollTask" events. A click on the
 * function bar is passed to the current fragment, and only for students.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ui.base.BindingActivity
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.ActivityCoursewareTaskHomeBinding
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.ui.dialog.classkit.coursetask.CoursewareTaskHomeBottomDialogFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.CoursewareTaskFileFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.CoursewareTaskSignFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.CoursewareTaskTxtImgFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.CoursewareTaskVideoFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.HomeworkContainerFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.QuestionnaireContainerFragment
import app.extensions.setGone
import app.extensions.setVisible
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.ColorRes
import app.res2.DrawableIds
import app.util4.setThrottledClickListener
class CoursewareTaskHomeActivity :
    BindingActivity<ActivityCoursewareTaskHomeBinding>(ActivityCoursewareTaskHomeBinding::inflate) {

    /**
     * Read from the intent in initView; the activity finishes if the extra is absent.
     */
    private var courseId: String? = null

    /**
     * First read from the intent, then overwritten with the id of coursewareData.
     */
    private var coursewareId: String? = null
    private var indexTaskId: String? = null
    /**
     * Sets the pager's item count and the bounds for previous and next. It is assigned in initView
     * before any use, because the activity finishes early when the extra is missing or cannot be
     * read.
     */
    private lateinit var tasks: ArrayList<CourseWareTaskData>

    private val viewModel: CoursewareTaskHomeViewModel by viewModel()

    private var userInfo: UserInfo? = null

    /**
     * Built once in initView but attached to the pager only after user info has loaded.
     */
    private var adapter: FragmentStateAdapter? = null
    /**
     * createFragment reads this list and tasks at the same position, so both are indexed alike.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Maps each task in the detail data to a fragment by its taskType and appends them in list
     * order. An unmatched type yields a plain Fragment, and a null task list adds nothing.
     */
    private fun createFragments(data: CoursewareDetailData) {
        data.courseTaskList?.also { taskList ->
            fragments.addAll(
                taskList.map {
                    when (it.taskType) {
                        TaskType.TaskSign.type -> CoursewareTaskSignFragment()
                        TaskType.TaskVideo.type -> CoursewareTaskVideoFragment()
                        TaskType.TaskTxtImg.type -> CoursewareTaskTxtImgFragment()
                        TaskType.TaskFile.type -> CoursewareTaskFileFragment()
                        TaskType.TaskQuestionnaire.type -> QuestionnaireContainerFragment()
                        TaskType.TaskHomework.type -> HomeworkContainerFragment()
                        else -> Fragment()
                    }
                }
            )
        }
    }

    // Disables the previous/next controls on the first/last task
    private var index by Delegates.observable(-1) { _, o, n ->
        if (n != o && n > -1) {
            // Example with three tasks: n = 0 disables the previous controls and enables next, and
            // n = 2 equals tasks.size - 1 and disables next. With a single task, both sets of
            // controls are disabled.
            if (n == 0) {
                binding.llTaskPre.isEnabled = false
                binding.label3.isEnabled = false
                binding.icon4.isEnabled = false
            } else {
                binding.llTaskPre.isEnabled = true
                binding.label3.isEnabled = true
                binding.icon4.isEnabled = true
            }
            if (n == tasks.size - 1) {
                binding.llTaskNext.isEnabled = false
                binding.label2.isEnabled = false
                binding.icon3.isEnabled = false
            } else {
                binding.llTaskNext.isEnabled = true
                binding.label2.isEnabled = true
                binding.icon3.isEnabled = true
            }
            // Runs after every real page change. hideFunctionBar ignores its argument and always
            // hides llFunc, so the bar comes back only when a taskAction event shows it.
            hideFunctionBar(viewModel.tasks.value?.getOrNull(n))
        }
    }
    /**
     * Held weakly so a dismissed dialog can be collected; the directory click handler creates a
     * new one when the reference is empty.
     */
    private var bottomDialogRef: WeakReference<CoursewareTaskHomeBottomDialogFragment>? = null

    private fun hideFunctionBar(data: CourseWareTaskData?) {
        binding.llFunc.setGone()
    }

    override fun initView() {
        // Each required extra falls back to finish() and an early return, so nothing below runs
        // when one is missing.
        courseId = intent.getStringExtra("courseId") ?: run {
            finish()
            return
        }
        coursewareId = intent.getStringExtra("coursewareId") ?: run {
            finish()
            return
        }
        // runCatching turns a failure while reading the parcelable list into null, which then
        // takes the same finish path as a missing extra.
        tasks = runCatching {
            intent.getParcelableArrayListExtra<CourseWareTaskData>("tasks")
        }.getOrNull() ?: run {
            finish()
            return
        }
        // With no explicit starting task, the first task's id is used.
        indexTaskId = intent.getStringExtra("indexTaskId") ?: tasks.first().taskId
        val coursewareData = intent.getParcelableExtra<CoursewareDetailData>("coursewareData") ?: run {
            finish()
            return
        }
        // The id from the detail data replaces the coursewareId read from the intent.
        coursewareId = coursewareData.id ?: run {
            finish()
            return
        }
        viewModel.loadCoursewareDetail(coursewareData)
        binding.toolBar.setTitle("任务详情")
        binding.toolBar.setNavigationVisibility(View.VISIBLE)
        binding.toolBar.setNavigationOnClickListener { finish() }

        // The fragments come from coursewareData's task list, while getItemCount counts tasks.
        createFragments(coursewareData)
        // Swiping is off, so pages change only through the previous/next buttons, the directory
        // and scrollTask events.
        binding.pager.isUserInputEnabled = false
        binding.pager.offscreenPageLimit = 1
        // Every selection, including the first setCurrentItem, assigns index and runs its
        // observer.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                index = position
            }
        })
        // Keeps a second adapter from being created if the pager already has one.
        if (binding.pager.adapter == null) {
            adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    val task = tasks.getOrNull(position)
                    val fragment = fragments[position]
                    fragment.arguments = Bundle().apply {
                        putInt("index", position)
                        putString("taskId", task?.taskId)
                        putString("taskType", task?.taskType)
                    }
                    // Intent extras are merged after the per-page values, so an extra named index,
                    // taskId or taskType would overwrite them.
                    intent.extras?.also { intentExtras -> fragment.arguments?.putAll(intentExtras) }
                    return fragment
                }

                override fun getItemCount(): Int {
                    return tasks.size
                }
            }
            // The adapter is attached only after loadUserInfo returns, so userInfo is set before
            // the pager shows any page.
            lifecycleScope.launch {
                userInfo = UserInfoManager.instance
                    .loadUserInfo(com.ixlevel.whochat.store.UserInfo.uid)
                binding.pager.adapter = adapter
                // indexOfFirst gives -1 when no task matches indexTaskId. The jump is made without
                // animation.
                binding.pager.setCurrentItem(tasks.indexOfFirst { it.taskId == indexTaskId }, false)
            }
        }

        binding.llTaskDirectory.setThrottledClickListener(600) {
            // Reuses the dialog while it is still referenced and otherwise creates a new one. Each
            // show gives it a new Bundle filled with the intent extras.
            var dialog = bottomDialogRef?.get()
            if (dialog == null) {
                bottomDialogRef = WeakReference(CoursewareTaskHomeBottomDialogFragment())
                dialog = bottomDialogRef?.get()
            }
            dialog ?: return@setThrottledClickListener
            dialog.arguments = Bundle().apply {
                putAll(intent.extras)
            }

            dialog.show(
                supportFragmentManager, CoursewareTaskHomeBottomDialogFragment::class.simpleName
            )
        }
        // index ± 1 stays in range because the observer disables these buttons on the first and
        // last page.
        binding.llTaskPre.setThrottledClickListener(600) { binding.pager.setCurrentItem(index - 1, true) }
        binding.llTaskNext.setThrottledClickListener(600) { binding.pager.setCurrentItem(index + 1, true) }
        binding.llFunc.setThrottledClickListener {
            // Only students trigger an action. A questionnaire is submitted unless isViewed is 1,
            // and a homework task opens the submit dialog of the fragment at the current index.
            if (userInfo?.roleIsStudent() == true) {
                val task = viewModel.tasks.value?.getOrNull(index)
                val taskType = task?.taskType
                if (taskType == TaskType.TaskQuestionnaire.type) {
                    val viewed = task?.isViewed
                    if (viewed == null || viewed != 1) {
                        (fragments.getOrNull(index) as? QuestionnaireContainerFragment)?.submitQuestionnaire()
                    }
                } else if (taskType == TaskType.TaskHomework.type) {
                    (fragments.getOrNull(index) as? HomeworkContainerFragment)?.showSubmitDialog()
                }
            }
        }
    }


    override fun initObserver() {
        lifecycleScope.launch {
            // Each new task list hides the bar again for the current index. getOrNull copes with
            // index -1 before any page has been selected.
            viewModel.tasks.collect {
                hideFunctionBar(it?.getOrNull(index))
            }
        }
        lifecycleScope.launch {
            viewModel.taskAction.collect {
                // Shows the bar with an icon and a title only when the action reports it visible.
                // A null action hides the bar, and other actions leave it as it is.
                when (it) {
                    is CoursewareTaskHomeViewModel.TaskAction.QuestionnaireAction -> {
                        it.isVisible().also { isVisible ->
                            if (isVisible) {
                                binding.llFunc.setVisible()
                                binding.icon1.setImageResource(DrawableIds.sidebar_itemicon_quizzes)
                                binding.title.text = "提交"
                            } else {
                                binding.llFunc.setGone()
                            }
                        }
                    }

                    is CoursewareTaskHomeViewModel.TaskAction.HomeworkAction -> {
                        it.isVisible().also { isVisible ->
                            if (isVisible) {
                                binding.llFunc.setVisible()
                                binding.icon1.setImageResource(DrawableIds.sidebar_itemicon_assignments)
                                // Tints the homework icon light blue. The questionnaire branch
                                // sets no filter, so a tint set here stays on icon1 afterwards.
                                binding.icon1.setColorFilter(
                                    ContextCompat.getColor(this@CoursewareTaskHomeActivity, ColorRes.light_blue),
                                    PorterDuff.Mode.SRC_IN
                                )
                                binding.title.text = it.text()
                            } else {
                                binding.llFunc.setGone()
                            }
                        }
                    }

                    null -> {
                        binding.llFunc.setGone()
                    }

                    else -> {}
                }
            }
        }
        lifecycleScope.launch {
            viewModel.intentEvent.collect {
                // Only "scrollTask" is handled: if the event's data is a CourseWareTaskData, the
                // pager jumps without animation to the task with the same id.
                when (it["intent"]) {
                    "scrollTask" -> {
                        (it["data"] as? CourseWareTaskData)?.also { data ->
                            binding.pager.setCurrentItem(
                                tasks.indexOfFirst { task -> task.taskId == data.taskId }, false
                            )
                        }
                    }
                }
            }
        }
    }
}
