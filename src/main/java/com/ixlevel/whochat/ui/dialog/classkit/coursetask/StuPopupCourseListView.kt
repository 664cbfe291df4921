/*
 * Shows a shadowed popup with a list of student course categories (years) and a list of courses,
 * both filled from flows on a user-scoped CourseTaskMainViewModel. Clicking a year flags it, keeps
 * it locally and asks the view model to select that year. Clicking a course flags it, reports it
 * together with the current year, and closes the popup. Three collectors run in the host
 * activity's lifecycleScope while the popup is open: they start in onCreate, are cancelled on
 * dismiss and restart on show. On dismiss, the year flags are brought back in line with the view
 * model's selected year.
 */
package com.ixlevel.whochat.ui.dialog.classkit.coursetask

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setGone
import app.extensions.setInvisible
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.impl.PartShadowPopupView
import com.ixlevel.whochat.data.network.response.CourseCategoryData
import com.ixlevel.whochat.data.network.response.StuCourseCategoryV2
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import course.adapter.CourseCategoryTextAdapter
import course.adapter.StuCourseCategoryAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class StuPopupCourseListView(context: Context) : PartShadowPopupView(context) {

    private val activity: ComponentActivity
    private val viewModel: CourseTaskMainViewModel
    private var yearRecyclerView: RecyclerView? = null
    /**
     * Starts from the view model's selectedStuCategory in onCreate and changes on each year click;
     * onDismiss compares it with the view model's value.
     */
    private var selectedCategory: StuCourseCategoryV2? = null
    private var emptyView: View? = null
    private var courseRecyclerView: RecyclerView? = null
    /**
     * An empty list means no collectors are running, and onShow uses this to decide whether to
     * start them again.
     */
    private val observerJobs = mutableListOf<Job>()
    private val courseYearAdapter by lazy {
        StuCourseCategoryAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data.getOrNull(position) as? StuCourseCategoryV2
                item ?: return@setOnItemClickListener
                // Clears the flag on the year that is currently flagged before flagging the
                // clicked one, so at most one year stays flagged; clicking the flagged year clears
                // it and then sets it again.
                val idx =
                    adapter.data.indexOfFirst { it is StuCourseCategoryV2 && it.isSelected_os }
                (adapter.getItemOrNull(idx) as? StuCourseCategoryV2?)?.let {
                    it.isSelected_os = false
                    adapter.notifyItemChanged(idx)
                }
                item.isSelected_os = true
                adapter.notifyItemChanged(position)
                selectedCategory = item
                viewModel.stuSelectCourseCategoryYear(item)
            }

        }
    }

    private val courseAdapter by lazy {
        CourseCategoryTextAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data.getOrNull(position) as? CourseCategoryData
                item ?: return@setOnItemClickListener
                // Earlier course flags are not cleared here; the course is reported with the year
                // chosen locally, which may be null.
                item.isSelected_os = true
                adapter.notifyItemChanged(position)
                viewModel.stuSelectCourse(selectedCategory, item)
                this@StuPopupCourseListView.dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return LayoutIds.stuPopupCourseList
    }

    init {
        // The context must resolve to a ComponentActivity or the cast throws; its lifecycleScope
        // hosts the collectors.
        this.activity = ActivityUtils.getActivityByContext(context) as ComponentActivity
        this.viewModel = getUserScope().get()
    }

    override fun onCreate() {
        super.onCreate()
        // The local choice is seeded before the adapters are bound, so the first year click has a
        // baseline.
        selectedCategory = viewModel.selectedStuCategory.value
        this.emptyView = this.findViewById(ResourceIds.emptyView)
        this.yearRecyclerView = this.findViewById(ResourceIds.yearRecyclerView)
        yearRecyclerView?.adapter = courseYearAdapter
        this.courseRecyclerView = this.findViewById(ResourceIds.courseRecyclerView)
        courseRecyclerView?.layoutManager = LinearLayoutManager(context)
        courseRecyclerView?.adapter = courseAdapter
        // The collectors started here leave observerJobs non-empty, so a later onShow does not
        // launch a second set.
        initObserver()

    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the collectors so they no longer push updates into the adapters while the popup is
        // hidden.
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        viewModel.resetDataOnStuPopDismiss(selectedCategory)
        // If a year was clicked but the view model still holds another, for example B clicked
        // while A is held, B is unflagged and A is flagged again.
        if (viewModel.selectedStuCategory.value != selectedCategory) {
            selectedCategory?.isSelected_os = false
            viewModel.selectedStuCategory.value?.isSelected_os = true
            courseYearAdapter.notifyDataSetChanged()
        }
    }

    override fun onShow() {
        super.onShow()
        if (observerJobs.isEmpty()) initObserver()
    }

    private fun initObserver() {
        // These collectors run in the activity's lifecycle scope and are cancelled when this popup
        // is dismissed, then started again when it is shown.
        observerJobs += activity.lifecycleScope.launch {
            viewModel.selectedCourse.collect(CourseCollector())
        }
        observerJobs += activity.lifecycleScope.launch {
            viewModel.stuCourseList.collect(CategoryCollector())
        }
        observerJobs += activity.lifecycleScope.launch {
            viewModel.courseList.collect(CourseListCollector())
        }
    }

    private inner class CourseCollector : FlowCollector<CourseCategoryData?> {
        override suspend fun emit(value: CourseCategoryData?) {
            // A null selection is ignored; otherwise the whole course list is redrawn so the
            // changed flags show.
            value ?: return
            courseAdapter.notifyDataSetChanged()
        }
    }

    private inner class CourseListCollector : FlowCollector<List<CourseCategoryData>?> {
        override suspend fun emit(value: List<CourseCategoryData>?) {
            courseAdapter.setList(value)
        }
    }

    private inner class CategoryCollector : FlowCollector<List<StuCourseCategoryV2>?> {
        override suspend fun emit(value: List<StuCourseCategoryV2>?) {
            courseYearAdapter.setList(value)
            // The empty view is hidden in both branches: it becomes invisible when there are two
            // or more years and gone when there are zero or one.
            if ((value?.size ?: 0) > 1) {
                emptyView?.let { it.setInvisible() }
            } else {
                emptyView?.let { it.setGone() }
            }
        }
    }


}
