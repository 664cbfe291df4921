/*
 * Carries one questionnaire record, its creator and its question list, with every field nullable
 * and defaulting to null.
 */
package com.ixlevel.whochat.data.network.dto

/**
 * Var fields such as id and title can be reassigned after construction; val fields cannot.
 */
data class QuestionnaireData(
    var id: String? = null,
    var gid: String? = null,
    var title: String? = null,
    var description: String? = null,
    val creator: QuestionnaireCreatorUser? = null,
    val createTime: String? = null,
    val submitTimes: String? = null,
    val questionAnswerCount: String? = null,
    var courseId: String?= null,
    var isCompulsory: Int? = null,
    var submitTimeLimit: Int? = null,
    var submitDeadline: Long? = null,
    var showAfterSubmit: Int? = null,
    var questionCount: Int? = null,
    val questionList: List<QuestionnaireQuestionParam>? = null,
)
