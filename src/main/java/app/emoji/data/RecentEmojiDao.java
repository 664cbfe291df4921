/*
 * Declares suspend-style access to recent-emoji rows keyed by user id and code. Each method takes
 * a Continuation last and returns Object, and that Continuation receives the result.
 */
package app.emoji.data;

import com.ixlevel.whochat.data.local.entity.RecentEmojiEntry;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RecentEmojiDao {
    abstract Object insert2(RecentEmojiEntry rec, Continuation<? super Unit> continuation);

    abstract Object queryByUserId(String userId, Continuation<? super List<RecentEmojiEntry>> continuation);

    abstract Object updateTime(String userId, String code, long time, Continuation<? super Unit> continuation);

    abstract Object deleteByCodeAndUser(String userId, String code, Continuation<? super Unit> continuation);
}
