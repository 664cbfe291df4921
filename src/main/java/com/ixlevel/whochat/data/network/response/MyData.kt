/*
 * Groups nullable school, department and major fields from a network response.
 */
package com.ixlevel.whochat.data.network.response

/**
 * No field has a default, so each argument must be passed, even when null.
 */
data class MyData(
    val isStudent: Boolean?,
    val school: String?,
    val deptId: String?,
    val majorName: String?,
    val majorAiSubType: String?,
    val majorAiSubName: String?,
    val campusAiSubType: String?,
    val campusAiSubName: String?,
    val majorStructureId: String?,
    val deptAiName: String?,
)
