package com.ixlevel.whochat.ui.activity.classkit.questionnaire

/**
 * The tabs of a questionnaire's statistics: the students who have answered and those who have
 * not.
 */
object QuestionnaireStatisticsGenerator {

    enum class QuestionnaireStatisticsTab(val title: String) {
        TEA_TAB_HAS_SUBMIT("已提交"),
        TEA_TAB_NOT_SUBMIT("未提交"),
    }
}
