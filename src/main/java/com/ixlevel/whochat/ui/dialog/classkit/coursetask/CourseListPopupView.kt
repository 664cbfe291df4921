/*
 * Shows course categories from CourseTaskMainViewModel in a drop-down list and, on a tap, passes
 * the chosen item to selectCourse and closes. Two coroutines in the host activity's lifecycleScope
 * feed the adapter: one replaces the rows on each courseList emission, the other redraws them when
 * selectedCourse emits a non-null value. They start in onCreate, stop in onDismiss and restart in
 * onShow.
 */
package com.ixlevel.whochat.ui.dialog.classkit.coursetask

import course.adapter.CourseCategoryAdapter
import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.ixlevel.whochat.data.network.response.CourseCategoryData
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.res2.LayoutIds
import app.res2.ResourceIds
import util.activity

class CourseListPopupView(context: Context) : PartShadowPopupView(context) {

    private val activity = context.activity
    private val viewModel = getUserScope().get<CourseTaskMainViewModel>()
    private val courseAdapter by lazy {
        CourseCategoryAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data.getOrNull(position) as? CourseCategoryData ?: return@setOnItemClickListener
                viewModel.selectCourse(item)
                this@CourseListPopupView.dismiss()
            }
        }
    }
    var recyclerView: RecyclerView? = null
    private var selectedCourseJob: Job? = null
    private var courseListJob: Job? = null

    override fun getImplLayoutId(): Int {
        return LayoutIds.home_course_list_data
    }

    override fun onCreate() {
        Log.e("tag", "CustomPartShadowPopupView onCreate  ${courseAdapter.data.size}")
        super.onCreate()
        recyclerView = findViewById(ResourceIds.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = courseAdapter
        initObserver()
    }

    override fun onDismiss() {
        super.onDismiss()
        selectedCourseJob?.cancel()
        courseListJob?.cancel()
        Log.e("tag", "CustomPartShadowPopupView onDismiss ${courseAdapter.data.size}")
    }

    override fun onShow() {
        super.onShow()
        // The check is also true for a null job. On the first show, onCreate has just launched
        // both collectors, so this is skipped and no duplicate pair is started.
        if (selectedCourseJob?.isActive != true) {
            initObserver()
        }
        Log.e("tag", "CustomPartShadowPopupView onShow  ${courseAdapter.data.size}")
    }

    private fun initObserver() {
        // Both collectors run in the activity's lifecycleScope; they are cancelled when the
        // popup is dismissed and started again when it is shown.
        selectedCourseJob = activity.lifecycleScope.launch {
            viewModel.selectedCourse.collect {
                if (it != null) {
                    // Redraws every row so the adapter can reflect the new selection. The row list
                    // itself is only replaced by the courseList collector.
                    courseAdapter.notifyDataSetChanged()
                }
            }
        }
        courseListJob = activity.lifecycleScope.launch {
            viewModel.courseList.collect {
                courseAdapter.setList(it)
            }
        }
    }
}
