/*
 * Shows a full-screen dialog listing the course sessions from the session list view model, where
 * the user ticks course groups and taps publish. Selection lives in the `selected` flag of the
 * shared `CourseModel` objects plus a local counter. Every change to either must be followed by
 * `updateSelectionText`, which drives the count label and enables the button. Publishing resolves
 * each ticked course's group info and emits the list on `FlowEventBus`. Dismissing clears the
 * flags and resets the counter.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import ui.base.FullScreenBindingDialogFragment
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.DialogFragmentQuestionnairePublishClassBinding
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.adapter.ChooseCourseConversationAdapter
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import session.CourseModel
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class QuestionnairePublishClassFragment: FullScreenBindingDialogFragment<DialogFragmentQuestionnairePublishClassBinding>(
    DialogFragmentQuestionnairePublishClassBinding::inflate
) {

    val sessionViewModel: SessionListViewModel by inject()

    /**
     * Mirrors how many listed items have `selected` set; only the click listener, the preselection
     * in `initView` and `onDismiss` change it.
     */
    private var selectedCount: Int = 0

    private val adapter = ChooseCourseConversationAdapter().apply {
        setOnItemClickListener { adapter, view, position ->
            val item = adapter.data.getOrNull(position) as? CourseModel
            item?.let {
                it.selected = !it.selected
                // The "notify_select" payload asks the adapter for a partial rebind of the row
                // instead of a full redraw.
                adapter.notifyItemChanged(position, "notify_select")
                if (it.selected) {
                    selectedCount++
                } else {
                    selectedCount--
                }
                updateSelectionText()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The list items are the view model's own instances, so without this reset their flags
        // would still be set the next time the dialog opens.
        sessionViewModel.sessionListFlow.value.courseModel?.sessions?.forEach { item ->
            item.selected = false
        }
        //重置选种状态
        selectedCount  = 0
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val decorView = decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            SystemBarsUtils.applyBarColors(this, false, android.graphics.Color.WHITE, android.graphics.Color.WHITE)
            setWindowAnimations(R.style.BottomUpAnimDialog)
        }
    }

    override fun setupViews() {
    }

    override fun initView() {
        // An optional group id; the course whose gid matches it is preselected below.
        val gid = arguments?.getString("gid")
        binding.toolbar.setTitle("选择发布的课程群")
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.list.adapter = adapter
        adapter.setEmptyView(R.layout.empty_page)
        binding.listBinding.tvBottomSelectNext.setText("发布")
        updateSelectionText()
        binding.listBinding.tvBottomSelectNext.setThrottledClickListener {
            // The button is also disabled at zero, so this guard is a second check.
            if (selectedCount > 0) {
                lifecycleScope.launch {
                    val groupInfos = arrayListOf<GroupInfo>()
                    adapter.data.forEach {
                        if (it.selected) {
                            // Selected courses whose group info comes back null are skipped, so
                            // the emitted list can be shorter than `selectedCount`.
                            GroupInfoManager.instance.loadGroupInfo(
                                it.courseBean.gid
                            )?.let { groupInfo -> groupInfos.add(groupInfo) }
                        }
                    }
                    FlowEventBus.emit("event_publish_questionnaire_select_cource", groupInfos)
                    dismissAllowingStateLoss()
                }
            }
        }
        adapter.setList(sessionViewModel.sessionListFlow.value.courseModel?.sessions
            ?.filter { it != CourseModel.DEFAULT }?.map {
            if (!gid.isNullOrEmpty() && it.courseBean.gid == gid) {
                it.selected = true
                selectedCount++
                updateSelectionText()
            }
            it
        })
    }

    fun updateSelectionText() {
        // With three items selected this reads "已选择(3)"; at zero the bracketed count is left off.
        binding.listBinding.tvBottomSelectCount.text = "已选择" + "${if (selectedCount > 0) "($selectedCount)" else ""}"
        binding.listBinding.tvBottomSelectNext.apply {
            isEnabled = selectedCount > 0
            setBackgroundResource(if (isEnabled) R.drawable.button_blue2 else R.drawable.button_gray2)
        }
    }

}
