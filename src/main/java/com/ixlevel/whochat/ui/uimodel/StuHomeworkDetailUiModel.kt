/*
 * Combines the teacher's homework, the student's submission and the teacher's evaluation, each
 * nullable, and derives from them whether the submit button shows and whether the student has
 * submitted.
 */
package com.ixlevel.whochat.ui.uimodel

data class StuHomeworkDetailUiModel constructor(
    val homeworkId: String?,
    val homeworkResultId: String?,
    val teaHmModel: TeaHomeworkUiModel?,
    val stuHmModel: StuHomeworkUiModel?,
    val teaEvaluateModel: TeaEvaluateUiModel?,
) {
    fun isShowSubmitBtn(): Boolean {
        // A null teacher model or a null canResubmit counts as allowing resubmission, so the
        // button shows until an evaluation exists; for example, a work that is submitted but not
        // yet evaluated still shows it.
        if (teaHmModel?.canResubmit != false) {
            return teaEvaluateModel == null
        } else {
            // Resubmission not allowed: only show while the student has not submitted yet.
            return (stuHmModel == null) && (teaEvaluateModel == null)
        }
    }

    fun stuHasSubmit(): Boolean {
        return stuHmModel != null
    }
}
