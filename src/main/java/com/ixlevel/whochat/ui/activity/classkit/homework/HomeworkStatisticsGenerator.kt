package com.ixlevel.whochat.ui.activity.classkit.homework

/**
 * The tabs of a homework's statistics: submissions to grade, graded ones, and the students who
 * have not submitted.
 */
object HomeworkStatisticsGenerator {

    enum class HomeworkStatisticsTab(val title: String) {
        TEA_TAB_PENDING_CHECK("待批改"),
        TEA_TAB_CHECK("已批改"),
        TEA_TAB_NOT_SUBMIT("未提交"),
    }

    fun getTeaStatisticsTabs(): List<HomeworkStatisticsTab> = HomeworkStatisticsTab.entries
}
