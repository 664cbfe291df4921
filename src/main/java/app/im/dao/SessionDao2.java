/*
 * Declares session, sticky-session, unread-count and group calls for Java callers in two shapes.
 * Methods ending in a Continuation return Object. loadSessionList, loadSessionListOnlyUser,
 * getUnReadCount, querySessionUnReadCount and querySessionFlow return a Flow directly and take no
 * Continuation. Every method that takes both sid and uid lists sid first.
 */
package app.im.dao;

import com.garbetra.imcore.di.providers.http.data.request.AddSessionMembersParam;
import com.garbetra.imcore.di.providers.http.data.request.CreateGroupParam;
import com.garbetra.imcore.di.providers.http.data.request.KickSessionMembersParam;
import com.garbetra.imcore.di.providers.http.data.response.GroupRespData;
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity;
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity;
import com.garbetra.imcore.enums.SessionStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Suspend-style DAO called from Java. Each Object-returning method takes its Continuation last,
 * and that Continuation receives the result. Sessions and sticky sessions are local; group info,
 * group creation and membership changes go to the server.
 */
public interface SessionDao2 {

    /**
     * status is the SessionStatus enum here, while updateMessageStatus takes a plain int.
     */
    abstract Object updateSessionStatus(String sid, String uid, SessionStatus status, Continuation<? super Unit> continuation);

    abstract Object insert(SessionEntity session, Continuation<? super Unit> continuation);

    abstract Object queryPendingSessions(String uid, Continuation<? super List<SessionEntity>> continuation);

    abstract Object queryGroupSessions(String gid, Continuation<? super GroupRespData> continuation);

    abstract Object removeStickySession(String sid, Continuation<? super Unit> continuation);

    abstract Object insertGroup(GroupEntity group, Continuation<? super Unit> continuation);

    /**
     * Returns without suspending, and the session lists arrive only as the Flow is collected;
     * loadSessionListOnlyUser has the same shape for the same uid.
     */
    abstract Flow<List<SessionEntity>> loadSessionList(String uid);

    abstract Flow<List<SessionEntity>> loadSessionListOnlyUser(String uid);

    abstract Object deleteSession(String sid, String uid, Continuation<? super Unit> continuation);

    abstract Object deleteGroup(String gid, Continuation<? super Unit> continuation);

    /**
     * A single boolean sets the sticky flag. addStickySession takes sid and uid, whereas
     * removeStickySession takes only sid.
     */
    abstract Object updateSessionSticky(String sid, String uid, boolean stick, Continuation<? super Unit> continuation);

    abstract Object updateMessageStatus(String sid, String uid, int status, Continuation<? super Unit> continuation);

    abstract Object queryOwnedGroups(String gid, Continuation<? super GroupEntity> continuation);

    abstract Object update(SessionEntity session, Continuation<? super Unit> continuation);

    abstract Object createGroupSession(CreateGroupParam createGroupParam, Continuation<? super GroupRespData> continuation);

    /**
     * A Flow of Integer for one uid. querySessionUnReadCount has the same shape but also takes
     * sid.
     */
    abstract Flow<Integer> getUnReadCount(String uid);

    /**
     * updateUnReadCount and updateAtUnReadCount share the parameter list sid, uid, count, so
     * swapping one call for the other still compiles.
     */
    abstract Object updateUnReadCount(String sid, String uid, int count, Continuation<? super Unit> continuation);

    abstract Object updateAtUnReadCount(String sid, String uid, int count, Continuation<? super Unit> continuation);

    /**
     * Looks up by both sid and uid; querySessionFlow takes the same pair and delivers the entity
     * as a Flow.
     */
    abstract Object querySessionBySid(String sid, String uid, Continuation<? super SessionEntity> continuation);

    abstract Flow<Integer> querySessionUnReadCount(String sid, String uid);

    abstract Flow<SessionEntity> querySessionFlow(String sid, String uid);

    abstract Object addStickySession(String sid, String uid, Continuation<? super Unit> continuation);

    /**
     * The Continuation is typed to Object, so the result has no declared type and callers must
     * cast it; kickSessionMembers has the same shape.
     */
    abstract Object addSessionMembers(AddSessionMembersParam addSessionMembersParam, Continuation<? super Object> continuation);

    abstract Object kickSessionMembers(KickSessionMembersParam param, Continuation<? super Object> continuation);
}
