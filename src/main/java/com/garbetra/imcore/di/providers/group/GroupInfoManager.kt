/*
 * Keeps group details available from three layers: an in-memory cache of up to 300 groups, the
 * local session store, and a remote group query made through the same repository.
 * getGroupInfoAsync reads through these layers in order and fills the cache and database on a
 * remote hit. updateGroupInfo forces a remote reload, and saveGroup writes a given response into
 * both layers. getGroupInfoAsync and updateGroupInfo share one mutex, so their steps never
 * interleave; the other methods take no lock.
 */
package com.garbetra.imcore.di.providers.group

import android.util.LruCache
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.garbetra.imcore.di.providers.http.data.response.GroupRespData
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.im.dao.SessionDao2

class GroupInfoManager(
    val sessionRepository: SessionDao2,
    private val scope: CoroutineScope
) {
    /**
     * Bounded to 300 entries keyed by group id; once full, the least recently used entry is
     * evicted and a later lookup falls back to the database.
     */
    private val cache = LruCache<String, GroupInfo>(300)
    /**
     * One lock for all groups: while one caller is loading, concurrent lookups wait, so a second
     * caller for the same id finds the entry the first one cached instead of querying again.
     */
    private val mutex = Mutex()

    /**
     * The cache entry is dropped first, so a lookup that runs during the database delete cannot
     * return the cached group.
     */
    suspend fun deleteGroup(groupId: String) {
        cache.remove(groupId)
        sessionRepository.deleteGroup(groupId)
    }

    suspend fun getGroupInfoAsync(groupId: String): GroupInfo? {
        return mutex.withLock {
            // A cache hit returns without changing dispatcher; only a miss moves the database and
            // remote calls onto the IO dispatcher, still holding the mutex.
            cache.get(groupId)
                ?: withContext(Dispatchers.IO) {
                    // 1. 优先查本地数据库
                    val localEntity = sessionRepository.queryOwnedGroups(groupId)
                    if (localEntity != null) {
                        val info = GroupInfo(
                            localEntity.gid,
                            localEntity.name,
                            localEntity.createBy,
                            localEntity.uidList, // GroupEntity 中已经是 List<String>
                            localEntity.needSilent,
                            localEntity.bucketName,
                            localEntity.fileName,
                            localEntity.gtype,
                            localEntity.admins,
                            localEntity.operators,
                            localEntity.courseInfo
                        )
                        // Cached under the requested id, so the next call for this id returns
                        // without touching the database.
                        cache.put(groupId, info)
                        return@withContext info
                    }

                    // 2. 本地不存在，同步等待网络请求
                    val remoteDataResult = sessionRepository.queryGroupSessions(groupId)
                    // If the remote query also yields null, nothing is cached or stored and the
                    // method returns null, so every later call repeats both queries.
                    remoteDataResult?.let { remoteData ->
                        val uidList = remoteData.userList?.map { it.uid }
                        val info = GroupInfo(
                            gid = remoteData.gid,
                            name = remoteData.name,
                            createBy = remoteData.createBy,
                            idList = uidList, // GroupInfo 中是 List<String>
                            needSilent = remoteData.needSilent,
                            bucketName = remoteData.bucketName,
                            fileName = remoteData.fileName,
                            gType = remoteData.gType,
                            admins = remoteData.admins,
                            operators = remoteData.operators,
                            courseInfo = remoteData.courseInfo
                        )
                        // The same uid list is written to the database, so after an eviction the
                        // group can be served locally.
                        val entity = GroupEntity(
                            remoteData.gid, remoteData.name, remoteData.createBy,
                            remoteData.userList?.map { it.uid }, // 存入 Entity 的也是 List<String>
                            remoteData.needSilent, remoteData.bucketName, remoteData.fileName,
                            remoteData.gType, remoteData.admins, remoteData.operators,
                            remoteData.courseInfo
                        )
                        sessionRepository.insertGroup(entity)
                        cache.put(groupId, info)
                        return@withContext info
                    }

                    return@withContext null
                }
        }
    }

    /**
     * Returns the raw remote response on the Default dispatcher without updating the cache or
     * database.
     */
    suspend fun getGroupInfoNet(groupId: String) = withContext(Dispatchers.Default) {
        sessionRepository.queryGroupSessions(groupId)
    }

    /**
     * Queries the repository on every call and bypasses the cache; returns null when either the
     * response or its user list is null.
     */
    suspend fun getGroupMemberAsync(groupId: String): List<ContactMemberData>? {
        val data = sessionRepository.queryGroupSessions(groupId)
        return data?.userList
    }

    /**
     * Cached under data.gid and written without the mutex, so it can run alongside a lookup or
     * refresh.
     */
    suspend fun saveGroup(data: GroupRespData) {
        val uids = data.userList?.map { it.uid }
        cache.put(data.gid, GroupInfo(
            gid = data.gid, name = data.name, createBy = data.createBy, idList = uids,
            needSilent = data.needSilent, bucketName = data.bucketName, fileName = data.fileName,
            gType = data.gType, admins = data.admins, operators = data.operators, courseInfo = data.courseInfo
        ))
        sessionRepository.insertGroup(GroupEntity(
            gid = data.gid, name = data.name, createBy = data.createBy, uidList = uids,
            needSilent = data.needSilent, bucketName = data.bucketName, fileName = data.fileName,
            gtype = data.gType, admins = data.admins, operators = data.operators, courseInfo = data.courseInfo
        ))
    }

    /**
     * Forces a reload: the old entry is removed before the query, so readers waiting on the mutex
     * never see stale data afterwards.
     */
    suspend fun updateGroupInfo(groupId: String) {
        mutex.withLock {
            cache.remove(groupId)
            val data = sessionRepository.queryGroupSessions(groupId)
            // A null response means the group is gone: its local row is deleted, and return leaves
            // withLock, which releases the mutex.
            if (data == null) {
                sessionRepository.deleteGroup(groupId)
                return
            }
            val info = GroupInfo(
                gid = data.gid, name = data.name, createBy = data.createBy, idList = data.userList?.map { it.uid },
                needSilent = data.needSilent, bucketName = data.bucketName, fileName = data.fileName,
                gType = data.gType, admins = data.admins, operators = data.operators, courseInfo = data.courseInfo
            )
            sessionRepository.insertGroup(GroupEntity(
                gid = data.gid, name = data.name, createBy = data.createBy, uidList = data.userList?.map { it.uid },
                needSilent = data.needSilent, bucketName = data.bucketName, fileName = data.fileName,
                gtype = data.gType, admins = data.admins, operators = data.operators, courseInfo = data.courseInfo
            ))
            // Cached only after the insert; if the insert throws, the entry stays removed and the
            // next lookup reloads it.
            cache.put(groupId, info)
        }
    }
}
