/*
 * Holds one contact member from a network response and maps it to a UserInfo.
 */
package com.ixlevel.whochat.data.network.response

import com.garbetra.base.model.UserInfo

data class ContactMemberData(
    val uid: String,
    val bucketName: String?, //桶名称
    val email: String?,
    val fileName: String?, //文件名称
    val name: String?,
    val phone: String?,
    val profileUrl: String?, //文件URL
    val jobLevel: String?,
    val dept: String?,
    var year: String?,
    var area: AreaBean?
) : BaseBean() {
    companion object {
        /**
         * Passes six fields positionally to UserInfo; profileUrl, jobLevel, dept, year and area
         * are not carried over.
         */
        fun ContactMemberData.trans2UserInfo() =
            UserInfo(
                uid,
                name,
                email,
                phone,
                bucketName,
                fileName
            )
    }
}
