/*
 * Identifies one questionnaire question by id, type and content text, all nullable.
 */
package com.ixlevel.whochat.data.network.response

data class QuestionnaireStatisticsQuestionData(
    val questionId: String?,
    val questionType: String?,
    val questionContent: String?
)
