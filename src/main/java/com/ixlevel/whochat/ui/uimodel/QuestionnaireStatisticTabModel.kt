/*
 * Pairs a statistics tab with its count and a selection flag.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireStatisticsGenerator.QuestionnaireStatisticsTab

/**
 * count and isSelected are var, so they can change after construction, and equals and hashCode use
 * their current values.
 */
data class QuestionnaireStatisticTabModel(
    val tab: QuestionnaireStatisticsTab,
    var count: Int,
    var isSelected: Boolean
)
