/*
 * Groups a homework result id, score and feedback, each defaulting to null.
 */
package com.ixlevel.whochat.data.network.dto

data class TeaEvaluateHomeworkParam(
    val homeworkResultId: String? = null,//作业结果ID
    val score: String? = null,//评分等级
    val feedback: String? = null//反馈内容
)
