/*
 * A teacher's evaluation: author, time, score and comment; once present, isShowSubmitBtn returns
 * false.
 */
package com.ixlevel.whochat.ui.uimodel

data class TeaEvaluateUiModel(
    val user: HmUserUiModel?,
    val createTime: String?,
    val score: Int?,
    val content: String?
)
