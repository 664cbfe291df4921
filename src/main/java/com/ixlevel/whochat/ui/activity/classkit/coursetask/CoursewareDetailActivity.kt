/*
 * Shows one courseware's detail page. It reads the course and courseware ids from the launching
 * intent and asks the view model to load the data, then redraws whenever the view model's state
 * flow emits a success. A student gets the creator, learning progress and a continue button; a
 * teacher gets a classification subtitle and those views hidden. Tapping a task row or the
 * continue button opens CoursewareTaskHomeActivity. A bus event triggers a refetch with the same
 * ids, and scrolling past the header image switches the toolbar between transparent and white.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import course.adapter.CourseTaskAdapter
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.databinding.ActivityCoursewareDetailBinding
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import coil.transform.CircleCropTransformation
import app.extensions.setGone
import kotlinx.coroutines.launch
import statusbar.StatusBarUtils
import app.util4.Percents
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class CoursewareDetailActivity: BindingActivity<ActivityCoursewareDetailBinding>(ActivityCoursewareDetailBinding::inflate) {
    private val viewModel: CoursewareDetailViewModel = getUserScope().get()
    /**
     * Set from intent extras in setupViews; the refetch handler and startTaskHome read both ids,
     * so they must be assigned before either runs.
     */
    private lateinit var courseId: String
    private lateinit var coursewareId: String
    private val taskAdapter : CourseTaskAdapter by lazy {
        CourseTaskAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val taskBean = adapter.data.getOrNull(position) as? CourseWareTaskData
                taskBean?.let {
                    startTaskHome(it)
                }
            }
        }
    }

    override fun setupViews() {
        // A missing extra closes the screen and returns from setupViews at once, so no fetch,
        // listeners or adapter are set up for it.
        courseId = this.intent.getStringExtra("courseId") ?: run {
            this.finish()
            return
        }
        coursewareId = this.intent.getStringExtra("coursewareId") ?: run {
            this.finish()
            return
        }

        // The fetch is started before the views are configured; its result comes back through
        // uiStateFlow, which setupListeners collects.
        viewModel.fetchData(courseId, coursewareId)

        SystemBarsUtils.applyBarColors(window, true, null, -1)

        // Pads the decor view by the navigation bar insets. The insets are returned unchanged so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
            applyNavigationBarPadding(view, windowInsets)
        }

        binding.toolbar.hideDivider()

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The toolbar is pushed below the status bar only when it sits in a ConstraintLayout.
        // runCatching leaves the padding unchanged if the height lookup throws.
        if (binding.toolbar.layoutParams is ConstraintLayout.LayoutParams) {
            runCatching { StatusBarUtils.getStatusBarHeight(this) }.getOrNull()?.let { statusBarHeight ->
                binding.toolbar.setPadding(
                    binding.toolbar.paddingStart,
                    binding.toolbar.paddingTop + statusBarHeight,
                    binding.toolbar.paddingEnd,
                    binding.toolbar.paddingBottom
                )
            }
        }

        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onToolbarScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        binding.recyclerView.adapter = taskAdapter

        binding.tvCoursewareContinue.setThrottledClickListener {
            // Picks the first task whose isViewed is not 1. For example, with isViewed values [1,
            // 1, 0, 1] the third task opens. It does nothing if the state is not a success or
            // every task has been viewed.
            val taskBean = (viewModel.uiStateFlow.value as? UiState.Success)?.let {
                (it.uiData as? UiData.CoursewareDetailUiData)?.coursewareDetailData?.courseTaskList?.firstOrNull { taskBean ->
                    taskBean.isViewed != 1
                }
            }
            taskBean?.let {
                startTaskHome(it)
            }
        }
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Loading and failure states change nothing, so the last rendered content stays on
            // screen after a failed refetch.
            viewModel.uiStateFlow.collect { uiState ->
                when (uiState) {
                    is UiState.Loading -> {}
                    is UiState.Success -> {
                        val uiData = uiState.uiData as? UiData.CoursewareDetailUiData
                        uiData?.let {
                           renderUiData(it)
                        }
                    }
                    is UiState.Failure -> {
                        // Do nothing
                    }
                    null -> {}
                }
            }
        }

        lifecycleScope.launch {
            // Every event posted under this key refetches with the same ids; the map payload is
            // ignored.
            FlowEventBus.subscribe<HashMap<String, Any>>("event_stu_learn_courseware_task") {
                viewModel.fetchData(courseId, coursewareId)
            }
        }
    }

    private fun applyNavigationBarPadding(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

        view.setPadding(navigationBars.left, navigationBars.top,
            navigationBars.right, navigationBars.bottom
        )
        return windowInsets
    }

    private fun onToolbarScrollChanged(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The scroll distance at which the toolbar starts to cover content past the header image.
        // Example: image 600 px, toolbar 150 px, top margin 0 gives 450. A zero or negative value
        // disables the switching.
        val heightToStartTransition = binding.endImage.height - binding.toolbar.height - ((binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        if (heightToStartTransition > 0) {
            // Colors change only when a scroll step crosses the threshold, not on every event
            // inside a region. With threshold 450, a step from 440 to 460 turns the toolbar white.
            // A step from 460 to 440 satisfies 441 <= 450 <= 460, so it turns transparent again.
            if (oldScrollY <= heightToStartTransition && heightToStartTransition < scrollY) { // Entering
                binding.toolbar.setBackgroundColor(Color.WHITE)
                binding.toolbar.showDivider()
            } else if (scrollY + 1 <= heightToStartTransition && heightToStartTransition <= oldScrollY) { // Leaving
                binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
                binding.toolbar.hideDivider()
            }
        }
    }

    private fun bindStudentView(coursewareBean: CoursewareDetailData) {
        // defaultPicId is zero-based while the drawable names start at 1. Id 2 loads
        // ic_course_task_3, and a null id loads ic_course_task_1.
        val index = ((coursewareBean.defaultPicId ?: 0) + 1)
        val resourceId = resources.getIdentifier("ic_course_task_$index", "drawable", packageName)
        binding.endImage.setImageResource(resourceId)

        binding.firstText.text = coursewareBean.name
        val createUser = coursewareBean.createUser

        // The display name falls back from name to phone to email, and ends as an empty string
        // when all are null.
        val createByName = createUser?.name ?: createUser?.phone ?: createUser?.email ?: ""

        binding.ivCoursewareTeaAvatar.loadAliyunOss(AliyunOssModel(createUser?.bucketName, createUser?.fileName, createByName)) { transformations(CircleCropTransformation()) }
        binding.tvCoursewareTeaName.text = createByName
        // learnProgress is a fraction string. "0.35" sets the bar to 35; a null or unparsable
        // value counts as 0.
        val courseLearnProgress = coursewareBean.learnProgress?.toDoubleOrNull() ?: 0.0
        binding.secondText.text = "已学 ${Percents.formatPercent(courseLearnProgress)}"
        binding.progressBar.progress = (100 * courseLearnProgress).toInt()
        // Below 1.0 the button stays usable as continue; at 1.0 or above it is disabled and
        // labeled as finished.
        if (courseLearnProgress < 1.00) {
            binding.tvCoursewareContinue.text = "继续学习"
            binding.tvCoursewareContinue.isEnabled = true

        } else {
            binding.tvCoursewareContinue.text = "已完成"
            binding.tvCoursewareContinue.isEnabled = false
        }
        binding.thirdText.text = "目录（${coursewareBean.taskNum ?: 0}个任务）"
        // setList replaces every row with this detail's tasks.
        taskAdapter.setList(coursewareBean.courseTaskList)
    }

    private fun bindTeacherView(coursewareBean: CoursewareDetailData) {
        val index = (coursewareBean.defaultPicId ?: 0) + 1
        val resourceId = resources.getIdentifier("ic_course_task_$index", "drawable", packageName)
        binding.endImage.setImageResource(resourceId)

        binding.firstText.text = coursewareBean.name
        binding.subtitleText.text = coursewareBean.coursewareClassifyName

        // The teacher view hides the creator avatar, creator name and progress block. Only this
        // view sets the subtitle.
        binding.ivCoursewareTeaAvatar.setGone()
        binding.tvCoursewareTeaName.setGone()
        binding.llCoursewareProgress.setGone()

        binding.thirdText.text = "目录（${coursewareBean.taskNum ?: 0}个任务）"

        taskAdapter.setList(coursewareBean.courseTaskList)
    }

    private fun startTaskHome(taskBean: CourseWareTaskData) {
        // The target screen gets both ids, the tapped task's id, and the view model's task list
        // and detail data when they are not null.
        val intent = Intent(this, CoursewareTaskHomeActivity::class.java).apply {
            // 课程id
            putExtra("courseId", courseId)
            // 课件id
            putExtra("coursewareId", coursewareId)
            // 任务id
            putExtra("indexTaskId", taskBean.taskId)
            // 所有任务数据
            viewModel.getCourseTaskList()?.let {
                // The list is copied into an ArrayList because putParcelableArrayListExtra only
                // accepts that type.
                this.putParcelableArrayListExtra("tasks", ArrayList(it))
            }
            viewModel.coursewareDetailData?.let {
                this.putExtra("coursewareData", it)
            }
        }
        this.startActivity(intent)
    }

    private fun renderUiData(uiData: UiData.CoursewareDetailUiData) {
        uiData.coursewareDetailData?.let {
            // The flag is cleared on each render and set again only for students. A user with
            // neither role leaves the views as they were but still has progress turned off.
            taskAdapter.showProgress = false

            // The student role is checked first, so a user who passes both role checks gets the
            // student view.
            val isStudent = uiData.userInfo?.roleIsStudent() == true

            if (isStudent) {
                taskAdapter.showProgress = true
                bindStudentView(it)
            } else if (uiData.userInfo?.roleIsTeacher() == true) {
                bindTeacherView(it)
            }
        }
    }
}
