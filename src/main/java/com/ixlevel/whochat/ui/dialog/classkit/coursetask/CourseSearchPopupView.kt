/*
 * Shows courseware search results from CourseTaskMainViewModel as a two-column grid in a drop-down
 * popup. A coroutine in the host activity's lifecycleScope collects uiState: Loading shows the
 * state layout, and Success hides it and replaces the grid's items. Tapping an item hands the
 * courseware to sendCoursewareData, opens CoursewareDetailActivity for it and closes the popup.
 * The collector starts in onCreate, is cancelled and cleared in onDismiss, and is started again in
 * onShow only when none is held.
 */
package com.ixlevel.whochat.ui.dialog.classkit.coursetask

import course.adapter.CoursewareAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.uimodel.UiState
import app.databinding.IconTextItemBinding
import app.databinding.LoadingListBinding
import app.decoration.GridSpacingItemDecoration
import app.extensions.dp
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import util.activity

class CourseSearchPopupView(context: Context) : PartShadowPopupView(context) {

    private val activity = context.activity
    private val viewModel = getUserScope().get<CourseTaskMainViewModel>()
    /**
     * Set in onCreate and null before that, so every use goes through a safe call.
     */
    private var binding: LoadingListBinding? = null
    private var stateJob: Job? = null
    /**
     * Shared by the grid layout, both spacing decorations and the span lookup, so the column count
     * stays the same in all of them.
     */
    private val spanCount = 2
    private val coursewareAdapter by lazy {
        CoursewareAdapter(false).apply {
            setOnItemClickListener { adapter, _, position ->
                val courseware = adapter.data.getOrNull(position) as? CoursewareData ?: return@setOnItemClickListener
                val course = viewModel.selectedCourse.value ?: return@setOnItemClickListener
                val coursewareId = course.id ?: return@setOnItemClickListener
                val coursewareListId = courseware.id ?: return@setOnItemClickListener

                viewModel.sendCoursewareData(courseware)
                val intent = Intent(context, CoursewareDetailActivity::class.java)
                // The courseId extra gets the selected course's id, and the coursewareId extra
                // gets the tapped courseware's id.
                intent.putExtra("courseId", coursewareId)
                intent.putExtra("coursewareId", coursewareListId)
                context.startActivity(intent)
                this@CourseSearchPopupView.dismiss()
            }
        }
    }
    var recyclerView: RecyclerView? = null

    override fun getImplLayoutId(): Int {
        return LayoutIds.loading_list
    }

    override fun onCreate() {
        super.onCreate()
        binding = LoadingListBinding.bind(findViewById(ResourceIds.popup_contentView))
        recyclerView = binding?.list
        setupRecyclerView()
        observeState()
    }

    override fun onDismiss() {
        super.onDismiss()
        stateJob?.cancel()
        // Cleared so that onShow sees no job and starts a new collector.
        stateJob = null
        Log.e("tag", "CustomPartShadowPopupView onDismiss")
    }

    override fun onShow() {
        super.onShow()
        if (stateJob == null) observeState()
        Log.e("tag", "CustomPartShadowPopupView onShow")
    }

    private fun setupRecyclerView() {
        recyclerView?.adapter = coursewareAdapter

        // 添加网格间距装饰
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(spanCount, dp(13), dp(12)))
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // 第一行添加顶部间距
                if (position < spanCount) {
                    outRect.top = this@CourseSearchPopupView.dp(16)
                }
            }
        })

        // 设置网格布局
        recyclerView?.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When the list is empty, position 0 is the empty view and spans both columns.
                    // Data rows take one column each.
                    return if (position == 0 && coursewareAdapter.data.isEmpty()) spanCount else 1
                }
            }
        }

        // 空数据视图
        coursewareAdapter.setEmptyView(IconTextItemBinding.inflate(LayoutInflater.from(context), recyclerView, false).apply {
            icon.setImageResource(DrawableIds.ic_empty_loading)
            tvLabel.text = "搜索无果哦"
        }.root)
    }

    private fun observeState() {
        stateJob = activity.lifecycleScope.launch {
            viewModel.uiState.collect {
                // States other than Loading and Success leave the view as it is.
                if (it is UiState.Loading) {
                    binding?.stateLayout?.setVisible()
                } else if (it is UiState.Success) {
                    binding?.stateLayout?.setGone()
                    // A uiData that is not a List becomes null through the safe cast before it
                    // reaches setList.
                    coursewareAdapter.setList(it.uiData as? List<CoursewareData>)
                }
            }
        }
    }
}
