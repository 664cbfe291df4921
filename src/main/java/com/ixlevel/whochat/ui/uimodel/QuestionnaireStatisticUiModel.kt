/*
 * Display data for a questionnaire statistics view: header text, an expiry flag, submit counts and
 * rate already formatted as strings, tab models, and the submitted and unsubmitted student lists.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.QuestionnaireStatisticsStudentData

data class QuestionnaireStatisticUiModel(
    val title: String,
    val isExpired: Boolean,
    val desc: String,

    val submitCount: String,
    val unSubmitCount: String,
    val submitRate: String,

    val tabModes: List<QuestionnaireStatisticTabModel>,

    val submitList: List<QuestionnaireStatisticsStudentData>,
    val unSubmitList: List<QuestionnaireStatisticsStudentData>,
)
