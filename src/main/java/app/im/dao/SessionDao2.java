package app.im.dao;

import com.garbetra.imcore.di.providers.http.data.request.AddSessionMembersParam;
import com.garbetra.imcore.di.providers.http.data.request.CreateGroupParam;
import com.garbetra.imcore.di.providers.http.data.request.KickSessionMembersParam;
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity;
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity;
import com.garbetra.imcore.enums.SessionStatus;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style DAO called from Java. Each Object-returning method takes its Continuation last,
 * and that Continuation receives the result.
 */
public interface SessionDao2 {

    abstract Object updateSessionStatus(String uid, String sid, SessionStatus status, Continuation<Integer> continuation);

    abstract Object insert(SessionEntity session, Continuation<Long> continuation);

    abstract Object queryUserSessions(String uid, Continuation<List<SessionEntity>> continuation);

    abstract Object queryGroupSessions(String gid, Continuation<List<SessionEntity>> continuation);

    abstract Object queryActiveSessions(String uid, Continuation<List<SessionEntity>> continuation);

    abstract Object insertGroup(GroupEntity group, Continuation<Long> continuation);

    abstract Object queryGroupById(String uid, String gid, Continuation<GroupEntity> continuation);

    abstract Object querySessionById(String uid, String gid, Continuation<SessionEntity> continuation);

    abstract Object deleteSession(String uid, String sid, Continuation<Integer> continuation);

    abstract Object deleteGroup(String gid, Continuation<Integer> continuation);

     /**
      * This is the only method here without a Continuation. It returns an hm.c_2 directly instead
      * of suspending.
      */
     hm.c_2 querySessionUnReadCount(String uid, String sid);

    abstract Object updateSessionSticky(String uid, String sid, boolean stick, Continuation<Integer> continuation);

    abstract Object updateSessionFlags(String uid, String sid, int flags, Continuation<Integer> continuation);

    abstract Object queryOwnedGroups(String uid, Continuation<List<GroupEntity>> continuation);

    abstract Object update(SessionEntity session, Continuation<Integer> continuation);

    abstract Object createGroupSession(CreateGroupParam createGroupParam, Continuation<Long> continuation);

    abstract Object deleteSessionsByUserId(String uid, Continuation<Integer> continuation);

    /**
     * The gid comes before the uid here, the reverse of queryGroupById and querySessionById, so
     * swapping them silently targets another row.
     */
    abstract Object updateSessionLevel(String gid, String uid, int sessionLevel, Continuation<Integer> continuation);

    /**
     * Same gid-then-uid order as updateSessionLevel.
     */
    abstract Object updateSessionRole(String gid, String uid, int sessionRole, Continuation<Integer> continuation);

    abstract Object querySession(String sid, Continuation<SessionEntity> continuation);

    abstract Object queryGroup(String gid, Continuation<GroupEntity> continuation);



    abstract Object addSessionMembers(AddSessionMembersParam addSessionMembersParam, Continuation<Long[]> continuation);

    /**
     * Despite its name, the parameter is a whole KickSessionMembersParam, not a group id.
     */
    abstract Object kickSessionMembers(KickSessionMembersParam gid, Continuation<Integer> continuation);
}
