/*
 * Holds one global search result split into three nullable lists of users, apps and groups, with
 * each nested data class mapping one entry. A group entry can carry its members as Member objects.
 * Only the uid of users and members, and every app field except openType and desc, are non-null,
 * so the rest need null checks before use.
 */
package com.ixlevel.whochat.data.network.response

/**
 * 全局搜索响应数据类
 */
data class GlobalSearchResponse(
    val userList: List<SearchUser>?,
    val appList: List<SearchApp>?,
    val groupList: List<SearchGroup>?
) {
    /**
     * 搜索用户
     */
    data class SearchUser(
        val email: String?,
        val name: String?,
        val phone: String?,
        val uid: String,
        val fileName: String?,
        val dept: String?,
        val desc: String?
    )

    /**
     * 搜索应用
     */
    data class SearchApp(
        val appId: String,
        val appName: String,
        val appUrl: String,
        val categoryName: String,
        val iconUrl: String,
        val openType: Int?,
        val desc: String?
    )

    /**
     * 搜索群组
     */
    data class SearchGroup(
        val bucketName: String?,
        val fileName: String?,
        val gid: String?,
        val lastMsgTime: Long?,
        val memberList: List<Member>?,
        val name: String?,
        val spaceId: String?
    )

    /**
     * Member keeps phone as a nullable Long, while SearchUser keeps it as a String, so the two
     * values cannot be compared directly.
     */
    data class Member(
        val email: String?,
        val fileName: String?,
        val name: String?,
        val phone: Long?,
        val uid: String
    )
}
