/*
 * Keeps pairs of user uid and sid in sticky_session_table: it inserts a pair, deletes pairs by sid
 * and streams every pair for one uid. The constructor prepares an insert adapter and a shared
 * delete statement; both writes run in a transaction through CoroutinesRoom.execute. The query
 * goes through CoroutinesRoom.createFlow, which runs it again and emits a fresh list whenever
 * sticky_session_table changes.
 */
package com.garbetra.imcore.di.providers.iocal.dao;

import kotlin.Unit;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.imcore.di.providers.iocal.entity.StickySessionEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickySessionDao_Impl implements StickySessionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StickySessionEntity> __insertionAdapterOfStickySessionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStickySession;

  public StickySessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickySessionEntity = new EntityInsertionAdapter<StickySessionEntity>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StickySessionEntity value) {
        // uid and sid are bound without null checks, in the same order as the user_uid and sid
        // columns of the INSERT below.
        statement.bindString(1, value.getUid());
        statement.bindString(2, value.getSid());
      }

      @NonNull
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a pair that clashes on a unique constraint overwrites the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO `sticky_session_table` (`user_uid`,`sid`) VALUES (?,?)";
      }
    };
    this.__preparedStmtOfDeleteStickySession = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches on sid alone, so it removes that sid for every user_uid that holds it.
        return "DELETE FROM sticky_session_table WHERE sid=?";
      }
    };
  }

  @Override
  public Object deleteStickySession(final String sid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStickySession.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, sid);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteStickySession.release(_stmt);
        }
      }
    }, continuation);
  }

  // Despite its name, this stores a StickySessionEntity through the insert adapter inside a
  // transaction that rolls back on failure.
  @Override
  public Object insertGroup(final StickySessionEntity stickySession,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStickySessionEntity.insert(stickySession);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<StickySessionEntity>> queryAllStickySession(final String uid) {
    final String _sql = "select * " + " FROM sticky_session_table WHERE user_uid=?";
    // The query is bound once here and reused for every emission of the Flow, so it is not
    // released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"sticky_session_table"}, new Callable<List<StickySessionEntity>>() {
      @NonNull
      @Override
      public List<StickySessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          // The list is sized from the row count; no matching rows gives an empty list, never
          // null.
          final List<StickySessionEntity> _result = new ArrayList<StickySessionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickySessionEntity _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpSid;
            _tmpSid = _cursor.getString(_cursorIndexOfSid);
            _item = new StickySessionEntity(_tmpUid,_tmpSid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query goes back to the pool only when this Callable is finalized, because call
      // may run many times while the Flow is being collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
