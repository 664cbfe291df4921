/*
 * Carries one questionnaire question's fields, all nullable and defaulting to null so partial
 * objects can be built. Both option lists are read-only, while every other field can be reassigned
 * after construction.
 */
package com.ixlevel.whochat.data.network.dto

data class QuestionnaireQuestionParam(
    var questionId:String? = null,
    var questionnaireId:String? = null,
    var type:Int? = null,
    var content:String? = null,
    var description:String? = null,
    var otherOptionAdded:Int? = null,
    var isRequired:Int? = null,
    var orderNum:Int? = null,
    var optionNumMax:Int? = null,
    var optionNumMin:Int? = null,
    val optionList: List<QuestionOptionParam>? = null,
    val options: List<QuestionOptionParam>? = null,
    var answerContent: String? = null,
    var bucketName: String? = null,
    var fileName: String? = null
)
