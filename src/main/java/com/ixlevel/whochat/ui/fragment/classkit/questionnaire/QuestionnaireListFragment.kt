/*
 * Shows the questionnaire list for one tab and picks teacher or student behaviour from the loaded
 * user's role. setupViews reads the tab from the arguments and calls fetchData, which creates the
 * adapter once, attaches it, builds the list parameter for the tab and asks the shared view model
 * to load. setupListeners shows view-model events as toasts, pushes view-model state into the
 * adapter, and re-runs fetchData whenever "event_refresh_questionnaire" is emitted. Item clicks
 * open a detail screen, while the child buttons let teachers delete, preview or view statistics; a
 * successful delete emits that same refresh event.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ui.base.BindingFragment
import com.ixlevel.whochat.data.network.dto.StuQuestionnaireListParam
import com.ixlevel.whochat.data.network.dto.TeaQuestionnaireListParam
import com.ixlevel.whochat.data.network.response.TeaQuestionnaireData
import com.ixlevel.whochat.databinding.FragmentQuestionnaireListBinding
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainGenerator
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticsActivity
import com.ixlevel.whochat.ui.adapter.questionnaire.StuQuestionnaireListAdapter
import com.ixlevel.whochat.ui.adapter.questionnaire.TeaQuestionnaireListAdapter
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import ext.colorOf
import ext.drawableOf
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lxj.xpopup.XPopup
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class QuestionnaireListFragment : BindingFragment<FragmentQuestionnaireListBinding>(FragmentQuestionnaireListBinding::inflate),
    OnItemClickListener,
    OnItemChildClickListener {

    companion object {
        /**
         * The tab is stored as its ordinal, and setupViews turns it back into a tab by indexing
         * allTabs(), so the two orders must agree or a different tab is restored.
         */
        fun newInstance(tab: QuestionnaireMainGenerator.QuestionnaireTab): Fragment = QuestionnaireListFragment().apply {
            arguments = Bundle().apply {
                putInt("tab", tab.ordinal)
            }
        }
    }

    /**
     * Read from the "courseId" argument and null when that argument is absent.
     */
    private var courseId: String? = null
    /**
     * Assigned in setupViews before fetchData runs, so reading it earlier throws.
     */
    private lateinit var tab: QuestionnaireMainGenerator.QuestionnaireTab

    /**
     * A single adapter typed for TeaQuestionnaireData serves both roles, and later refreshes reuse
     * it.
     */
    private var adapter : BaseQuickAdapter<TeaQuestionnaireData, *>? = null

    private val viewModel: QuestionnaireMainViewModel by viewModel<QuestionnaireMainViewModel>()
    /**
     * Re-set on every fetchData; until the first role lookup finishes it stays false, so early
     * item clicks take the student path and early child clicks do nothing.
     */
    private var isTeacher = false
    override fun setupViews() {
        courseId = arguments?.getString("courseId")
        // A missing argument falls back to index 0, and an ordinal past the end of allTabs()
        // throws.
        tab = QuestionnaireMainGenerator.QuestionnaireTab.allTabs()[arguments?.getInt("tab") ?: 0]
        fetchData()
    }

    private fun fetchData(){
        // The role lookup suspends, so the whole setup runs in a coroutine; because the role is
        // read again on every call, each refresh repeats it.
        lifecycleScope.launch {
            val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
            isTeacher = userInfo?.roleIsTeacher() == true
            if(isTeacher){
                // These null checks let a refresh reload data without rebuilding the adapter or
                // adding another empty view.
                if (adapter == null){
                    adapter = TeaQuestionnaireListAdapter().apply {
                        setOnItemClickListener(this@QuestionnaireListFragment)
                        // Only these three ids reach onItemChildClick; the student adapter
                        // registers none, so students get item clicks only.
                        addChildClickViewIds(ResourceIds.previewButton, ResourceIds.statisticsButton, ResourceIds.moreButton)
                        setOnItemChildClickListener(this@QuestionnaireListFragment)
                    }
                }
                if(binding.recyclerView.adapter == null){
                    binding.recyclerView.adapter = adapter
                    adapter?.setEmptyView(LayoutIds.emptyView)
                }
                // 教师
                when (tab) {
                    // 进行中
                    QuestionnaireMainGenerator.QuestionnaireTab.ING -> {
                        // Teacher filters: ING sends isExpired = 0 and END sends isExpired = 1,
                        // while ALL passes the parameter's defaults.
                        TeaQuestionnaireListParam(isExpired = 0)
                    }
                    // 已结束
                    QuestionnaireMainGenerator.QuestionnaireTab.END -> {
                        TeaQuestionnaireListParam(isExpired = 1)
                    }
                    // 全部
                    QuestionnaireMainGenerator.QuestionnaireTab.ALL -> {
                        TeaQuestionnaireListParam()
                    }
                    else -> null
                }?.also {
                    // A tab that isn't a teacher tab maps to null and sends no request, so the
                    // list keeps whatever it showed before.
                    obtainViewModel().getTeaQuestionnaireList(
                        param = it,
                    )
                }

            }else{
                if (adapter == null){
                    adapter = StuQuestionnaireListAdapter().apply {
                        setOnItemClickListener(this@QuestionnaireListFragment)
                    }
                }
                if(binding.recyclerView.adapter == null){
                    binding.recyclerView.adapter = adapter
                    adapter?.setEmptyView(LayoutIds.emptyView)
                }
                // 学生
                when (tab) {
                    // 未提交
                    QuestionnaireMainGenerator.QuestionnaireTab.SUBMIT_UNDO -> {
                        // Unsubmitted and submitted both restrict to non-expired questionnaires.
                        StuQuestionnaireListParam(isSubmit = 0, isExpired = 0)
                    }
                    // 已提交
                    QuestionnaireMainGenerator.QuestionnaireTab.SUBMIT_DONE -> {
                        StuQuestionnaireListParam(isSubmit = 1, isExpired = 0)
                    }
                    QuestionnaireMainGenerator.QuestionnaireTab.SUBMIT_TIME_OUT -> {
                        // Only the expiry filter is set here; isSubmit keeps its default.
                        StuQuestionnaireListParam(isExpired = 1)
                    }
                    // 全部
                    QuestionnaireMainGenerator.QuestionnaireTab.SUBMIT_ALL -> {
                        StuQuestionnaireListParam()
                    }
                    else -> null
                }?.also {
                    obtainViewModel().getStuQuestionnaireList(
                        param = it,
                    )
                }
            }
        }
    }

    // 获取视图模型
    private fun obtainViewModel(): QuestionnaireMainViewModel {
        // Returns the Koin-injected view model.
        return viewModel
    }

    override fun setupListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope so collection stops with the view; null or
            // empty messages are skipped.
            obtainViewModel().events.collect {
                if(!it.isNullOrEmpty()){
                    OcegToast.showMessage(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            obtainViewModel().state.collect {
                it ?: return@collect
                // Both roles' lists arrive through this state. A non-list value becomes null, and
                // elements that are not TeaQuestionnaireData are dropped, so [a, "x"] sets [a].
                adapter?.setList((it as? List<*>)?.filterIsInstance<TeaQuestionnaireData>())
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Any emit, including the one after a delete, reloads this tab; the payload map is
            // ignored.
            FlowEventBus.subscribe("event_refresh_questionnaire"){ _ ->
                fetchData()
            }
        }

    }

    private fun showDeleteDialog(questionnaireId: String) {
        // A bottom list with one entry, where position 0 opens the delete confirmation.
        val popup = XPopup.Builder(requireContext())
            .offsetY(DensityUtils.dp2px(requireContext(), 8))
            .asBottomList(
                null, arrayOf("删除该问卷"),
                intArrayOf(), 0,
                { position, _ ->
                    when (position) {
                        0 -> {
                            MessageDialog(requireContext())
                                .withTitle("提示")
                                .withContent("删除问卷后，将同步删除绑定的课堂任务及问卷内所有数据，且不可恢复，确定删除?")
                                .withCancelStyle { tv ->
                                    tv.setTextColor(tv.colorOf(ColorRes.cancelTextColor))
                                }
                                .withConfirmStyle { tv ->
                                    tv.text = "删除"
                                    // Only the confirm button gets the custom background; cancel
                                    // only changes its text colour.
                                    tv.background = tv.drawableOf(DrawableIds.confirmBackground)
                                    tv.setTextColor(tv.colorOf(ColorRes.confirmTextColor))
                                }
                                .withCancelClick {
                                }.withConfirmClick {
                                    // On success this emits the refresh event carrying the deleted
                                    // id, so every subscribed list reloads; failure does nothing
                                    // here.
                                    obtainViewModel().deleteQuestionnaire(id = questionnaireId,onSuccess = {
                                        lifecycleScope.launch {
                                            // 刷新
                                            FlowEventBus.emit("event_refresh_questionnaire",hashMapOf<String,String>().apply {
                                                put("delete",questionnaireId)
                                            })
                                        }
                                    }, onFailure = {
                                    })
                                }
                                .show()
                        }

                        else -> {
                        }
                    }
                },
                LayoutIds.bottomListPopup, LayoutIds.bottomListItem
            )
        // The cancel button is looked up in the custom popup layout and only dismisses the popup.
        popup.findViewById<View>(ResourceIds.cancelButton).setOnClickListener {
            popup.dismiss()
        }
        popup.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position outside the data, or an item that is not TeaQuestionnaireData, returns
        // without navigating.
        val item = adapter.data.getOrNull(position) as? TeaQuestionnaireData ?: return
        // Teachers open statistics and students open the answering screen; both receive the same
        // "questionnaireId" extra.
        if (isTeacher) {
            val intent = Intent(requireContext(), QuestionnaireStatisticsActivity::class.java)
            intent.putExtra("questionnaireId", item.id)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), StuQuestionnaireMainActivity::class.java)
            intent.putExtra("questionnaireId", item.id)
            startActivity(intent)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 删除
        if (view.id == ResourceIds.moreButton) {
            (adapter.data.getOrNull(position) as? TeaQuestionnaireData)?.also { item ->
                item.id ?: return
                // A null id leaves the whole function through the plain return, while a
                // non-teacher only leaves the lambda; the result is the same because the branch
                // returns right after.
                if (!isTeacher) return@also
                // Non-null by the id check two lines above.
                showDeleteDialog(item.id!!)
            }
            return
        }
        // 预览
        if (view.id == ResourceIds.previewButton) {
            (adapter.data.getOrNull(position) as? TeaQuestionnaireData)?.also { item ->
                item.id ?: return
                if (!isTeacher) return@also
                // Opens the preview for a teacher only, passing the already-checked id.
                CreateQuestionnaireMainActivity.startPreview(requireContext(), item.id!!)
            }
            return
        }
        // 统计数据
        if (view.id == ResourceIds.statisticsButton) {
            (adapter.data.getOrNull(position) as? TeaQuestionnaireData)?.also { item ->
                if (!isTeacher) return@also
                // Here the role is checked before the id, the reverse of the other two branches,
                // but the outcome is the same.
                item.id ?: return
                val intent = Intent(requireContext(), QuestionnaireStatisticsActivity::class.java)
                // The same extra key as onItemClick, so both routes into statistics pass the id
                // identically.
                intent.putExtra("questionnaireId", item.id!!)
                startActivity(intent)
            }
            return
        }
    }

}
