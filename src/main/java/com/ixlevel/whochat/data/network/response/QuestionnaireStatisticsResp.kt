/*
 * Holds one questionnaire's statistics parsed from a network response, nesting per-student
 * submissions and questions; every field is nullable, and the counts arrive as strings.
 */
package com.ixlevel.whochat.data.network.response

data class QuestionnaireStatisticsResp(
    val id: String?,
    val title: String?,
    val description: String?,
    val isExpired: Int?,
    val questionCount: String?,
    val submitCount: String?,
    val notSubmitCount: String?,
    val studentList: List<QuestionnaireStatisticsStudentData>?,
    val questionList: List<QuestionnaireStatisticsQuestionData>?,
)
