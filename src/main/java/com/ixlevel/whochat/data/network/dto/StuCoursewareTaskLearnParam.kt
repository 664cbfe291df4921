/*
 * Request parameters reporting a learner's status for one task within a courseware.
 */
package com.ixlevel.whochat.data.network.dto

data class StuCoursewareTaskLearnParam(
    val learnerId: String?,
    val coursewareId: String?,
    val taskId : String?,
    val status : String?,
)
