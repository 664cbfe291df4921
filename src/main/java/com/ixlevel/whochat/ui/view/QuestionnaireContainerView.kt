/*
 * Displays a classroom questionnaire in one of three layouts, each inflated into this FrameLayout
 * the first time it is used: a question form, an answer-result summary and a deleted notice.
 * setQuestionnaireDetail and showAnswerResult both store the current questionnaire.
 * buildSubmitParam and the result page's click handler later read that stored value. After the
 * user has filled in the form, buildSubmitParam reads the items held by the list adapter and turns
 * them into a submission, or returns null.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LottieLoadingBinding
import app.databinding.ChatSearchBinding
import app.databinding.TwoTextBinding
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ColorRes
import app.util4.setThrottledClickListener
import com.garbetra.imcore.di.providers.http.TOTP
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionType
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam.QuestionAnswerParam
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import coil.transform.CircleCropTransformation
import app.extensions.dp2px
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 课堂问卷mainview
 */
class QuestionnaireContainerView @JvmOverloads constructor(
    context: Context,
    attrRes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrRes, defStyleAttr) {

    /**
     * Set by setQuestionnaireDetail and showAnswerResult; read at submit time and at click time,
     * so the most recent call wins.
     */
    private var questionnaire: QuestionnaireData? = null

    /**
     * The three bindings inflate with attachToParent true, so a layout is added as a child of this
     * view only on its first access.
     */
    private val binding by lazy {
        ChatSearchBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    private val deleteViewBinding by lazy {
        TwoTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The loop count and click listener are set once, when the layout is first inflated. The click
     * opens StuQuestionnaireMainActivity only when a questionnaire with an id is stored at the
     * moment of the click.
     */
    private val answerResultBinding by lazy {
        LottieLoadingBinding.inflate(LayoutInflater.from(context), this, true).apply {
            // 无限循环播放
            loadingAnimation.repeatCount = -1

            contentLayout.setThrottledClickListener {
                if (questionnaire != null && questionnaire!!.id != null) {
                    context.startActivity(Intent(context, StuQuestionnaireMainActivity::class.java).apply {
                        putExtra("questionnaireId", questionnaire!!.id!!)
                    })
                }
            }
        }
    }

    /**
     * Replaced by a new adapter on every setQuestionnaireDetail call.
     */
    private var adapter: QuestionAdapter? = null

    /**
     * 构建一个问卷提交参数 如果返回null，说明答案为空或未完成必填项 无法提交问卷
     */
    fun buildSubmitParam(): SubmitQuestionnaireParam? {
        // With no questionnaire or no id, this returns null without showing a toast.
        val questionnaireId = questionnaire?.id ?: return null
        // Reads whatever adapter the RecyclerView currently holds, not the field, and takes each
        // question's isChosen and answerContent from those items.
        val answerList = (binding.recyclerView.adapter as? QuestionAdapter)?.data
        val answer = ArrayList<QuestionAnswerParam>()

        // forEachIndexed is inline, so return null inside it leaves buildSubmitParam entirely and
        // drops any answers collected so far.
        answerList?.forEachIndexed { index, question ->
            val questionData = question as? QuestionnaireQuestionParam ?: return@forEachIndexed
            val isRequired = questionData.isRequired == 1
            val isChoice =
                questionData.type == QuestionType.ChoiceSingle.type || questionData.type == QuestionType.ChoiceMulti.type

            if (isChoice) {
                val choiceOptions = ArrayList<QuestionOptionParam>()

                questionData.options?.let { options ->
                    for (option in options) {
                        if (option.isChosen == 1) {
                            choiceOptions.add(option)
                            // 单选题只取第一个选中项
                            if (questionData.type == QuestionType.ChoiceSingle.type) {
                                break
                            }
                        }
                    }
                }

                // A required choice question with nothing chosen shows a toast and stops the whole
                // build.
                if (isRequired && choiceOptions.isEmpty()) {
                    OcegToast.showMessage("完成必填项后即可提交")
                    return null
                }
                // A single choice puts its optionId in the second argument; a multi choice puts
                // its id list in the third. For example, if option B is chosen, this gives
                // (questionId, B.optionId, null).
                if (questionData.type == QuestionType.ChoiceSingle.type) {
                    answer.add(
                        QuestionAnswerParam(
                            questionData.questionId,
                            choiceOptions.firstOrNull()?.optionId,
                            null
                        )
                    )
                } else if (questionData.type == QuestionType.ChoiceMulti.type) {
                    answer.add(
                        QuestionAnswerParam(
                            questionData.questionId,
                            null,
                            choiceOptions.mapNotNull { it.optionId })
                    )
                }
            } else if (questionData.type == QuestionType.ContentAnswer.type) {
                // Content answers use the same second slot as single choices. An optional empty
                // answer is still added with its empty or null content.
                val answerContent = questionData.answerContent
                if (isRequired && answerContent.isNullOrEmpty()) {
                    OcegToast.showMessage("完成必填项后即可提交")
                    return null
                }
                answer.add(
                    QuestionAnswerParam(
                        questionData.questionId,
                        answerContent,
                        null,
                    )
                )
            }
        }
        // Reached when no item produced an answer, for example when every question has another
        // type; this case returns null without a toast.
        if (answer.isEmpty()) return null
        return SubmitQuestionnaireParam(questionnaireId, answer)
    }

    /**
     * 填写问卷内容
     */
    fun setQuestionnaireDetail(
        questionnaireData: QuestionnaireData,
        isAnswerMode: Boolean,
        deadlineAction: (() -> Unit)?
    ) {
        questionnaire = questionnaireData

        binding.root.setVisible()

        binding.secondEditText.isEnabled = false
        binding.firstEditText.isEnabled = false

        binding.icon1.setGone()

        binding.titleText.setTextColor(resources.getColor(ColorRes.textSecondary))

        // submitTimes is a string. A value of null, "0" or non-numeric counts as 0, so not
        // submitted; "2" counts as submitted.
        val isSubmitted = (questionnaireData.submitTimes?.toIntOrNull() ?: 0) > 0

        // The local clock plus TOTP.timestampOffset is compared with submitDeadline. A null
        // deadline counts as Long.MAX_VALUE, so a questionnaire without one is never treated as
        // past its deadline.
        val isPastDeadline =
            (System.currentTimeMillis() + TOTP.timestampOffset.get() > (questionnaireData.submitDeadline
                ?: Long.MAX_VALUE))

        // deadlineAction runs only for an unsubmitted questionnaire whose deadline has passed.
        if (!isSubmitted && isPastDeadline) {
            deadlineAction?.invoke()
        }

        // The decoration is added only while no adapter is set, which is the first call, so
        // repeated calls do not stack extra offsets.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The first item gets no top gap; every later item is pushed down 16dp.
                    outRect.top = if (parent.getChildLayoutPosition(view) == 0) {
                        0
                    } else {
                        binding.recyclerView.context.dp2px(16)
                    }
                }
            })
        }

        // ANSWER is chosen only when isAnswerMode is true, the questionnaire is unsubmitted and
        // the deadline has not passed; every other combination gives PREVIEW.
        val mode = if (isAnswerMode) {
            if (!isSubmitted && !isPastDeadline) QuestionAdapter.QuestionAdapterParams.QuestionMode.ANSWER else QuestionAdapter.QuestionAdapterParams.QuestionMode.PREVIEW
        } else {
            QuestionAdapter.QuestionAdapterParams.QuestionMode.PREVIEW
        }
        // The second parameter is true only when neither submitted nor past the deadline,
        // regardless of isAnswerMode.
        adapter = QuestionAdapter(
            QuestionAdapter.QuestionAdapterParams(
                mode,
                !(isPastDeadline || isSubmitted),
            )
        ).also {
            binding.recyclerView.adapter = it
        }

        adapter?.setList(questionnaireData.questionList)
        binding.secondEditText.setText(questionnaireData.title ?: "")
        binding.firstEditText.setText(questionnaireData.description ?: "")

        /**
         * 填写问卷底部语加载
         */
        val creator = questionnaireData.creator
        if (creator != null) {
            with(CoilEngin) {
                binding.icon2.loadAliyunOss(
                    AliyunOssModel(
                        creator.bucketName,
                        creator.fileName,
                        creator.name
                    )
                ) { transformations(CircleCropTransformation()) }
            }

            // createTime is a millisecond string; a null or non-numeric value leaves the text
            // after 发布于 empty.
            val createTimeText = questionnaireData.createTime?.toLongOrNull()?.let {
                SimpleDateFormat("MM.dd HH:mm").apply { timeZone = TimeZone.getDefault() }.format(Date(it))
            }
            binding.actionText.text =
                "${creator.name}老师 发布于${createTimeText ?: ""}"
        }

        // submitDeadline is formatted in the device time zone, for example as 03月05日 14:30. A null
        // deadline gives an empty label.
        binding.titleText.text =
            questionnaireData.submitDeadline?.let {
                SimpleDateFormat("MM月dd日 HH:mm").apply { timeZone = TimeZone.getDefault() }.format(Date(it))
            } ?: ""
    }

    /**
     * 问卷答题结果页加载
     */
    fun showAnswerResult(
        questionnaireData: QuestionnaireData?,
    ) {
        // Calling binding here inflates the form layout if it was never shown, only so it can be
        // hidden.
        questionnaire = questionnaireData
        binding.root.setGone()
        answerResultBinding.root.setVisible()
        // When the data is null, only visibility changes and the old counts stay on screen.
        questionnaireData?.let {
            answerResultBinding.titleText.text = "${it.questionAnswerCount ?: 0}题"
            // The total falls back from questionCount to the list size, then to 0. For example, a
            // null questionCount with 5 questions shows 5题.
            answerResultBinding.subtitleText.text =
                "${it.questionCount ?: it.questionList?.size ?: 0}题"
        }
    }

    /**
     * 问卷已删除 显示可视化组件
     */
    fun setQuestionnaireDeleted(isStu: Boolean) {
        // Uses only the deleted layout and chooses its message by isStu.
        deleteViewBinding.bodyLayout.setGone()
        if (isStu) {
            deleteViewBinding.titleView.text = "如您对此有疑问，可联系老师"
        } else {
            deleteViewBinding.titleView.text = "如需再次使用，请重新创建"
        }
    }

}
