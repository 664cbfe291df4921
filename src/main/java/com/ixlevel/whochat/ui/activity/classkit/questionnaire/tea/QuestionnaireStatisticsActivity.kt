/*
 * Shows a teacher the statistics for one questionnaire: a header panel with a status tag, title,
 * description, submit counts and rate, above a list of students who have or have not submitted.
 * initView reads the questionnaireId extra, sets up the toolbar and list, selects the submitted
 * tab and asks the view model to fetch. initObserver collects the view model's statistic flow and
 * fills the header and list from each non-null value. The header's two tab texts swap the list
 * between submitList and unSubmitList, and currentTab limits item clicks so only the submitted tab
 * opens a preview dialog.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea

import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.extensions.dpToPx
import app.extensions.dpToPxInt
import app.res2.ColorRes
import app.res2.LayoutIds
import com.ixlevel.whochat.databinding.ActivityTeaQuestionnaireStatisticBinding
import app.databinding.InfoPanelBinding
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireDeleteActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireStatisticsGenerator.QuestionnaireStatisticsTab
import com.ixlevel.whochat.ui.adapter.questionnaire.QuestionnaireSubmitAdapter
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.StuQuestionnaireTeaPreviewDialogFragment
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import ui.base.BindingActivity

class QuestionnaireStatisticsActivity : BindingActivity<ActivityTeaQuestionnaireStatisticBinding>(ActivityTeaQuestionnaireStatisticBinding::inflate),
    OnItemClickListener {

    /**
     * Inflated lazily with no parent so it can be handed to the adapter as a header view. Its tab
     * listeners read the flow's current value at click time, so a tap before any statistics arrive
     * passes a null list to setList.
     */
    private val headerBinding: InfoPanelBinding by lazy {
        InfoPanelBinding.inflate(
            layoutInflater,
            null,
            false
        ).apply {
            this.firstText.setOnClickListener {
                selectSubmitTab()
                adapter.setList(viewModel.getStatisticFlow().value?.submitList)
            }
            this.secondText.setOnClickListener {
                selectUnsubmitTab()
                adapter.setList(viewModel.getStatisticFlow().value?.unSubmitList)
            }
        }
    }

    /**
     * Built at construction, before initView attaches it to the list, so the tab listeners and the
     * observer can refer to it at any time.
     */
    private val adapter = QuestionnaireSubmitAdapter().apply {
        setOnItemClickListener(this@QuestionnaireStatisticsActivity)
    }

    /**
     * Set only in initView; onItemClick reads it when building the preview arguments.
     */
    private lateinit var questionnaireId: String
    private val viewModel: QuestionnaireStatisticViewModel by viewModel()
    /**
     * Starts on the submitted tab, matching the selectSubmitTab call in initView. onItemClick
     * checks this value.
     */
    private var currentTab = QuestionnaireStatisticsTab.TEA_TAB_HAS_SUBMIT

    /**
     * Marks the first tab text as selected and clears the second so the two texts always show
     * exactly one selected tab. The list itself is swapped by the caller.
     */
    private fun selectSubmitTab() {
        currentTab = QuestionnaireStatisticsTab.TEA_TAB_HAS_SUBMIT
        headerBinding.firstText.isSelected = true
        headerBinding.secondText.isSelected = false
    }

    private fun selectUnsubmitTab() {
        currentTab = QuestionnaireStatisticsTab.TEA_TAB_NOT_SUBMIT
        headerBinding.firstText.isSelected = false
        headerBinding.secondText.isSelected = true
    }

    override fun initObserver() {
        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.getStatisticFlow().collect { stats ->
                if (stats == null) {
                    // A null value means no statistics are loaded yet, so the header and list are
                    // left unchanged.
                    return@collect
                }
                // Each emission loads submitList, whichever tab is currently marked.
                adapter.setList(stats.submitList)
                // The status tag is built ahead of the title in one spannable text. Expired
                // questionnaires get the expired colours and open ones get the collecting colours.
                // Size, padding and radius values are converted from dp.
                headerBinding.sixthText.buildSpannableString {
                    if (stats.isExpired) {
                        addText("已截止") {
                            setTagStyle(getColor(ColorRes.expiredTagText), getColor(ColorRes.expiredTagBackground), this@QuestionnaireStatisticsActivity.dpToPx(13f), this@QuestionnaireStatisticsActivity.dpToPxInt(3), this@QuestionnaireStatisticsActivity.dpToPxInt(6), this@QuestionnaireStatisticsActivity.dpToPx(4f), this@QuestionnaireStatisticsActivity.dpToPx(8f))
                        }
                    } else {
                        addText("收集中") {
                            setTagStyle(getColor(ColorRes.collectingTagText), getColor(ColorRes.collectingTagBackground), this@QuestionnaireStatisticsActivity.dpToPx(13f), this@QuestionnaireStatisticsActivity.dpToPxInt(3), this@QuestionnaireStatisticsActivity.dpToPxInt(6), this@QuestionnaireStatisticsActivity.dpToPx(4f), this@QuestionnaireStatisticsActivity.dpToPx(8f))
                        }
                    }
                    addText(stats.title)
                }
                headerBinding.thirdText.text = stats.desc
                headerBinding.fourthText.text = stats.submitCount
                headerBinding.seventhText.text = stats.unSubmitCount
                headerBinding.fifthText.text = stats.submitRate
                // The count is appended only when it parses to a positive integer. For example,
                // "5" gives the label with 5 appended, while "0" or a non-numeric value leaves the
                // label with just a trailing space.
                val hasSubmitCount = stats.submitCount.takeIf { (it.toIntOrNull() ?: 0) > 0 }
                headerBinding.firstText.text = "已填写 ${hasSubmitCount ?: ""}"
                val unSubmitCount = stats.unSubmitCount.takeIf { (it.toIntOrNull() ?: 0) > 0 }
                headerBinding.secondText.text = "未填写 ${unSubmitCount ?: ""}"
            }
        }
    }

    override fun initView() {
        // Without the extra the screen closes and returns at once, so the toolbar, list and fetch
        // are never set up.
        questionnaireId = intent.getStringExtra("questionnaireId") ?: run {
            finish()
            return
        }
        binding.toolBar.apply {
            setTitle("统计数据")
            setNavigationOnClickListener {
                finish()
            }
        }
        binding.primaryList.adapter = adapter
        adapter.setEmptyView(LayoutIds.emptyView)
        // Keeps the header panel visible when the list is empty, so the tabs stay usable.
        adapter.headerWithEmptyEnable = true
        adapter.addHeaderView(headerBinding.root)
        adapter.setOnItemClickListener(this)
        selectSubmitTab()
        // Results arrive through the statistic flow collected in initObserver. A deleted
        // questionnaire opens the delete screen, and a failure shows its message in a toast.
        viewModel.fetchQuestionnaireStatistic(
            questionnaireId,
            onQuestionnaireDeleted = {
                QuestionnaireDeleteActivity.start(this, false, true)
            },
            onFailure = {
                OcegToast.showMessage(it)
            }
        )
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the questionnaire adapter's data has the student fields read below.
        if (adapter !is QuestionnaireSubmitAdapter) {
            return
        }
        // An out-of-range position, such as one that no longer matches the data, is ignored.
        val data = adapter.data.getOrNull(position) ?: return
        // Students who have not submitted have nothing to preview, so clicks on that tab do
        // nothing.
        if (currentTab != QuestionnaireStatisticsTab.TEA_TAB_HAS_SUBMIT) {
            return
        }
        StuQuestionnaireTeaPreviewDialogFragment().apply {
            // The dialog reads these string keys from its arguments to locate and label the
            // submission.
            arguments = Bundle().apply {
                this.putString(
                    "questionnaireId",
                    questionnaireId
                )
                this.putString(
                    "studentId",
                    data.studentId
                )
                this.putString(
                    "bucketName",
                    data.bucketName
                )
                this.putString(
                    "fileName",
                    data.fileName
                )
                this.putString(
                    "studentName",
                    data.studentName
                )
                this.putString(
                    "studentStructure",
                    data.studentStructure
                )
                this.putString(
                    "submitTime",
                    data.submitTime
                )
            }
        }.show(
            supportFragmentManager,
            StuQuestionnaireTeaPreviewDialogFragment::class.java.simpleName
        )
    }
}
