/*
 * Stores and reads user records in user_table through Room, exposing both operations as coroutine
 * calls via CoroutinesRoom. save writes one UserRecord with INSERT OR REPLACE inside a write
 * transaction. findByUid reads the first row with a matching uid, or yields null when none exists.
 * The roles list is kept in a single text column: the shared StringListConverter turns it into a
 * string on write and back into a list on read. A delete-by-uid statement is also prepared at
 * construction.
 */
package app.storage2;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import json.StringListConverter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import im.model.UserRecord;

public final class UserDao2 implements UserDataSource {
    /**
     * Created with the DAO and used by both save and findByUid, so the roles text written by one
     * is the format the other parses.
     */
    public final StringListConverter converters = new StringListConverter();
    public final RoomDatabase database;
    /**
     * Reusable DELETE whose single placeholder takes the uid of the user to remove.
     */
    public final SharedSQLiteStatement deleteStatement;
    /**
     * Adapter whose bind fills the eight placeholders of the INSERT OR REPLACE in column order.
     * Saving a record that clashes with an existing unique key replaces the stored row.
     */
    public final EntityInsertionAdapter insertAdapter;

    public UserDao2(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<UserRecord>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserRecord entity) {
                // uid is bound with no null check, while name, email, phone and the two avatar
                // fields map a null value to SQL NULL.
                statement.bindString(1, entity.getUid());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPhone());
                }
                if (entity.getAvatarBucketName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAvatarBucketName());
                }
                if (entity.getAvatarObjectKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAvatarObjectKey());
                }
                // isStudent is stored as 1 or 0, and findByUid reads any nonzero value back as
                // true.
                statement.bindLong(7, entity.isStudent() ? 1 : 0);
                // The converter is called even when roles is null. Whatever it returns, a null
                // result is stored as SQL NULL in column 8.
                String roles = UserDao2.this.converters.fromList(entity.getRoles());
                if (roles == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, roles);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_table` (`uid`,`name`,`email`,`phone`,`avatarBucketName`,`avatarObjectKey`,`isStudent`,`roles`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_table WHERE uid=?";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object save(final UserRecord userRecord, Continuation<? super Unit> continuation) {
        // The true flag runs the call as a write in a transaction, and the Callable opens its own
        // transaction. If insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the row back.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                UserDao2.this.database.beginTransaction();
                try {
                    UserDao2.this.insertAdapter.insert(userRecord);
                    UserDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByUid(String uid, Continuation<? super UserRecord> continuation) {
        // Pooled query with one placeholder; it is released together with the cursor in the
        // finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select *  FROM user_table WHERE uid=?", 1);
        query.bindString(1, uid);
        // Runs as a read outside a transaction, with a cancellation signal so that a cancelled
        // coroutine can stop the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<UserRecord>() {
            @Override
            public UserRecord call() throws Exception {
                Cursor cursor = DBUtil.query(UserDao2.this.database, query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int avatarBucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarBucketName");
                    int avatarObjectKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarObjectKey");
                    int isStudentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isStudent");
                    int rolesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roles");
                    UserRecord userRecord = null;
                    // Only the first row is read. If no row matches the uid, userRecord stays null
                    // and null is returned.
                    if (cursor.moveToFirst()) {
                        String userUid = cursor.getString(uidIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        String avatarBucketName = cursor.isNull(avatarBucketNameIndex) ? null : cursor.getString(avatarBucketNameIndex);
                        String avatarObjectKey = cursor.isNull(avatarObjectKeyIndex) ? null : cursor.getString(avatarObjectKeyIndex);
                        boolean isStudent = cursor.getInt(isStudentIndex) != 0;
                        // A NULL roles column is passed to toList as null, leaving the converter
                        // to decide what an absent list becomes.
                        userRecord = new UserRecord(userUid, name, email, phone, avatarBucketName, avatarObjectKey, isStudent, UserDao2.this.converters.toList(cursor.isNull(rolesIndex) ? null : cursor.getString(rolesIndex)));
                    }
                    return userRecord;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
