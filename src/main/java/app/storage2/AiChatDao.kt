package app.storage2

import im.model.GroupRecord

/** The v2 store's conversations: the groups it keeps. */
interface AiChatDao {
    suspend fun insertGroup(group: GroupRecord)

    suspend fun findGroup(gid: String): GroupRecord?
}
