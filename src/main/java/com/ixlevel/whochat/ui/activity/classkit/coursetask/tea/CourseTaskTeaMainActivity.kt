/*
 * Shows a screen listing the coursewares of the selected course in a two-column grid, driven by a
 * user-scoped CourseTaskMainViewModel. setupViews wires the toolbar, search box and grid, then
 * asks the view model to reload. setupListeners collects the selected course into the title and
 * the courseware list into the adapter. Typing opens a search popup anchored under the search bar
 * and sends each keyword to the view model. Tapping the title opens a course picker, and tapping a
 * grid item passes it to the view model before opening the detail screen with both ids.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask.tea

import util.DensityUtils
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import databinding.ActivityCourseTaskTeaMainBinding
import app.databinding.IconTextItemBinding
import app.decoration.GridSpacingItemDecoration
import app.extensions.setupHideKeyboardOnTouchOutside
import app.res2.ColorRes
import app.util4.setThrottledClickListener
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.di.getUserScope
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.dialog.classkit.coursetask.CourseListPopupView
import com.ixlevel.whochat.ui.dialog.classkit.coursetask.CourseSearchPopupView

import course.adapter.CoursewareAdapter

import kotlinx.coroutines.launch

import com.lxj.xpopup.XPopup


import ui.base.BindingActivity

class CourseTaskTeaMainActivity: BindingActivity<ActivityCourseTaskTeaMainBinding>(ActivityCourseTaskTeaMainBinding::inflate) {

    /**
     * Taken from the user-level scope instead of being created for this activity.
     */
    private val viewModel: CourseTaskMainViewModel = getUserScope().get()

    /**
     * Shared by the grid layout, the spacing decoration, the first-row top offset and the
     * full-width empty view.
     */
    private val spanCount = 2

    private val courseAdapter: CoursewareAdapter by lazy {
        CoursewareAdapter(false).apply {
            // A tap does nothing unless the item is CoursewareData with a non-null id and a
            // selected course with a non-null id exists, because the detail screen needs both ids.
            setOnItemClickListener {_, _, pos ->
                val course = data.getOrNull(pos) as? CoursewareData ?: return@setOnItemClickListener
                val courseId = (viewModel.selectedCourse.value ?: return@setOnItemClickListener).id ?: return@setOnItemClickListener
                val coursewareId = course.id ?: return@setOnItemClickListener
                // The view model gets the tapped courseware before the detail activity starts.
                viewModel.sendCoursewareData(course)
                Intent(context, CoursewareDetailActivity::class.java).apply {
                    putExtra("courseId", courseId)
                    putExtra("coursewareId", coursewareId)
                    startActivity(this)
                }
            }
        }
    }

    private val courseDialog by lazy { CourseListPopupView(this) }
    /**
     * Built once and reused. It lets touches pass through to the screen behind it and ignores
     * Back, so clearing the search text is what closes it here.
     */
    private val courseSearchDialog: BasePopupView by lazy {
        XPopup.Builder(this)
            .isViewMode(true)
            .atView(binding.layoutSearch.root)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .isTouchThrough(true)
            .dismissOnBackPressed(false)
            .asCustom(CourseSearchPopupView(this))
    }

    override fun setupViews() {
        setupHideKeyboardOnTouchOutside()

        setupToolbar()

        setupSearchInput()

        setupRecyclerView()

        // Results come back through the flows collected in setupListeners.
        viewModel.reGetData()
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            viewModel.selectedCourse.collect { course ->
                if (course == null) return@collect

                binding.layoutTitle.tvTitle.text = course.name
            }
        }

        lifecycleScope.launch {
            viewModel.coursewareList.collect {
                // Each emission replaces the whole list.
                courseAdapter.setList(it)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = courseAdapter

        // Gaps of 13dp and 12dp, converted to pixels, are spread across the two columns.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(this, 13), DensityUtils.dp2px(this, 12)))
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Adapter positions 0 and 1 fill the first row, so only they get an extra 16dp at
                // the top. The empty view sits at position 0, so it gets the offset too.
                if (
                    parent.getChildAdapterPosition(view) < spanCount
                ) {
                    outRect.top = DensityUtils.dp2px(this@CourseTaskTeaMainActivity, 16)
                }
            }
        })
        binding.recyclerView.layoutManager = GridLayoutManager(this, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        // With no data, the only child is the empty view at position 0, so it
                        // spans both columns. Every real item takes one column.
                        position == 0 && courseAdapter.data.isEmpty() -> spanCount
                        else -> 1
                    }
                }
            }
        }
        courseAdapter.setEmptyView(IconTextItemBinding.inflate(layoutInflater, binding.recyclerView, false).apply {
            tvLabel.text = "该课程下暂无活动，登录 OCEG PC端\n在「备课」里创建一个活动吧～"
        }.root)
    }

    private fun setupSearchInput() {
        // 设置搜索框
        binding.layoutSearch.searchInput.hint = "搜索活动名称"

        binding.layoutSearch.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()

                // Each non-empty change shows the popup if it is hidden and emits the keyword.
                // Typing "ab" therefore emits "a" and then "ab", while clearing the field
                // dismisses the popup.
                when {
                    keyword.isNullOrEmpty() -> courseSearchDialog.dismiss()
                    else -> {
                        if (!courseSearchDialog.isShow) courseSearchDialog.show()
                        viewModel.emitKeyword(keyword)
                    }
                }
            }
        })
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        
        // 调整标题字号和处理长文本
        binding.layoutTitle.tvTitle.apply {
            textSize = 19f
            setTextColor(ContextCompat.getColor(this@CourseTaskTeaMainActivity, ColorRes.titleText))
            setTypeface(null, Typeface.BOLD)
            
            // 设置最大宽度，防止文字过长
            maxWidth = DensityUtils.dp2px(this@CourseTaskTeaMainActivity, 240)
            
            // 支持文字滚动
            ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1  // 无限循环滚动
            isSingleLine = true  // 只显示一行
            isSelected = true  // 初始选中状态，使跑马灯生效
        }

        // Taps closer than 500 ms apart are throttled. The picker opens only after a course is
        // selected, and the same lazily created courseDialog is reused with a 420dp height cap
        // under the toolbar.
        binding.layoutTitle.root.setThrottledClickListener(500L) {
            if (viewModel.selectedCourse.value == null) return@setThrottledClickListener

            XPopup.Builder(this)
                .isViewMode(true)
                .maxHeight(DensityUtils.dp2px(this, 420))
                .atView(binding.toolbar)
                .asCustom(courseDialog)
                .show()
        }
    }
}
