package com.ixlevel.whochat.ui.adapter.questionnaire.question

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ixlevel.whochat.data.network.dto.QuestionType
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter.QuestionAdapterParams.QuestionMode
import com.ixlevel.whochat.ui.adapter.questionnaire.stusnap.StuSnapQuestionAnswerProvider

/**
 * The questions of a questionnaire: choice questions through [QuestionChoiceProvider], open
 * questions through [StuSnapQuestionAnswerProvider], whose answer can be typed only in ANSWER
 * mode. Without params the list shows a student's answers to a teacher.
 */
class QuestionAdapter(
    val adapterParams: QuestionAdapterParams = QuestionAdapterParams(QuestionMode.TEA_PREVIEW_STU),
) : BaseProviderMultiAdapter<Any>() {

    /**
     * mode says what the list is for; isHighlighted marks the titles while the questionnaire can
     * still be answered.
     */
    data class QuestionAdapterParams(
        val mode: QuestionMode = QuestionMode.PREVIEW,
        val isHighlighted: Boolean = false,
    ) {
        enum class QuestionMode { EDIT, PREVIEW, ANSWER, TEA_PREVIEW_STU }
    }

    init {
        addItemProvider(QuestionChoiceProvider(adapterParams, TYPE_CHOICE))
        addItemProvider(StuSnapQuestionAnswerProvider(TYPE_ANSWER, editable = adapterParams.mode == QuestionMode.ANSWER))
    }

    override fun getItemType(data: List<Any>, position: Int): Int =
        if ((data[position] as? QuestionnaireQuestionParam)?.type == QuestionType.ContentAnswer.type) TYPE_ANSWER else TYPE_CHOICE

    companion object {
        private const val TYPE_CHOICE = 1
        private const val TYPE_ANSWER = 2
    }
}
