/*
 * Describes one student's entry in questionnaire statistics: identity, structure, submission date
 * and time, a bucket and file name, and the student's answers.
 */
package com.ixlevel.whochat.data.network.response

data class QuestionnaireStatisticsStudentData(
    val bucketName: String?,
    val fileName: String?,
    val studentId: String?,
    val studentName: String?,
    val studentStructure: String?,
    val submitDate: String?,
    val submitTime: String?,
    val answerList: List<QuestionnaireStudentAnswerData>?,
) {
    /**
     * Each answer refers to its question by questionId and may carry both text content and a list
     * of chosen contents.
     */
    data class QuestionnaireStudentAnswerData(
        val questionId: String?,
        val questionType: String?,
        val answerContent: String?,
        val chosenContents: List<String>?,
    )
}
