/*
 * Pairs a student's homework with its teacher evaluation; either part may be null.
 */
package com.ixlevel.whochat.ui.uimodel

data class TeaPreviewStuHmUiModel(
    val stuHmModel: StuHomeworkUiModel?,
    val teaEvaluateModel: TeaEvaluateUiModel?
)
