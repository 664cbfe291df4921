/*
 * Room-backed implementation of the recent-emoji DAO. Each method wraps its SQL in a Callable and
 * passes it to CoroutinesRoom.execute, which runs the Callable and resumes the caller's
 * Continuation with the result. Writes pass true, so they run in Room's transaction context, and
 * they also open an explicit transaction. Reads pass false plus a cancellation signal. The
 * insertion adapter and the two shared statements are built once in the constructor and reused
 * across calls; each statement is acquired before binding and released in a finally block.
 */
package app.emoji.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlevel.whochat.data.local.entity.RecentEmojiEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecentEmojiDaoImpl implements RecentEmojiDao {
    public final RoomDatabase __db;
    /**
     * Writes code, user_id and time through INSERT OR REPLACE, so a row that conflicts on a unique
     * or primary key is overwritten instead of failing.
     */
    public final EntityInsertionAdapter<RecentEmojiEntry> __recentEmojiEntry;
    public final SharedSQLiteStatement __preparedStmtOfUpdateTime;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCodeAndUser;

    public RecentEmojiDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__recentEmojiEntry = new EntityInsertionAdapter<RecentEmojiEntry>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, RecentEmojiEntry entry) {
                // Bind positions 1 to 3 follow the column list in createQuery; changing one
                // without the other would store values in the wrong columns.
                statement.bindString(1, entry.getCode());
                statement.bindString(2, entry.getUserId());
                statement.bindLong(3, entry.getTime());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rencent_emoji_table` (`code`,`user_id`,`time`) VALUES (?,?,?)";
            }
        };
        this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is time, user_id, code, and updateTime binds in exactly that
                // order.
                return "UPDATE rencent_emoji_table SET time=? WHERE user_id=? AND code=?";
            }
        };
        this.__preparedStmtOfDeleteByCodeAndUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM rencent_emoji_table WHERE user_id=? AND code=?";
            }
        };
    }

    /**
     * Returns Collections.emptyList() as a raw List, which gives an immutable, shared empty
     * instance.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object queryByUserId(String userId, Continuation<? super List<RecentEmojiEntry>> continuation) {
        // Acquired outside the Callable and released in its finally after the cursor closes, so
        // the pooled query goes back once the rows are read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM rencent_emoji_table WHERE user_id=? ORDER BY time DESC", 1);
        query.bindString(1, userId);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false means no transaction. The signal lets cancelling the coroutine interrupt the
        // running query.
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<RecentEmojiEntry>>() {
            @Override
            public List<RecentEmojiEntry> call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<RecentEmojiEntry> list;
                try {
                    // Indexes are resolved by name once, before the loop. getColumnIndexOrThrow
                    // throws if a column is absent from the result.
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    // Presized to the row count. A user with no rows gets an empty list, never
                    // null. Because of ORDER BY time DESC, rows with times 100 and 300 come back
                    // as [300, 100].
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String code = cursor.getString(codeIndex);
                        String rowUserId = cursor.getString(userIdIndex);
                        long time = cursor.getLong(timeIndex);
                        list.add(new RecentEmojiEntry(code, rowUserId, time));
                    }
                } finally {
                    // The cursor closes before the query is released, and this also runs when
                    // mapping a row throws.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object updateTime(String userId, String code, long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction opens. The
                // outer finally releases it even if the update or the transaction throws.
                SupportSQLiteStatement statement = __preparedStmtOfUpdateTime.acquire();
                statement.bindLong(1, timestamp);
                statement.bindString(2, userId);
                statement.bindString(3, code);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        // When no row matches the user and code, this updates zero rows without
                        // error; the affected count is discarded.
                        statement.executeUpdateDelete();
                        // Without this mark endTransaction rolls back. An exception from
                        // executeUpdateDelete skips the mark and leaves the table unchanged.
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateTime.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object insert2(RecentEmojiEntry recent, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // A single-row insert in an explicit transaction. If the adapter throws,
                // endTransaction runs without the success mark and nothing is stored.
                __db.beginTransaction();
                try {
                    __recentEmojiEntry.insert(recent);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByCodeAndUser(String userId, String code, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Same acquire, bind, transaction and release pattern as updateTime. The binds are
                // user_id then code, matching the DELETE placeholders.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteByCodeAndUser.acquire();
                statement.bindString(1, userId);
                statement.bindString(2, code);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        // Removes only rows that match both user_id and code; deleting a pair that
                        // is not stored changes nothing.
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByCodeAndUser.release(statement);
                }
                return result;
            }
        }, continuation);
    }
}
