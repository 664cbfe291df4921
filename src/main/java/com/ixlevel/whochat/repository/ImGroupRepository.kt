/*
 * Moves group data between the server, the local database and the GroupInfo model. fetchGroupInfo
 * asks the server and maps a successful response to GroupInfo, reducing the member list to uids.
 * saveGroup writes a GroupInfo as a GroupRecord through the conversation DAO, and queryGroup reads
 * it back on the IO dispatcher. Each method stands alone, so none needs another to be called
 * first.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.network.http.api.ChatApi
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.http.data.response.GroupRespData
import com.ixlevel.whochat.imlib.v2.db.database.ImsDatabase
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.handler.apiHanlder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import im.model.GroupRecord

class ImGroupRepository(private val groupApi: ChatApi) {

    /**
     * Any result that is not a Success, or a Success whose data is null, gives null, so a failed
     * request and an empty body look the same to callers.
     */
    suspend fun fetchGroupInfo(groupId: String) = apiHanlder {
        groupApi.getGroupInfo(groupId)
    }.let {
        (it as? NetworkResult.Success<GroupRespData>)?.data?.run {
            GroupInfo(
                gid,
                name,
                createBy,
                userList?.map { item -> item.uid },
                needSilent,
                bucketName,
                fileName,
                gType,
                admins,
                operators,
                courseInfo
            )
        }
    }

    /**
     * Unlike queryGroup, this does not switch dispatchers itself before the insert.
     */
    suspend fun saveGroup(groupInfo: GroupInfo) {
        ImsDatabase.getDatabase().getConversationDao().insertGroup(
            GroupRecord(
                groupInfo.gid,
                groupInfo.name,
                groupInfo.createBy,
                groupInfo.idList,
                groupInfo.needSilent,
                groupInfo.bucketName,
                groupInfo.fileName,
                groupInfo.gType,
                groupInfo.admins,
                groupInfo.operators,
                groupInfo.courseInfo
            )
        )
    }

    /**
     * Returns null when no row matches groupId. Fields go into GroupInfo in the same order as in
     * fetchGroupInfo, with the stored uidList in the place of the mapped uids.
     */
    suspend fun queryGroup(groupId: String): GroupInfo? = withContext(Dispatchers.IO) {
        val group = ImsDatabase.getDatabase().getConversationDao().findGroup(groupId)
        group?.run {
            GroupInfo(
                gid,
                name,
                createBy,
                uidList,
                needSilent,
                bucketName,
                fileName,
                gtype,
                admins,
                operators,
                courseInfo
            )
        }
    }
}
