/*
 * Declares suspend-style access to remote emoji rows grouped by categoryId. Each Object-returning
 * method takes a Continuation last, and that Continuation receives the list, single entity or Unit
 * result.
 */
package app.emoji.data;

import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RemoteEmojiDao {
    abstract Object queryByCategoryId(String categoryId, Continuation<? super List<RemoteEmojiEntity>> continuation);

    abstract Object insertAll(List<RemoteEmojiEntity> entities, Continuation<? super Unit> continuation);

    abstract Object deleteByCategoryId(String categoryId, Continuation<? super Unit> continuation);

    abstract Object queryByCategoryAndId(String categoryId, String id, Continuation<? super RemoteEmojiEntity> continuation);
}
