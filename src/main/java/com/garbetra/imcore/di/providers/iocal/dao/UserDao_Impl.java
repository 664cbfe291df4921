/*
 * Stores and reads UserEntity rows in user_table, one row per uid. insertUser writes through the
 * insertion adapter, and findUser reads a single row by uid as a suspending call. deleteUser runs
 * a pre-compiled DELETE that is shared across calls. Each write opens its own transaction inside
 * the one CoroutinesRoom provides.
 */
package com.garbetra.imcore.di.providers.iocal.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.imcore.di.providers.iocal.entity.UserEntity;

import java.util.concurrent.Callable;

import json.StringListConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access for user_table. Writes run in a transaction; the roles list is one JSON column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // A single compiled DELETE reused across calls; every acquire must be paired with a release so
  // the statement is handed back for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  private final StringListConverter __stringListConverter = new StringListConverter();

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE keyed on uid: saving a known user replaces every column of the stored
        // row.
        return "INSERT OR REPLACE INTO `user_table` (`uid`,`name`,`email`,`phone`,`avatarBucketName`,`avatarObjectKey`,`isStudent`,`roles`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserEntity entity) {
        // uid is bound without a null check; the nullable text columns go through bindNullable.
        statement.bindString(1, entity.getUid());
        bindNullable(statement, 2, entity.getName());
        bindNullable(statement, 3, entity.getEmail());
        bindNullable(statement, 4, entity.getPhone());
        bindNullable(statement, 5, entity.getAvatarBucketName());
        bindNullable(statement, 6, entity.getAvatarObjectKey());
        // isStudent is stored as 1 or 0.
        statement.bindLong(7, entity.isStudent() ? 1 : 0);
        // roles becomes one JSON string; if the converter returns null, the column gets NULL.
        bindNullable(statement, 8, __stringListConverter.toJson(entity.getRoles()));
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM user_table WHERE uid=?";
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertUser(final UserEntity entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row is kept only if setTransactionSuccessful is reached; an exception from insert
          // rolls it back.
          __insertionAdapterOfUserEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object findUser(final String uid, final Continuation<? super UserEntity> $completion) {
    // Bound here, before the callable runs; the callable's finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select *  FROM user_table WHERE uid=?", 1);
    _statement.bindString(1, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No row for the uid gives null. uid is the primary key, so at most one row can match.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          final int _uid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _email = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _phone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _bucket = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarBucketName");
          final int _key = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarObjectKey");
          final int _isStudent = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudent");
          final int _roles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          // Nullable text columns turn NULL into null, isStudent reads any non-zero value as true,
          // and roles passes either null or the JSON text to the converter.
          return new UserEntity(_cursor.getString(_uid),
              _cursor.isNull(_name) ? null : _cursor.getString(_name),
              _cursor.isNull(_email) ? null : _cursor.getString(_email),
              _cursor.isNull(_phone) ? null : _cursor.getString(_phone),
              _cursor.isNull(_bucket) ? null : _cursor.getString(_bucket),
              _cursor.isNull(_key) ? null : _cursor.getString(_key),
              _cursor.getInt(_isStudent) != 0,
              __stringListConverter.fromJson(_cursor.isNull(_roles) ? null : _cursor.getString(_roles)));
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteUser(final String uid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // uid is bound before the transaction opens; the outer finally hands the statement back
        // even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        _stmt.bindString(1, uid);
        try {
          __db.beginTransaction();
          try {
            // Deleting a uid that is not stored changes no rows and is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUser.release(_stmt);
        }
      }
    }, $completion);
  }
}
