/*
 * Bundles a questionnaire id with its list of answers.
 */
package com.ixlevel.whochat.data.network.dto

data class SubmitQuestionnaireParam(
    val questionnaireId: String,
    val questionAnswerList: List<QuestionAnswerParam>
) {
    /**
     * All three answer fields are nullable.
     */
    data class QuestionAnswerParam(
        val questionId: String?,
        val answerContent: String?,
        val multiChosenAnswers: List<String>?,
    )
}
