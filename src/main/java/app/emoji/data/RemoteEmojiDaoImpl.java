/*
 * Room-backed store for remote emoji rows grouped by categoryId. Each method builds a Callable and
 * passes it to CoroutinesRoom.execute, which resumes the caller's Continuation with the Callable's
 * result. insertAll and deleteByCategoryId pass true and open an explicit transaction, which
 * commits only after setTransactionSuccessful. The two queries pass false with a cancellation
 * signal. The twelve-column insertion adapter and the delete statement are created once and shared
 * across calls, while each query acquires its own pooled RoomSQLiteQuery and releases it after
 * closing its cursor.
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

import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RemoteEmojiDaoImpl implements RemoteEmojiDao {
    public final RoomDatabase __db;
    /**
     * Binds all twelve entity fields into one INSERT OR REPLACE statement; insertAll drives it.
     */
    public final EntityInsertionAdapter<RemoteEmojiEntity> __remoteEmojiEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCategoryId;

    public RemoteEmojiDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__remoteEmojiEntity = new EntityInsertionAdapter<RemoteEmojiEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, RemoteEmojiEntity entity) {
                // Positions 1 to 12 follow the column list in createQuery. type is an int widened
                // by bindLong and read back with getInt, so values round-trip unchanged.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getLabel());
                statement.bindString(4, entity.getDesc());
                statement.bindLong(5, entity.getType());
                statement.bindString(6, entity.getCategoryId());
                statement.bindString(7, entity.getPicType());
                statement.bindString(8, entity.getLocalPath());
                statement.bindString(9, entity.getThumbPath());
                statement.bindString(10, entity.getBucketName());
                statement.bindString(11, entity.getFileName());
                statement.bindString(12, entity.getThumbnailFileName());
            }

            @Override
            public String createQuery() {
                // A stored row that conflicts with an incoming entity on a unique or primary key
                // is replaced, so inserting the same entity again rewrites the stored row.
                return "INSERT OR REPLACE INTO `remote_emoji_table` (`id`,`name`,`label`,`desc`,`type`,`categoryId`,`picType`,`localPath`,`thumbPath`,`bucketName`,`fileName`,`thumbnailFileName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteByCategoryId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of one category in a single statement; an unknown categoryId
                // deletes nothing.
                return "DELETE FROM remote_emoji_table WHERE categoryId=?";
            }
        };
    }

    /**
     * Returns Collections.emptyList() as a raw List: an immutable, shared empty instance.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(List<RemoteEmojiEntity> emojis, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The whole list goes in under one transaction. If any element's insert throws,
                // endTransaction rolls back the entire batch; an empty list commits with no
                // change.
                __db.beginTransaction();
                try {
                    // The adapter binds and executes its statement once per element of the list.
                    __remoteEmojiEntity.insert(emojis);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByCategoryId(String categoryId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared delete statement is acquired and bound before the transaction, and
                // the outer finally returns it even when the delete throws.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteByCategoryId.acquire();
                statement.bindString(1, categoryId);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        // The number of rows removed is discarded, so deleting an empty category
                        // looks the same as deleting a full one.
                        statement.executeUpdateDelete();
                        // Skipping this mark, for example because of an exception above, makes
                        // endTransaction roll back the delete.
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByCategoryId.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object queryByCategoryId(String categoryId, Continuation<? super List<RemoteEmojiEntity>> continuation) {
        // There is no ORDER BY, so rows come back in SQLite's own order; a caller needing a fixed
        // order must sort the list itself.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM remote_emoji_table WHERE categoryId=?", 1);
        query.bindString(1, categoryId);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // No transaction. The cancellation signal lets a cancelled coroutine interrupt the query.
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<RemoteEmojiEntity>>() {
            @Override
            public List<RemoteEmojiEntity> call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<RemoteEmojiEntity> list;
                try {
                    // Each column index is looked up by name, so mapping does not depend on the
                    // table's column order; a missing column throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int picTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picType");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucketName");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int thumbnailFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailFileName");
                    // Presized to the row count. A category with no rows yields an empty list,
                    // never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String label = cursor.getString(labelIndex);
                        String desc = cursor.getString(descIndex);
                        int type = cursor.getInt(typeIndex);
                        String rowCategoryId = cursor.getString(categoryIdIndex);
                        String picType = cursor.getString(picTypeIndex);
                        String localPath = cursor.getString(localPathIndex);
                        String thumbPath = cursor.getString(thumbPathIndex);
                        String bucketName = cursor.getString(bucketNameIndex);
                        String fileName = cursor.getString(fileNameIndex);
                        String thumbnailFileName = cursor.getString(thumbnailFileNameIndex);
                        // Arguments are passed in the same field order the insert adapter binds,
                        // so one row maps back to one equal set of fields.
                        list.add(new RemoteEmojiEntity(id, name, label, desc, type, rowCategoryId, picType, localPath,
                                thumbPath, bucketName, fileName, thumbnailFileName));
                    }
                } finally {
                    // The cursor closes and the pooled query is released even when reading a row
                    // throws.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object queryByCategoryAndId(String categoryId, String id, Continuation<? super RemoteEmojiEntity> continuation) {
        // Two placeholders, bound as categoryId and then id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM remote_emoji_table WHERE categoryId=? AND id=?", 2);
        statement.bindString(1, categoryId);
        statement.bindString(2, id);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<RemoteEmojiEntity>() {
            @Override
            public RemoteEmojiEntity call() {
                RoomDatabase database = __db;
                RoomSQLiteQuery query = statement;
                // Stays null unless a row matches, so the Continuation receives null for an
                // unknown category and id pair.
                RemoteEmojiEntity entity = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int picTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picType");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucketName");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int thumbnailFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailFileName");
                    // Only the first matching row is read. If two rows shared both categoryId and
                    // id, the second would be ignored.
                    if (cursor.moveToFirst()) {
                        String rowId = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String label = cursor.getString(labelIndex);
                        String desc = cursor.getString(descIndex);
                        int type = cursor.getInt(typeIndex);
                        String rowCategoryId = cursor.getString(categoryIdIndex);
                        String picType = cursor.getString(picTypeIndex);
                        String localPath = cursor.getString(localPathIndex);
                        String thumbPath = cursor.getString(thumbPathIndex);
                        String bucketName = cursor.getString(bucketNameIndex);
                        String fileName = cursor.getString(fileNameIndex);
                        String thumbnailFileName = cursor.getString(thumbnailFileNameIndex);
                        entity = new RemoteEmojiEntity(rowId, name, label, desc, type, rowCategoryId, picType, localPath,
                                thumbPath, bucketName, fileName, thumbnailFileName);
                    }
                } finally {
                    cursor.close();
                    // Releases the pooled query captured from the enclosing method after the
                    // cursor is closed.
                    statement.release();
                }
                return entity;
            }
        }, continuation);
    }
}
