/*
 * Shows one tab of a homework list for a teacher or a student, fetching the whole list in one
 * large page through the view model and rendering it with a quick adapter. setupViews reads the
 * tab, course id and role from the arguments and builds the adapter. loadHomeworkList needs the
 * tab to be set, because it is lateinit. The view model's list flow replaces or appends rows.
 * Event bus messages about publishing, deleting or submitting homework either patch the visible
 * rows or trigger a full reload, and tapping a row opens the statistics or detail screen for the
 * role.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.base.LazyBindingFragment
import com.ixlevel.whochat.data.network.dto.HomeworkListParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.response.HomeworkItemData
import app.databinding.FragmentHomeworkListBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainGenerator
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HomeworkStatisticActivity
import com.ixlevel.whochat.ui.adapter.homework.HomeworkListAdapter
import com.ixlevel.whochat.ui.uimodel.HomeworkListModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.res2.LayoutIds
import app.res2.ResourceIds

class HomeworkListFragment :
    LazyBindingFragment<FragmentHomeworkListBinding>(FragmentHomeworkListBinding::inflate),
    OnItemClickListener, OnItemChildClickListener {

    private val viewModel: HomeworkMainViewModel by viewModel()
    private var adapter: HomeworkListAdapter? = null
    /**
     * Set only in setupViews; reading it earlier, for example through loadHomeworkList, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tab: HomeworkMainGenerator.HomeworkTab
    private var courseId: String? = null
    private var isTeaRole = false

    companion object {
        /**
         * Only the tab ordinal is stored, so courseId reads as null and isTeaRole as false unless
         * the caller adds those keys to the arguments.
         */
        fun newInstance(tab: HomeworkMainGenerator.HomeworkTab): Fragment =
            HomeworkListFragment().apply {
                arguments = Bundle().apply {
                    putInt("tab", tab.ordinal)
                }
            }
    }

    /**
     * A page size of 999 fetches everything in one request. Teacher tabs filter on isCollectEnded
     * (0 or 1) and student tabs on isSubmitted (0 or 1); any other tab loads nothing.
     */
    private fun loadHomeworkList(isRefresh: Boolean) {
        when (tab) {
            HomeworkMainGenerator.HomeworkTab.TEA_TAB_UN_SUBMIT -> {
                viewModel.fetchTeaHomeworkList(HomeworkListParam(pageSize = 999, isCollectEnded = 0, thisCourseId = courseId), isRefresh)
            }
            HomeworkMainGenerator.HomeworkTab.TEA_TAB_ALL_SUBMIT -> {
                viewModel.fetchTeaHomeworkList(HomeworkListParam(pageSize = 999, isCollectEnded = 1, thisCourseId = courseId), isRefresh)
            }
            HomeworkMainGenerator.HomeworkTab.STU_TAB_NOT_SUBMIT -> {
                viewModel.fetchStuHomeworkList(HomeworkListParam(pageSize = 999, isSubmitted = 0, thisCourseId = courseId), isRefresh)
            }
            HomeworkMainGenerator.HomeworkTab.STU_TAB_HAS_SUBMIT -> {
                viewModel.fetchStuHomeworkList(HomeworkListParam(pageSize = 999, isSubmitted = 1, thisCourseId = courseId), isRefresh)
            }
            else -> Unit
        }
    }

    override fun setupViews() {
        courseId = arguments?.getString("courseId")
        isTeaRole = arguments?.getBoolean("isTeaRole") ?: false
        // The stored ordinal indexes the enum entries, and a missing argument falls back to the
        // first entry. An ordinal outside the entries throws.
        tab = HomeworkMainGenerator.HomeworkTab.entries[arguments?.getInt("tab") ?: 0]

        //初始化RecyclerView
        binding.recyclerView.adapter = HomeworkListAdapter(isTeaRole).also {
            it.setOnItemClickListener(this)
            // Clicks on these three views inside a row are delivered to onItemChildClick.
            it.addChildClickViewIds(ResourceIds.homework_item_header, ResourceIds.homework_item_body, ResourceIds.homework_item_footer)
            it.setOnItemChildClickListener(this)
            adapter = it
        }
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row, the last one included, gets a 12 dp gap below it.
                outRect.bottom = DensityUtils.dpToPx(requireContext(), 12)
            }
        })
        // The adapter shows this view whenever its data list is empty.
        adapter?.setEmptyView(
            LayoutInflater.from(requireContext())
                .inflate(LayoutIds.empty_classkit_list, binding.root, false)
                .also { emptyView ->
                    emptyView.findViewById<TextView>(ResourceIds.ecl_notice)?.text = "暂无作业"
                }
        )

    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Null models are skipped. A refresh model replaces all rows, while any other model
            // appends its rows after the existing ones.
            viewModel.listStateFlow.collect { model: HomeworkListModel? ->
                model ?: return@collect
                if (model.isRefresh) {
                    adapter?.setList(model.datas)
                } else {
                    model.datas?.let { adapter?.addData(it) }
                }
            }
        }

        lifecycleScope.launch {
            // The payload is ignored; any publish event reloads the list from scratch.
            FlowEventBus.subscribe<List<*>>("event_tea_publish_hw") {//老师布置作业结果
                loadHomeworkList(true)
            }
        }

        lifecycleScope.launch {
            FlowEventBus.subscribe<HashMap<*, *>>("event_tea_delete_hw") {//老师删除作业结果
                // The id from the map is compared with == against item ids, so it must have the
                // same type: a String "42" never matches an Int 42. Each adapter item is cast to
                // HomeworkItemData, which throws if the adapter holds anything else.
                val homeworkId = it["homeworkId"] ?: return@subscribe
                val index = adapter?.data?.indexOfFirst {
                    (it as HomeworkItemData).id == homeworkId
                }
                if (index != null && index >= 0) {
                    adapter?.removeAt(index)
                }
            }
        }

        lifecycleScope.launch {
            FlowEventBus.subscribe<HashMap<*, *>>("event_stu_publish_hw") {//学生提交作业结果
                val param = it["homeworkParam"] as? HomeworkSubmitParam
                if (param != null) {
                    // On the not-submitted tab, the submitted homework is removed locally. On the
                    // submitted tab, the list reloads only when the homework is not already shown.
                    // Teacher tabs ignore this event.
                    if (tab == HomeworkMainGenerator.HomeworkTab.STU_TAB_NOT_SUBMIT) {
                        val position = adapter?.data?.indexOfFirst {
                            (it as HomeworkItemData).id == param.homeworkId
                        } ?: -1
                        if (position > -1) {
                            adapter?.removeAt(position)
                        }
                    } else if (tab == HomeworkMainGenerator.HomeworkTab.STU_TAB_HAS_SUBMIT) {
                        val position = adapter?.data?.indexOfFirst {
                            (it as HomeworkItemData).id == param.homeworkId
                        } ?: -1
                        if (position < 0) {
                            loadHomeworkList(true)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Each non-null error message from the view model is shown as a toast.
            viewModel.errorEventsFlow.collect { message: String? ->
                message?.let {
                    OcegToast.showMessage(it)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // An out-of-range position or a row that is not a HomeworkItemData ends the click with no
        // action.
        val item = adapter.data.getOrNull(position) as? HomeworkItemData ?: return
        if (isTeaRole) {// 老师角色查看作业统计
            val intent = Intent(context, HomeworkStatisticActivity::class.java)
            intent.putExtra("homeworkId", item.id)
            intent.putExtra("isTeaRole", this.isTeaRole)
            startActivity(intent)
        } else {//学生角色查看作业详情
            // Uses only the first course. For example, the name "Math" with structures ["A", "B"]
            // gives "Math | A、B". A null name gives " | A、B", and an empty course list gives an
            // empty string.
            val courseInfo = StringBuffer()
            item.courseList?.firstOrNull()?.let { courseData ->
                courseData.name?.let { courseInfo.append(it) }
                courseData.studentStructureNames?.joinToString("、")?.let {
                    courseInfo.append(" | $it")
                }
            }
            val intent = Intent(context, StuHomeworkDetailActivity::class.java)
            intent.putExtra("homeworkId", item.id)
            intent.putExtra("courseClassInfo", courseInfo.toString())
            intent.putExtra("isTeaRole", this.isTeaRole)
            startActivity(intent)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    /**
     * Runs the first load as a refresh whether or not the fragment was restored.
     */
    override fun lazyInit(restored: Boolean) = loadHomeworkList(true)

}
