/*
 * Holds one course category record with every field nullable, so a field missing from the response
 * stays null; it extends BaseBean.
 */
package com.ixlevel.whochat.data.network.response

data class CourseCategoryData(
    val id: String?,
    val name: String?,
    val code: String?,
    val school: String?,
    val schoolYear: String?,
    val schoolSemester: Int?,
    val deleteFlag: Int?,
    val createTime: String?,
    val updateTime: String?,
    val createUserId: String?,
    val updateUserId: String?
) : BaseBean()
