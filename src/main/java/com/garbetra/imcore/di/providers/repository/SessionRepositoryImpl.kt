/*
 * Implements SessionDao2 by passing each call to one of three local DAOs or to the remote ChatApi,
 * keeping almost no logic of its own. Session rows, groups and sticky markers each live in their
 * own DAO. Group creation and membership changes go to the server through apiOptResponse.
 * Observable reads hand back the DAO's Flow uncollected, a few suspend reads and counter writes
 * switch to Dispatchers.IO, and the remaining suspend calls run on the caller's dispatcher. No
 * call order is enforced here.
 */
package com.garbetra.imcore.di.providers.repository

import app.im.dao.SessionDao2
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.di.providers.http.api.ChatApi
import com.garbetra.imcore.di.providers.http.apiOptResponse
import com.garbetra.imcore.di.providers.http.data.request.AddSessionMembersParam
import com.garbetra.imcore.di.providers.http.data.request.CreateGroupParam
import com.garbetra.imcore.di.providers.http.data.request.KickSessionMembersParam
import com.garbetra.imcore.di.providers.iocal.dao.GroupDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.iocal.dao.StickySessionDao
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.di.providers.iocal.entity.StickySessionEntity
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.enums.SessionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SessionRepositoryImpl(

    private val sessionDao: SessionDao,
    private val groupDao: GroupDao,
    private val chatApi: ChatApi,
    private val stickySessionDao: StickySessionDao

) : SessionDao2 {

    override suspend fun updateAtUnReadCount(sid: String, uid: String, count: Int) {
        // Moves the DAO write to Dispatchers.IO; the plain DAO calls without withContext below run
        // on whatever dispatcher the caller uses.
        withContext(Dispatchers.IO) {
            sessionDao.updateAtUnReadCount(sid, uid,count)
        }
    }

    /**
     * The server request is wrapped in apiOptResponse, so the result type and the handling of a
     * failed request come from that wrapper rather than from this class.
     */
    override suspend fun addSessionMembers(param: AddSessionMembersParam) = apiOptResponse {
        chatApi.addSessionMembers(param)
    }

    /**
     * Not suspend: the DAO result is returned as-is, so any threading or observation is left to
     * the caller.
     */
    override fun getUnReadCount(uid: String) = sessionDao.queryUnreadCount(uid)

    override suspend fun querySessionBySid(sid: String, uid: String) = sessionDao.querySessionBySidAndUserId(sid,uid)

    override suspend fun createGroupSession(param: CreateGroupParam) = apiOptResponse {
        chatApi.createGroupSession(param)
    }

    /**
     * The returned Flow comes straight from the DAO and does no work until it is collected.
     */
    override fun loadSessionListOnlyUser(uid: String): Flow<List<SessionEntity>> = sessionDao.loadSessionListOnlyUserByUid(uid)

    override suspend fun deleteGroup(groupId: String) {
        // Removes only the local group row; no ChatApi call is made, so the server is not told.
        groupDao.deleteGroup(groupId)
    }

    override suspend fun deleteSession(sid: String, uid: String) {
        // Local delete only, keyed by both sid and uid.
        sessionDao.deleteSession(sid,uid)
    }

    override suspend fun updateUnReadCount(sid: String, uid: String, count: Int) {
        withContext(Dispatchers.IO) {
            sessionDao.updateUnReadCount(sid,uid,count)
        }
    }

    override fun loadSessionList(uid: String): Flow<List<SessionEntity>> = sessionDao.loadAllByUid(uid)

    override suspend fun queryPendingSessions(uid: String) :List<SessionEntity>{
        return withContext(Dispatchers.IO) {
            // Passes the SENDING status code as the filter value; the result is a one-time list
            // read on Dispatchers.IO, not a Flow.
            sessionDao.filterPendingSession(uid,MessageStatus.SENDING.status)
        }
    }

    override suspend fun queryGroupSessions(sid: String) =
        with(RetrofitExtentsion) { chatApi.getGroupInfo(sid).optSuccessData() }

    /**
     * Returns null when the DAO finds no group for this uid.
     */
    override suspend fun queryOwnedGroups(uid: String): GroupEntity? {
        return withContext(Dispatchers.IO) {
            groupDao.findGroup(uid)
        }
    }

    override suspend fun insert(entity: SessionEntity) {
        sessionDao.insert(entity)
    }

    override suspend fun insertGroup(entity: GroupEntity) {
        groupDao.insertGroup(entity)
    }



    override suspend fun removeStickySession(sid: String) {
        // Deletes by sid alone, whereas addStickySession stores both sid and uid.
        stickySessionDao.deleteStickySession(sid)
    }

    override suspend fun updateSessionStatus(sid: String, uid: String, flags: SessionStatus) {
        sessionDao.updateSessionStatus(uid,sid,flags.value)
    }

    override suspend fun kickSessionMembers(param: KickSessionMembersParam) = apiOptResponse {
        chatApi.kickSessionMembers(param)
    }

    /**
     * flags is passed on as a raw Int, while updateSessionStatus takes a SessionStatus and sends
     * its value.
     */
    override suspend fun updateMessageStatus(sid: String, uid: String, flags: Int) {
        sessionDao.updateLatestMsgStatus(sid,uid,flags)
    }

    override suspend fun addStickySession(sid: String, uid: String) {
        // The sticky marker is written through the DAO's insertGroup method as a new
        // StickySessionEntity pairing sid with uid.
        stickySessionDao.insertGroup(StickySessionEntity(sid,uid))
    }

    override fun querySessionUnReadCount(sid: String, uid: String) =
        sessionDao.querySessionUnReadCount(sid, uid)

    override fun querySessionFlow(sid: String, uid: String) = sessionDao.querySessionFlow(sid, uid)

    override suspend fun update(entity: SessionEntity) {
        // Writes the whole entity, while the other update methods pick the row by sid and uid.
        sessionDao.update(entity)
    }

    override suspend fun updateSessionSticky(sid: String, uid: String, sticky: Boolean) {
        sessionDao.updateSessionSticky(sid, uid, sticky)
    }
}
