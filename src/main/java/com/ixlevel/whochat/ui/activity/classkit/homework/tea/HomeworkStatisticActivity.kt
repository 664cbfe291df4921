/*
 * Shows a teacher's statistics screen for one homework. It reads the homework id and role from the
 * launching intent, builds one submission-list fragment and one tab per statistics tab, and asks
 * the view model to load the detail. Collectors redraw the header and tab counts on each detail
 * change, show view-model events as toasts, and reload when a grading event names a student not
 * yet in the checked list. Teachers also get a toolbar menu: deletion is confirmed in a dialog,
 * runs through the view model, then notifies the IM client and the event bus before the screen
 * closes.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.courseware.CoursewareAttachmentAdapter
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityHomeworkStatisticBinding
import app.databinding.TabItemBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkDeleteActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkStatisticsGenerator
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.fragment.classkit.homework.HwStuSubmitListFragment
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.decoration.GridSpacingItemDecoration
import ext.colorOf
import ext.drawableOf
import kotlinx.coroutines.launch
import navigation.showFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BindingActivity
import app.extensions.dpToPx
import app.extensions.dpToPxInt
class HomeworkStatisticActivity :
    BindingActivity<ActivityHomeworkStatisticBinding>(ActivityHomeworkStatisticBinding::inflate) {

    /**
     * Koin-provided view model; its detail state is read both by the collector and, as a snapshot,
     * by the grading-event handler.
     */
    private val viewModel: HwStatisticViewModel by viewModel()

    private val imageAdapter by lazy { CoursewareAttachmentAdapter(needCover = false) }

    private lateinit var homeworkId: String
    private var isTeaRole: Boolean = true
    private lateinit var tabs: List<HomeworkStatisticsGenerator.HomeworkStatisticsTab>
    private lateinit var fragments: List<Fragment>

    override fun setupViews() {
        // Without an id the activity finishes and returns at once, so the toolbar, tabs, image
        // grid and first load are all skipped.
        homeworkId = intent.getStringExtra("homeworkId") ?: run {
            finish()
            return
        }
        isTeaRole = intent.getBooleanExtra("isTeaRole", true)
        initToolbar()
        initTabs()
        // Attachment images sit in a three-column grid; the spacing values are converted from dp
        // to pixels.
        binding.tabsBar.rvImages.apply {
            adapter = imageAdapter
            layoutManager = GridLayoutManager(this@HomeworkStatisticActivity, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    this@HomeworkStatisticActivity.dpToPx(11.5f).toInt(),
                    this@HomeworkStatisticActivity.dpToPxInt(12)
                )
            )
        }
        // This callback opens the deleted-homework screen with the current role but leaves this
        // activity open.
        viewModel.getHomeworkDetailInfo(homeworkId) {
            // 作业已经被删除了
            HomeworkDeleteActivity.start(this, isTeaRole = isTeaRole)
        }
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Null detail states are skipped, so the header and tab titles keep their last content
            // until real data arrives.
            viewModel.observeDetailState().collect { detail ->
                if (detail == null) return@collect
                // The header is rebuilt from the whole detail each time, not patched.
                binding.homeworkContainer.bindTeaStatistics(detail.asTeaHomeworkUiModel())
                // 更新数量
                binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tv_title)?.text =
                    HomeworkStatisticsGenerator.HomeworkStatisticsTab.TEA_TAB_PENDING_CHECK.title + "${detail.pendingCheckList.size}"
                // Tab positions 0, 1 and 2 are assumed to be pending, checked and not submitted;
                // with 5 pending entries, tab 0 reads the pending title followed by 5.
                binding.tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tv_title)?.text =
                    HomeworkStatisticsGenerator.HomeworkStatisticsTab.TEA_TAB_CHECK.title + "${detail.checkedList.size}"
                binding.tabLayout.getTabAt(2)?.customView?.findViewById<TextView>(R.id.tv_title)?.text =
                    HomeworkStatisticsGenerator.HomeworkStatisticsTab.TEA_TAB_NOT_SUBMIT.title + "${detail.notSubmitList.size}"
            }
        }
        lifecycleScope.launch {
            // Every message the view model emits becomes a toast.
            viewModel.observeEvents().collect { OcegToast.showMessage(it) }
        }
        lifecycleScope.launch {
            // 作业被评阅后，若该学生还不在已评阅列表中则重新加载
            FlowEventBus.subscribe("event_tea_evaluate_hw") { event: HashMap<*, *> ->
                val studentId = event["studentId"] as String? ?: return@subscribe
                // This reads the current state value without waiting, so a load still in flight
                // counts as not found and triggers another load.
                val founded =
                    viewModel.observeDetailState().value?.checkedList?.find { it.uid == studentId }

                // 已经更新到该数据就不再更新一次了
                if (founded != null) return@subscribe

                // On this reload a missing homework closes the screen instead of opening the
                // deleted-homework screen.
                viewModel.getHomeworkDetailInfo(homeworkId) {
                    finish()
                }
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.setTitle("作业详情")
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Only the teacher role gets the extra toolbar icon that opens the delete menu.
        if (isTeaRole) {
            binding.toolbar.addDefaultIcon {
                showMoreMenu()
            }
        }
    }

    private fun showMoreMenu() {
        // The bottom list has one entry, so position 0 is the only choice that leads to the
        // confirmation dialog.
        val popupView = XPopup.Builder(this)
            .borderRadius(this.dpToPx(8f))
            .asBottomList(null,
                arrayOf("删除作业"),
                intArrayOf(), 0,
                OnSelectListener { position, text ->
                    if (position == 0) {
                        MessageDialog(this)
                            .withTitle("提示")
                            .withContent("\u5220\u9664\u4f5c\u4e1a\u540e\uff0c\u5c06\u540c\u6b65\u5220\u9664\u7ed1\u5b9a\u7684\u8bfe\u5802\u4efb\u52a1\u53ca\u4f5c\u4e1a\u5185\u6240\u6709\u6570\u636e\uff0c\u4e14\u4e0d\u53ef\u6062\u590d\uff0c\u786e\u5b9a\u5220\u9664?")
                            .withCancelStyle {
                                it.setTextColor(it.colorOf(R.color.dialog_cancel_text))
                            }
                            .withConfirmStyle {
                                it.text = "删除"
                                it.background = it.drawableOf(R.drawable.bg_dialog_confirm_delete)
                                it.setTextColor(it.colorOf(R.color.dialog_confirm_text))
                            }
                            .withCancelClick {
                            }
                            .withConfirmClick {
                                // On success the homework is removed from the IM client, a map
                                // holding the id is emitted on the event bus, and the activity
                                // finishes; failure does nothing.
                                viewModel.deleteHomework(homeworkId, onSuccess = {
                                    ImCoreClient.instance.deleteHomework(homeworkId)
                                    lifecycleScope.launch {
                                        val map = HashMap<String, String>().apply {
                                            put("homeworkId", homeworkId)
                                        }
                                        FlowEventBus.emit("event_tea_delete_hw", map)
                                    }
                                    finish()
                                }, onFailure = {})
                            }
                            .show()
                    }
                },
                R.layout.layout_popup_center_impl,
                R.layout.adapter_common_menu_text
            )
        // Tapping the top shadow area of the popup dismisses it.
        popupView.findViewById<View>(R.id.view_top_shadow).setOnClickListener {
            popupView.dismiss()
        }
        popupView.show()
    }

    private fun initTabs() {
        tabs = HomeworkStatisticsGenerator.getTeaStatisticsTabs()
        // Each fragment receives the activity's intent extras merged into its arguments, so it
        // sees the same homeworkId; if a fragment has no arguments bundle, nothing is copied.
        fragments = tabs.map { tab ->
            HwStuSubmitListFragment.newInstance(tab).apply {
                intent.extras?.let {
                    arguments?.putAll(it)
                }
            }
        }
        // Tabs start with bare titles; counts are appended later by the detail collector.
        tabs.forEach { tab ->
            val tabView = binding.tabLayout.newTab()
            val viewBinding = TabItemBinding.inflate(layoutInflater)
            viewBinding.tvTitle.text = tab.title
            tabView.customView = viewBinding.root
            binding.tabLayout.addTab(tabView)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Only a change of selection swaps fragments; reselecting the current tab does
            // nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let { selectTab(it) }
            }

        })
        // The listener is attached after the tabs are added, so the first fragment is shown
        // explicitly here.
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        // The transaction is posted to the root view, so it runs after the current pass; position
        // indexes fragments, which is built in the same order as tabs.
        binding.root.post {
            supportFragmentManager.showFragment(
                fragment = fragments[position],
                layoutId = R.id.fragment_container
            )
        }
    }

}
