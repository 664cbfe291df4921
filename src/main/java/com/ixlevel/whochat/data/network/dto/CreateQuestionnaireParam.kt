/*
 * Bundles questionnaire data in one object, with every field nullable and null by default, so a
 * caller supplies only the subset it needs.
 */
package com.ixlevel.whochat.data.network.dto

/**
 * The val fields, unlike the var ones, can be set only through the constructor or copy().
 */
data class CreateQuestionnaireParam(
    var id: String? = null,
    var gidList : List<String>? = null,
    var courseIdList : List<String>? = null,
    var title : String? = null,
    var description: String? = null,
    val createTime: String? = null,
    val submitTimes: String? = null,
    val questionAnswerCount: String? = null,
    var courseId : String? = null,
    var isCompulsory: Int? = null,
    var submitTimeLimit: Int? = null,
    var submitDeadline: String? = null,
    var showAfterSubmit: Int? = null,
    var questionCount: Int? = null,
    val questionList: List<QuestionnaireQuestionParam>? = null
)
