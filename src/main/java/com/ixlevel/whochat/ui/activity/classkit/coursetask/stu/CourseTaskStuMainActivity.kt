/*
 * Shows the student side of a course-task screen: a toolbar title combining category and course, a
 * course picker popup and a two-column grid of courseware. initView wires the course picker and
 * grid, then asks the view model to reload its data. initObserver keeps the title, content
 * visibility and grid in sync with the view model's selected category, selected course and
 * courseware list. Tapping a courseware item hands it to the view model and opens the detail
 * screen with both ids.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask.stu

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.GridSpacingItemDecoration
import app.extensions.dp2px
import app.extensions.setGone
import app.util4.setThrottledClickListener
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.databinding.ActivityCourseTaskStuMainBinding
import com.ixlevel.whochat.databinding.ItemEmptyBinding
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.dialog.classkit.coursetask.StuPopupCourseListView
import course.adapter.CoursewareAdapter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import ui.base.BindingActivity

/**
 * 课程任务学生端主页面
 */
class CourseTaskStuMainActivity : BindingActivity<ActivityCourseTaskStuMainBinding>(ActivityCourseTaskStuMainBinding::inflate) {

    /**
     * Taken from the scope returned by getUserScope() rather than built by this activity.
     */
    private val viewModel: CourseTaskMainViewModel = getUserScope().get<CourseTaskMainViewModel>()

    /**
     * Shared by the layout manager, the span lookup and both item decorations, so the grid keeps
     * two columns throughout.
     */
    private val spanCount = 2

    private val coursewareAdapter by lazy {
        CoursewareAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? CoursewareData)
                    ?.let { coursewareData ->
                        val courseId = viewModel.selectedCourse.value?.id
                        val coursewareId = coursewareData.id
                        // An item opens only when both the selected course and the item have ids;
                        // otherwise the tap does nothing.
                        if (courseId != null && coursewareId != null) {
                            // The item goes to the view model before the detail screen is started.
                            viewModel.sendCoursewareData(coursewareData)
                            Intent(context, CoursewareDetailActivity::class.java).apply {
                                putExtra("courseId", courseId)
                                putExtra("coursewareId", coursewareId)
                            }.also { startActivity(it) }
                        }
                    }
            }
        }
    }

    /**
     * Built once on first use and reused each time the popup opens.
     */
    private val courseDialog: StuPopupCourseListView by lazy {
        StuPopupCourseListView(this)
    }

    private fun initCourse() {
        binding.llCourse.setThrottledClickListener {
            // With no course selected, the tap is ignored and no popup opens.
            if (viewModel.selectedCourse.value != null) {
                XPopup.Builder(this@CourseTaskStuMainActivity)
                    .isViewMode(true)
                    .maxHeight(dp2px(436))
                    .atView(binding.contentFrame)
                    .asCustom(courseDialog)
                    .show()
            }
        }
    }

    private fun initCourseList() {
        binding.recyclerList.run {
            adapter = coursewareAdapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = spanCount,
                    spacingHorizontal = dp2px(13),
                    spacingVertical = dp2px(12)
                )
            )
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Gives only the first row an extra 16dp top gap; with two columns that is
                    // positions 0 and 1.
                    if (itemPosition < spanCount) {
                        outRect.top = dp2px(16)
                    }
                }
            })
            layoutManager = GridLayoutManager(this@CourseTaskStuMainActivity, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = when {
                        // When there is no data, position 0 takes both columns, so a lone item
                        // there, such as the empty view set below, fills the whole row.
                        position == 0 && coursewareAdapter.data.isEmpty() -> spanCount
                        else -> 1
                    }
                }
            }
            coursewareAdapter.setEmptyView(
                ItemEmptyBinding.inflate(layoutInflater, binding.recyclerList, false).apply {
                    label.text = "该课程下暂无活动～"
                }.root
            )
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            combine(
                viewModel.selectedStuCategory,
                viewModel.selectedCourse
            ) { category, course ->
                Pair(category, course)
            }.collect { pair ->
                binding.ivSearchCourse.setGone()
                // The content area is hidden whenever no course is selected.
                binding.contentFrame.visibility = when (pair.second) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                // With category label "A" and course name "B" the title becomes "A | B"; without a
                // category it is just "B", and with neither it is empty.
                val title = pair.first
                    ?.label
                    ?.let { it + " | " }
                    ?: ""
                val courseName = pair.second?.name ?: ""
                binding.titleView.text = title + courseName
            }
            // Both collections run one after another in the same coroutine, so this one starts
            // only once the combined collection above returns.
            viewModel.selectedCourse.collect {
                binding.contentFrame.visibility = when (it) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                if (it != null) {
                    binding.titleView.text = it.name
                }
            }
        }
        lifecycleScope.launch {
            viewModel.coursewareList.collect {
                // Each emitted list replaces the adapter's whole data set.
                coursewareAdapter.setList(it)
            }
        }
    }

    override fun initView() {
        binding.toolbar.setTitle("课堂任务")
        binding.toolbar.setNavigationOnClickListener { finish() }
        initCourse()
        initCourseList()
        // Called after the course picker and grid are set up, so the adapter is attached before
        // any reload.
        viewModel.reGetData()
    }
}
