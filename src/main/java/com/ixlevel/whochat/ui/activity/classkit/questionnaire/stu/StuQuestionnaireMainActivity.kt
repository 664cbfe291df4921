/*
 * Shows one questionnaire to a student and lets them answer and submit it. initView reads the
 * questionnaire id from the launching intent, shows a loading popup and asks the view model to
 * fetch the details. initObserver collects the view model's state, closes the popup and renders
 * any QuestionnaireData through showQuestionnaireDetail. That method picks ANSWER or PREVIEW mode
 * for QuestionAdapter from the submission count and deadline, and wires the submit button to
 * buildSubmitParam, which reads the answers back out of the adapter's items. After a successful
 * submission it opens the answer result screen, emits a refresh event on FlowEventBus and closes
 * itself.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import ui.base.BindingActivity

import com.lxj.xpopup.impl.LoadingPopupView
import com.garbetra.imcore.di.providers.http.TOTP
import com.ixlevel.whochat.data.network.dto.QuestionType
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.databinding.ActivityStuQuestionnaireMainBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireDeleteActivity
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin

import app.extensions.dp
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.lxj.xpopup.XPopup

import res.R

import coil.transform.CircleCropTransformation

import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class StuQuestionnaireMainActivity :
    BindingActivity<ActivityStuQuestionnaireMainBinding>(ActivityStuQuestionnaireMainBinding::inflate) {

    /**
     * Koin-provided view model whose state flow drives rendering and which performs both the fetch
     * and the submit calls.
     */
    private val viewModel by viewModel<StuQuestionnaireMainViewModel>()
    /**
     * Kept so that dismissLoading can close the popup from either the state collector or the fetch
     * callbacks; it is reset to null after dismissal, so a second call does nothing.
     */
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Assigned in initView from the intent extra; initView finishes the activity when that extra
     * is missing.
     */
    private lateinit var questionnaireId: String

    /**
     * Called for each QuestionnaireData the state flow emits; it builds a fresh adapter and sets
     * the header, footer and texts from that data.
     */
    private fun showQuestionnaireDetail(data: QuestionnaireData) {
        binding.ctlScroll.setVisible()
        binding.headerItem.root.setVisible()

        // 学生端不能编辑问卷信息
        binding.secondEditText.isEnabled = false
        binding.firstEditText.isEnabled = false

        // 学生端不需要选择截止时间
        binding.ivEndTimeSelect.setGone()

        binding.titleText.setTextColor(resources.getColor(R.color.deadline_text))

        // 设置问卷列表
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration(binding.recyclerView))
        binding.headerItem.tvNext.setText("提交")
        binding.headerItem.llNext.setThrottledClickListener(500) {
            // When buildSubmitParam returns null, because a required question is unanswered or no
            // answer was collected, no request is sent.
            buildSubmitParam()?.let { param ->
                viewModel.stuSubmitQuestionnaire(
                    param,
                    onSuccess = {
                        OcegToast.showMessageAlt("提交成功")
                        val data = (binding.recyclerView.adapter as? QuestionAdapter)?.data
                        // 说明已经提交完成,直接跳转到答案界面
                        val intent = Intent(this, StuAnswerResultActivity::class.java)
                        intent.putExtra("questionnaireId", questionnaireId)
                        intent.putExtra("answerQuestionCount", param.questionAnswerList.count {
                            // A question counts as answered when it has non-empty text or a
                            // non-empty list of chosen options; for example, a blank text answer,
                            // a single choice with an option id and an empty multi list give
                            // answerQuestionCount 1.
                            !it.answerContent.isNullOrEmpty() || !it.multiChosenAnswers.isNullOrEmpty()
                        })
                        intent.putExtra("totalQuestionCount", data?.size ?: 0) // 添加总问题数量
                        startActivity(intent)

                        // 跳转到答案界面并刷新旧界面数据
                        lifecycleScope.launch {
                            // Publishes event_refresh_questionnaire through FlowEventBus for any
                            // collector of that key, launched on lifecycleScope just before finish
                            // is called.
                            FlowEventBus.emit(
                                "event_refresh_questionnaire",
                                HashMap<String, String>().apply { put("answer", "questionnaireId") }
                            )
                        }

                        finish()
                    },
                    onFailure = {
                        it?.let { OcegToast.showMessage(it) }
                    }
                )
            }
        }

        // 检查是否已提交，只有未提交才显示提交按钮
        val isSubmittedCount = data.submitTimes?.toIntOrNull() ?: 0
        // A missing or non-numeric submitTimes counts as 0, i.e. not yet submitted. The expiry
        // check below adds TOTP.timestampOffset to the device clock before comparing with
        // submitDeadline. A missing deadline counts as Long.MAX_VALUE, so it never reads as expired.
        val isSubmitted = isSubmittedCount > 0
        // 检查是否过期-构建界面时判断
        val isExpired =
            System.currentTimeMillis() + TOTP.timestampOffset.get() > (data.submitDeadline ?: Long.MAX_VALUE)

        // Answering is enabled and highlighted only while the questionnaire is neither submitted
        // nor expired; for example, submitTimes "2" gives PREVIEW even before the deadline, and a
        // null submitTimes with a past deadline gives PREVIEW and also shows the footer.
        val adapter = QuestionAdapter(
            QuestionAdapter.QuestionAdapterParams(
                mode = if (!isSubmitted && !isExpired) QuestionAdapter.QuestionAdapterParams.QuestionMode.ANSWER
                else QuestionAdapter.QuestionAdapterParams.QuestionMode.PREVIEW,
                isHighlighted = if (!isSubmitted && !isExpired) true else false
            )
        )

        // 已提交或已过期时,隐藏提交按钮
        if (isSubmitted || isExpired) binding.headerItem.root.setGone()

        // 过期且没有提交情况下,不允许答题,显示底部栏
        if (isSubmitted.not() && isExpired) binding.footerItem.root.setVisible()

        binding.recyclerView.adapter = adapter
        binding.secondEditText.text = data.title ?: ""
        binding.firstEditText.text = data.description ?: ""

        // The avatar and publish line are set only when a creator is present; the avatar is loaded
        // by bucket and file name and cropped to a circle.
        data.creator?.let {
            binding.ivUser.loadAliyunOss(AliyunOssModel(
                    it.bucketName,
                    it.fileName,
                    it.name
                )
            ) {
                transformations(CircleCropTransformation())
            }
            // createTime arrives as a string of epoch milliseconds; when it is missing or not
            // numeric the time part is empty, leaving only the name prefix.
            binding.actionText.text = "${it.name}老师 发布于${
                data.createTime?.toLongOrNull()?.let { time ->
                    val format = SimpleDateFormat("MM.dd HH:mm")
                    format.timeZone = TimeZone.getDefault()
                    format.format(Date(time))
                } ?: ""
            }"
        }
        // 截止时间（转换为本时区）
        binding.titleText.text = data.submitDeadline?.let {
            // submitDeadline is formatted as epoch milliseconds in the device zone, with no TOTP
            // offset added, unlike the expiry check above.
            val format = SimpleDateFormat("MM月dd日 HH:mm")
            format.timeZone = TimeZone.getDefault()
            format.format(Date(it))
        } ?: ""
        // buildSubmitParam later reads isChosen and answerContent back from adapter.data, so the
        // answers must end up on these same items.
        adapter.setList(data.questionList)
    }

    /**
     * Used when the fetch reports the questionnaire as deleted; it passes isTeaRole false and
     * finishes, so back navigation does not return to this screen.
     */
    private fun navigateToDelete() {
        val intent = Intent(this, QuestionnaireDeleteActivity::class.java)
        intent.putExtra("isTeaRole", false)
        startActivity(intent)
        finish()
    }

    private fun dismissLoading() {
        loadingPopup?.dismiss()
        loadingPopup = null
    }

    /**
     * Each emission first closes the loading popup, and states that are not QuestionnaireData are
     * then ignored.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.state.collect {
                dismissLoading()
                (it as? QuestionnaireData)?.let { showQuestionnaireDetail(it) }
            }
        }
    }

    override fun initView() {
        // 获取问卷ID
        questionnaireId = intent.getStringExtra("questionnaireId") ?: run {
            finish()
            return
        }

        SystemBarsUtils.applyBarColors(window, false, -1, -1)

        // 初始化工具栏
        binding.toolBar.apply {
            setTitle("查看问卷")
            setBackgroundColor(Color.WHITE)
            showDivider()
            setNavigationOnClickListener { finish() }
        }

        // 设置初始界面状态
        binding.ctlScroll.setGone()
        binding.headerItem.ivNextLoading.setImageResource(R.drawable.next_loading) // 设置默认图标
        binding.headerItem.ivNextLoading.setVisible()
        binding.headerItem.root.setGone()

        // 显示加载弹窗
        loadingPopup = XPopup.Builder(this@StuQuestionnaireMainActivity).asLoading()
        loadingPopup?.show()

        // 获取问卷详情
        viewModel.fetchStuQuestionnaireInfo(
            questionnaireId,
            onQuestionnaireDeleted = {
                dismissLoading()
                navigateToDelete()
            },
            onFailure = {
                it?.let { OcegToast.showMessage(it) }
                dismissLoading()
            }
        )
    }

    /**
     * Walks the adapter's items in order and, after a toast, returns null at the first required
     * question that lacks an answer. Items that are not QuestionnaireQuestionParam, and question
     * types other than single choice, multi choice or content, are skipped. It also returns null
     * when nothing was collected, for example with an empty list.
     */
    private fun buildSubmitParam(): SubmitQuestionnaireParam? {
        val adapter = binding.recyclerView.adapter as? QuestionAdapter
        val questionnaireQuestionParamList = adapter?.data
        val answerList = mutableListOf<SubmitQuestionnaireParam.QuestionAnswerParam>()

        // 遍历所有问题，收集答案
        questionnaireQuestionParamList?.forEachIndexed { index, question ->
            val questionnaireQuestionParam =
                question as? QuestionnaireQuestionParam ?: return@forEachIndexed
            val isRequired =
                questionnaireQuestionParam.isRequired == 1 // 当本字段为1是必填,如果是0则为非必填
            // 检查是否是选择题
            val isChoiceQuestion = questionnaireQuestionParam.type == QuestionType.ChoiceSingle.type ||
                    questionnaireQuestionParam.type == QuestionType.ChoiceMulti.type

            if (isChoiceQuestion) {
                // 处理选择题，单选题只保留第一个选中的选项
                val selectedOptions =
                    questionnaireQuestionParam.options?.filter {
                        it.isChosen == 1
                    }?.let {
                        // For single choice only the first chosen option is kept; options flagged
                        // 1, 0, 1 yield just the first one.
                        if (questionnaireQuestionParam.type == QuestionType.ChoiceSingle.type) it.firstOrNull {
                            it.isChosen == 1
                        }?.let { listOf(it) } else it
                    } ?: emptyList()
                if (isRequired && selectedOptions.isEmpty()) {
                    OcegToast.showMessage("完成必填项后即可提交")
                    return null
                }
                // A single choice answer is sent as the option id in answerContent, while a multi
                // choice answer sends its ids in multiChosenAnswers, with null ids dropped.
                if (questionnaireQuestionParam.type == QuestionType.ChoiceSingle.type) {
                    // 单选题只取第一个
                    answerList.add(
                        SubmitQuestionnaireParam.QuestionAnswerParam(
                            questionId = questionnaireQuestionParam.questionId,
                            answerContent = selectedOptions.firstOrNull()?.optionId,
                            multiChosenAnswers = null
                        )
                    )
                } else if (questionnaireQuestionParam.type == QuestionType.ChoiceMulti.type) {
                    // 多选题
                    answerList.add(
                        SubmitQuestionnaireParam.QuestionAnswerParam(
                            questionId = questionnaireQuestionParam.questionId,
                            answerContent = null,
                            multiChosenAnswers = selectedOptions.mapNotNull { it.optionId }
                        )
                    )
                }
            } else if (questionnaireQuestionParam.type == QuestionType.ContentAnswer.type) {
                // 处理内容题
                val content = questionnaireQuestionParam.answerContent
                // An optional content question is still added to the list when its content is null
                // or empty.
                if (isRequired && (content.isNullOrEmpty())) {
                    OcegToast.showMessage("完成必填项后即可提交")
                    return null
                }
                answerList.add(
                    SubmitQuestionnaireParam.QuestionAnswerParam(
                        questionId = questionnaireQuestionParam.questionId,
                        answerContent = content,
                        multiChosenAnswers = null
                    )
                )
            }
        }

        if (answerList.isEmpty()) return null

        return SubmitQuestionnaireParam(
            questionnaireId = questionnaireId,
            questionAnswerList = answerList
        )
    }

    /**
     * Adds 16 dp above every item except the one at layout position 0, so the spacing appears only
     * between items.
     */
    class ItemSpacingDecoration(private val recyclerView: RecyclerView) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top =
                if (parent.getChildLayoutPosition(view) == 0) 0 else recyclerView.context.dp(16)
        }
    }
}
