/*
 * Pairs a courseware task's detail with its sign content; either may be null.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

data class CourseSignTaskModel(
    val taskDetail: CoursewareTaskDetailData?,
    val signData: CoursewareTaskDetailData.TaskSignContentData?
)
