/*
 * Stores chat-session rows in the SQLite table session_table through Room and reads them back as
 * SessionEntity objects. Writes use one insertion adapter, one update adapter and six reusable
 * single-column statements, all defined in the constructor against the shared RoomDatabase. Each
 * write runs inside its own transaction, which commits only if the statement returns without
 * throwing. Reads bind arguments into a RoomSQLiteQuery and map cursor rows field by field. They
 * run either once, as blocking or suspending calls, or as Flows that re-query whenever
 * session_table changes. Rows are matched on the pair sid and user_uid, except by the whole-entity
 * update, which matches on sid alone.
 */
package com.garbetra.imcore.di.providers.iocal.dao;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SessionDao. Each suspend method takes a Continuation and returns Object, which is how
 * Kotlin suspend functions look from Java. CoroutinesRoom.execute supplies the finished result or
 * the suspension marker through that return value.
 */
public final class SessionDao_Impl implements SessionDao {
  /**
   * Database shared by every adapter and statement below. All transactions and queries in this
   * class are opened on it, so each statement acquired from it must be released before it can be
   * reused.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert; Room compiles its INSERT text on first use and reuses it afterwards.
   */
  private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

  /**
   * Used only by update; binds all 19 columns plus the sid for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<SessionEntity> __updateAdapterOfSessionEntity;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out that single statement through
   * acquire. The caller must call release in a finally block; if it does not, later calls compile
   * a fresh statement instead of reusing this one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnReadCount;

  /**
   * Deletes by the sid and user_uid pair; shared by every deleteSession call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  /**
   * Writes only sessionStatus; it is bound as an int, so the column can never be set to NULL
   * through it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionSticky;

  /**
   * Writes only atUnReadCount, in the same value, sid, uid binding order as the unread-count
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAtUnReadCount;

  /**
   * Writes only latestMsgStatus; filterPendingSession reads the same column back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLatestMsgStatus;

  /**
   * Only defines the SQL text and the binding rules. Room compiles each statement from createQuery
   * when it is first needed, so building this DAO does no database work.
   */
  public SessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means that when the new row collides with an existing row on a primary-key or
        // unique constraint, SQLite deletes the old row and writes this one, so insert also acts
        // as an upsert. The 19 column names fix positions 1 to 19, which bind must follow.
        return "INSERT OR REPLACE INTO `session_table` (`sid`,`user_uid`,`oppositeId`,`mute`,`isGroup`,`unReadCount`,`latestMessage`,`latestUid`,`latestMsgId`,`latestMsgType`,`latestMsgTime`,`latestMsgStatus`,`latestOperateTime`,`sessionStatus`,`isSticky`,`atUnReadCount`,`sessionTitle`,`sessionIconUrl`,`sessionIconLocalUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list exactly. Moving a column in createQuery without moving
      // its bind call would store values in the wrong columns. Nullable reference fields get
      // bindNull; sid and uid are bound with no null branch, so the entity must supply both.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SessionEntity value) {
        stmt.bindString(1, value.getSid());
        stmt.bindString(2, value.getUid());
        if (value.getOppositeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOppositeId());
        }
        final int _tmp;
        // SQLite has no boolean type, so mute, isGroup and isSticky are stored as 1 for true and 0
        // for false. The readers below turn any non-zero value back into true, and
        // loadSessionListOnlyUserByUid filters on the stored 0.
        _tmp = value.getMute() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isGroup() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getUnReadCount());
        if (value.getLatestMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLatestMessage());
        }
        if (value.getLatestUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLatestUid());
        }
        if (value.getLatestMsgId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLatestMsgId());
        }
        // latestMsgType, latestMsgStatus, latestMsgTime and latestOperateTime are boxed values. A
        // null becomes SQL NULL rather than 0, which changes how filterPendingSession matches rows
        // and where rows land when sorted by latestOperateTime.
        if (value.getLatestMsgType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLatestMsgType());
        }
        if (value.getLatestMsgTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLatestMsgTime());
        }
        if (value.getLatestMsgStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLatestMsgStatus());
        }
        if (value.getLatestOperateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLatestOperateTime());
        }
        // sessionStatus, unReadCount and atUnReadCount are primitive ints, so they are always
        // stored as numbers and never as NULL.
        stmt.bindLong(14, value.getSessionStatus());
        final int _tmp_2;
        _tmp_2 = value.isSticky() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        stmt.bindLong(16, value.getAtUnReadCount());
        if (value.getSessionTitle() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessionTitle());
        }
        if (value.getSessionIconUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSessionIconUrl());
        }
        if (value.getSessionIconLocalUri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSessionIconLocalUri());
        }
      }
    };
    // The update adapter shares its binding layout with the insertion adapter for positions 1 to
    // 19. Both bind methods must change together when a column is added or reordered.
    this.__updateAdapterOfSessionEntity = new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites all 19 columns of the row whose sid equals the entity's sid; user_uid is not
        // part of the WHERE clause, so the match is on sid alone. With OR ABORT, a constraint
        // violation makes this statement throw and undoes its own changes.
        return "UPDATE OR ABORT `session_table` SET `sid` = ?,`user_uid` = ?,`oppositeId` = ?,`mute` = ?,`isGroup` = ?,`unReadCount` = ?,`latestMessage` = ?,`latestUid` = ?,`latestMsgId` = ?,`latestMsgType` = ?,`latestMsgTime` = ?,`latestMsgStatus` = ?,`latestOperateTime` = ?,`sessionStatus` = ?,`isSticky` = ?,`atUnReadCount` = ?,`sessionTitle` = ?,`sessionIconUrl` = ?,`sessionIconLocalUri` = ? WHERE `sid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SessionEntity value) {
        stmt.bindString(1, value.getSid());
        stmt.bindString(2, value.getUid());
        if (value.getOppositeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOppositeId());
        }
        final int _tmp;
        _tmp = value.getMute() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isGroup() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getUnReadCount());
        if (value.getLatestMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLatestMessage());
        }
        if (value.getLatestUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLatestUid());
        }
        if (value.getLatestMsgId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLatestMsgId());
        }
        if (value.getLatestMsgType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLatestMsgType());
        }
        if (value.getLatestMsgTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLatestMsgTime());
        }
        if (value.getLatestMsgStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLatestMsgStatus());
        }
        if (value.getLatestOperateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLatestOperateTime());
        }
        stmt.bindLong(14, value.getSessionStatus());
        final int _tmp_2;
        _tmp_2 = value.isSticky() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        stmt.bindLong(16, value.getAtUnReadCount());
        if (value.getSessionTitle() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessionTitle());
        }
        if (value.getSessionIconUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSessionIconUrl());
        }
        if (value.getSessionIconLocalUri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSessionIconLocalUri());
        }
        // Position 20 fills WHERE sid = ?. Position 1 rewrites sid with the same value, so the row
        // keeps its key.
        stmt.bindString(20, value.getSid());
      }
    };
    // Each of these six statements either changes one column or deletes the row matched by both
    // sid and user_uid. The value placeholder comes first in the SQL, so callers bind the value at
    // 1, sid at 2 and uid at 3.
    this.__preparedStmtOfUpdateUnReadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE session_table SET unReadCount =? WHERE sid=? and user_uid=?";
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Requires both keys, so a row with the same sid stored under another user_uid is left in
        // place.
        return "DELETE FROM session_table  WHERE sid=? and user_uid=?";
      }
    };
    this.__preparedStmtOfUpdateSessionStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE session_table SET sessionStatus =? WHERE sid=? and user_uid=?";
      }
    };
    this.__preparedStmtOfUpdateSessionSticky = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE session_table SET isSticky =? WHERE sid=? and user_uid=?";
      }
    };
    this.__preparedStmtOfUpdateAtUnReadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE session_table SET atUnReadCount =? WHERE sid=? and user_uid=?";
      }
    };
    this.__preparedStmtOfUpdateLatestMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE session_table SET latestMsgStatus=? WHERE sid=? AND user_uid=?";
      }
    };
  }

  /**
   * Runs on Room's transaction dispatcher, because the second argument is true, and suspends the
   * caller until the write is committed. If the insert throws, setTransactionSuccessful is
   * skipped, so endTransaction rolls back before the exception reaches the coroutine.
   */
  @Override
  public Object insert(final SessionEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSessionEntity.insert(entity);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the suspended caller receives once the transaction has
          // committed.
          return Unit.INSTANCE;
        } finally {
          // Runs whether or not the insert succeeded; it commits only if setTransactionSuccessful
          // was reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspends until the row with the entity's sid has been rewritten. handle returns the number of
   * changed rows, and that count is discarded. Updating a sid that is not in the table completes
   * without error and writes nothing; only insert creates rows.
   */
  @Override
  public Object update(final SessionEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSessionEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking call that runs on the caller's thread. Sets unReadCount on the row matched by sid and
   * uid: updateUnReadCount("s1", "u1", 0) sets the count to 0 for session s1 under user u1 and
   * leaves rows for s1 under other users unchanged.
   */
  @Override
  public void updateUnReadCount(final String sid, final String uid, final int unReadCount) {
    // Room rejects this blocking call when it comes from inside a suspending transaction, so
    // coroutine code running in one has to use the suspend methods instead.
    __db.assertNotSuspendingTransaction();
    // Acquired before the try below, so a failure while acquiring leaves nothing to release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnReadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unReadCount);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sid);
    _argIndex = 3;
    _stmt.bindString(_argIndex, uid);
    // The outer try makes sure the statement is released even if the transaction throws. The inner
    // try makes sure endTransaction runs, and that call rolls back if setTransactionSuccessful was
    // not reached.
    try {
      __db.beginTransaction();
      try {
        // Returns the number of changed rows, which is ignored. An unknown sid and uid pair
        // changes nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to its SharedSQLiteStatement so the next call reuses the compiled
      // form instead of compiling again.
      __preparedStmtOfUpdateUnReadCount.release(_stmt);
    }
  }

  /**
   * Works like updateUnReadCount but writes atUnReadCount. It also blocks the calling thread and
   * is also refused inside a suspending transaction.
   */
  @Override
  public void updateAtUnReadCount(final String sid, final String uid, final int atUnReadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAtUnReadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, atUnReadCount);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sid);
    _argIndex = 3;
    _stmt.bindString(_argIndex, uid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAtUnReadCount.release(_stmt);
    }
  }

  /**
   * Blocking write of latestMsgStatus for one sid and uid pair. After this call the row matches
   * filterPendingSession for the same value. The argument is an int, so this method cannot put the
   * column back to NULL.
   */
  @Override
  public void updateLatestMsgStatus(final String sid, final String uid, final int latestMsgStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestMsgStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, latestMsgStatus);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sid);
    _argIndex = 3;
    _stmt.bindString(_argIndex, uid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLatestMsgStatus.release(_stmt);
    }
  }

  /**
   * Suspending delete of the row matched by sid and uid, run on the transaction dispatcher. The
   * statement is acquired inside call, so acquire and release both happen on the database thread.
   * Deleting a pair that does not exist changes nothing.
   */
  @Override
  public Object deleteSession(final String sid, final String uid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, sid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, uid);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // Returned from inside the inner try, so the commit in endTransaction and the release
            // in the outer finally both run before the caller resumes.
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSession.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspending version of the single-column writes. It binds status at 1, sid at 2 and uid at 3,
   * then commits in its own transaction.
   */
  @Override
  public Object updateSessionStatus(final String sid, final String uid, final int status,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindString(_argIndex, sid);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uid);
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
          __preparedStmtOfUpdateSessionStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Parameters arrive as uid then sid, the reverse of updateSessionStatus, but the binding below
   * still puts sid at position 2 and uid at 3 to match the SQL. A caller that swaps the two
   * arguments targets whatever row is keyed by the swapped pair.
   */
  @Override
  public Object updateSessionSticky(final String uid, final String sid, final boolean isSticky,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionSticky.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Uses the same 1 or 0 encoding as the entity adapters, so the readers below and this
        // method agree on the value of isSticky.
        _tmp = isSticky ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, sid);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uid);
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
          __preparedStmtOfUpdateSessionSticky.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns a cold Flow. The SQL and uid are bound once here, and CoroutinesRoom.createFlow runs
   * call when collection starts and again each time Room invalidates session_table, emitting the
   * whole list each time. The second argument, false, means these reads run outside a transaction.
   */
  @Override
  public Flow<List<SessionEntity>> loadAllByUid(final String uid) {
    // Sorts by newest latestOperateTime first. SQLite treats NULL as smaller than any number, so
    // under DESC, rows with a NULL time come last: times 300, NULL and 500 come out as 500, 300,
    // NULL. Rows with equal times have no defined order.
    final String _sql = "SELECT * FROM session_table WHERE user_uid=?  ORDER BY latestOperateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    // The flow watches the whole table, so any write to session_table, including a write to
    // another user's row, re-runs this query and emits a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"session_table"}, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        // The false flag reads straight from the returned cursor without copying it first, and
        // null means no CancellationSignal is attached to this run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop.
          // getColumnIndexOrThrow throws when a column is missing, so a renamed column fails here
          // rather than letting a different column be read.
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfOppositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeId");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMessage");
          final int _cursorIndexOfLatestUid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestUid");
          final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
          final int _cursorIndexOfLatestMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgType");
          final int _cursorIndexOfLatestMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgTime");
          final int _cursorIndexOfLatestMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgStatus");
          final int _cursorIndexOfLatestOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOperateTime");
          final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "isSticky");
          final int _cursorIndexOfAtUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "atUnReadCount");
          final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTitle");
          final int _cursorIndexOfSessionIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconUrl");
          final int _cursorIndexOfSessionIconLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconLocalUri");
          // Sized to the row count up front. A query with no matching rows returns an empty list,
          // never null.
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          // Each moveToNext advances one row; the loop ends after the last row, or at once when
          // the cursor is empty.
          while (_cursor.moveToNext()) {
            final SessionEntity _item;
            final String _tmpSid;
            _tmpSid = _cursor.getString(_cursorIndexOfSid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpOppositeId;
            // Nullable text columns are checked with isNull first, so SQL NULL reaches the entity
            // as Java null.
            if (_cursor.isNull(_cursorIndexOfOppositeId)) {
              _tmpOppositeId = null;
            } else {
              _tmpOppositeId = _cursor.getString(_cursorIndexOfOppositeId);
            }
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            // Any non-zero stored value reads as true, matching the 1 and 0 written by the
            // adapters.
            _tmpMute = _tmp != 0;
            final boolean _tmpGroup;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp_1 != 0;
            final int _tmpUnReadCount;
            _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            final String _tmpLatestUid;
            if (_cursor.isNull(_cursorIndexOfLatestUid)) {
              _tmpLatestUid = null;
            } else {
              _tmpLatestUid = _cursor.getString(_cursorIndexOfLatestUid);
            }
            final String _tmpLatestMsgId;
            if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
              _tmpLatestMsgId = null;
            } else {
              _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
            }
            // Boxed Integer and Long keep NULL separate from 0 for the optional numeric columns,
            // mirroring the bindNull branches in bind.
            final Integer _tmpLatestMsgType;
            if (_cursor.isNull(_cursorIndexOfLatestMsgType)) {
              _tmpLatestMsgType = null;
            } else {
              _tmpLatestMsgType = _cursor.getInt(_cursorIndexOfLatestMsgType);
            }
            final Long _tmpLatestMsgTime;
            if (_cursor.isNull(_cursorIndexOfLatestMsgTime)) {
              _tmpLatestMsgTime = null;
            } else {
              _tmpLatestMsgTime = _cursor.getLong(_cursorIndexOfLatestMsgTime);
            }
            final Integer _tmpLatestMsgStatus;
            if (_cursor.isNull(_cursorIndexOfLatestMsgStatus)) {
              _tmpLatestMsgStatus = null;
            } else {
              _tmpLatestMsgStatus = _cursor.getInt(_cursorIndexOfLatestMsgStatus);
            }
            final Long _tmpLatestOperateTime;
            if (_cursor.isNull(_cursorIndexOfLatestOperateTime)) {
              _tmpLatestOperateTime = null;
            } else {
              _tmpLatestOperateTime = _cursor.getLong(_cursorIndexOfLatestOperateTime);
            }
            final int _tmpSessionStatus;
            _tmpSessionStatus = _cursor.getInt(_cursorIndexOfSessionStatus);
            final boolean _tmpSticky;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_2 != 0;
            final int _tmpAtUnReadCount;
            _tmpAtUnReadCount = _cursor.getInt(_cursorIndexOfAtUnReadCount);
            final String _tmpSessionTitle;
            if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
              _tmpSessionTitle = null;
            } else {
              _tmpSessionTitle = _cursor.getString(_cursorIndexOfSessionTitle);
            }
            final String _tmpSessionIconUrl;
            if (_cursor.isNull(_cursorIndexOfSessionIconUrl)) {
              _tmpSessionIconUrl = null;
            } else {
              _tmpSessionIconUrl = _cursor.getString(_cursorIndexOfSessionIconUrl);
            }
            final String _tmpSessionIconLocalUri;
            if (_cursor.isNull(_cursorIndexOfSessionIconLocalUri)) {
              _tmpSessionIconLocalUri = null;
            } else {
              _tmpSessionIconLocalUri = _cursor.getString(_cursorIndexOfSessionIconLocalUri);
            }
            // Constructor arguments are positional and must follow SessionEntity's parameter order
            // exactly. Swapping two arguments of the same type, such as two of the int counts,
            // would still compile but put values in the wrong fields.
            _item = new SessionEntity(_tmpSid,_tmpUid,_tmpOppositeId,_tmpMute,_tmpGroup,_tmpUnReadCount,_tmpLatestMessage,_tmpLatestUid,_tmpLatestMsgId,_tmpLatestMsgType,_tmpLatestMsgTime,_tmpLatestMsgStatus,_tmpLatestOperateTime,_tmpSessionStatus,_tmpSticky,_tmpAtUnReadCount,_tmpSessionTitle,_tmpSessionIconUrl,_tmpSessionIconLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but _statement stays bound so the next
          // invalidation can run the same query again.
          _cursor.close();
        }
      }

      // Releases the query object only when this Callable is finalized, after the flow can no
      // longer call it. Releasing it inside call would leave later re-runs without their bound
      // SQL.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot suspending lookup of a single row. Parameters arrive uid first and sid second, which
   * matches the placeholder order in the SQL. When no row matches, the continuation receives null.
   */
  @Override
  public Object querySessionBySidAndUserId(final String uid, final String sid,
      final Continuation<? super SessionEntity> continuation) {
    final String _sql = "SELECT * FROM session_table WHERE user_uid=? and sid=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    _argIndex = 2;
    _statement.bindString(_argIndex, sid);
    // Handed to CoroutinesRoom.execute, which cancels this signal if the waiting coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a plain read with no transaction around it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SessionEntity>() {
      @Override
      @Nullable
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfOppositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeId");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMessage");
          final int _cursorIndexOfLatestUid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestUid");
          final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
          final int _cursorIndexOfLatestMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgType");
          final int _cursorIndexOfLatestMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgTime");
          final int _cursorIndexOfLatestMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgStatus");
          final int _cursorIndexOfLatestOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOperateTime");
          final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "isSticky");
          final int _cursorIndexOfAtUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "atUnReadCount");
          final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTitle");
          final int _cursorIndexOfSessionIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconUrl");
          final int _cursorIndexOfSessionIconLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconLocalUri");
          final SessionEntity _result;
          // LIMIT 1 leaves at most one row. moveToFirst returns false on an empty result, which
          // selects the null branch.
          if (_cursor.moveToFirst()) {
            final String _tmpSid;
            _tmpSid = _cursor.getString(_cursorIndexOfSid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpOppositeId;
            if (_cursor.isNull(_cursorIndexOfOppositeId)) {
              _tmpOppositeId = null;
            } else {
              _tmpOppositeId = _cursor.getString(_cursorIndexOfOppositeId);
            }
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final boolean _tmpGroup;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp_1 != 0;
            final int _tmpUnReadCount;
            _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            final String _tmpLatestUid;
            if (_cursor.isNull(_cursorIndexOfLatestUid)) {
              _tmpLatestUid = null;
            } else {
              _tmpLatestUid = _cursor.getString(_cursorIndexOfLatestUid);
            }
            final String _tmpLatestMsgId;
            if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
              _tmpLatestMsgId = null;
            } else {
              _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
            }
            final Integer _tmpLatestMsgType;
            if (_cursor.isNull(_cursorIndexOfLatestMsgType)) {
              _tmpLatestMsgType = null;
            } else {
              _tmpLatestMsgType = _cursor.getInt(_cursorIndexOfLatestMsgType);
            }
            final Long _tmpLatestMsgTime;
            if (_cursor.isNull(_cursorIndexOfLatestMsgTime)) {
              _tmpLatestMsgTime = null;
            } else {
              _tmpLatestMsgTime = _cursor.getLong(_cursorIndexOfLatestMsgTime);
            }
            final Integer _tmpLatestMsgStatus;
            if (_cursor.isNull(_cursorIndexOfLatestMsgStatus)) {
              _tmpLatestMsgStatus = null;
            } else {
              _tmpLatestMsgStatus = _cursor.getInt(_cursorIndexOfLatestMsgStatus);
            }
            final Long _tmpLatestOperateTime;
            if (_cursor.isNull(_cursorIndexOfLatestOperateTime)) {
              _tmpLatestOperateTime = null;
            } else {
              _tmpLatestOperateTime = _cursor.getLong(_cursorIndexOfLatestOperateTime);
            }
            final int _tmpSessionStatus;
            _tmpSessionStatus = _cursor.getInt(_cursorIndexOfSessionStatus);
            final boolean _tmpSticky;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_2 != 0;
            final int _tmpAtUnReadCount;
            _tmpAtUnReadCount = _cursor.getInt(_cursorIndexOfAtUnReadCount);
            final String _tmpSessionTitle;
            if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
              _tmpSessionTitle = null;
            } else {
              _tmpSessionTitle = _cursor.getString(_cursorIndexOfSessionTitle);
            }
            final String _tmpSessionIconUrl;
            if (_cursor.isNull(_cursorIndexOfSessionIconUrl)) {
              _tmpSessionIconUrl = null;
            } else {
              _tmpSessionIconUrl = _cursor.getString(_cursorIndexOfSessionIconUrl);
            }
            final String _tmpSessionIconLocalUri;
            if (_cursor.isNull(_cursorIndexOfSessionIconLocalUri)) {
              _tmpSessionIconLocalUri = null;
            } else {
              _tmpSessionIconLocalUri = _cursor.getString(_cursorIndexOfSessionIconLocalUri);
            }
            _result = new SessionEntity(_tmpSid,_tmpUid,_tmpOppositeId,_tmpMute,_tmpGroup,_tmpUnReadCount,_tmpLatestMessage,_tmpLatestUid,_tmpLatestMsgId,_tmpLatestMsgType,_tmpLatestMsgTime,_tmpLatestMsgStatus,_tmpLatestOperateTime,_tmpSessionStatus,_tmpSticky,_tmpAtUnReadCount,_tmpSessionTitle,_tmpSessionIconUrl,_tmpSessionIconLocalUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // This query runs only once, so unlike in the flows, the RoomSQLiteQuery is released
          // right after its cursor closes, in the same finally block.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking read of every row for uid whose latestMsgStatus equals msgStatus. A NULL
   * latestMsgStatus never matches, because NULL compared with a value is not true in SQL: rows
   * with statuses 1, NULL and 2, queried with 1, return only the first row.
   */
  @Override
  public List<SessionEntity> filterPendingSession(final String uid, final int msgStatus) {
    final String _sql = "SELECT * FROM session_table WHERE user_uid=? AND latestMsgStatus=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgStatus);
    // Checked after binding and before querying. Unlike the flows, this read runs on the calling
    // thread and blocks it until the list is built.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfOppositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeId");
      final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
      final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMessage");
      final int _cursorIndexOfLatestUid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestUid");
      final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
      final int _cursorIndexOfLatestMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgType");
      final int _cursorIndexOfLatestMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgTime");
      final int _cursorIndexOfLatestMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgStatus");
      final int _cursorIndexOfLatestOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOperateTime");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "isSticky");
      final int _cursorIndexOfAtUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "atUnReadCount");
      final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTitle");
      final int _cursorIndexOfSessionIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconUrl");
      final int _cursorIndexOfSessionIconLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconLocalUri");
      // Sized from the cursor count. No ORDER BY is given, so the order of the returned sessions
      // is not defined.
      final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionEntity _item;
        final String _tmpSid;
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpOppositeId;
        if (_cursor.isNull(_cursorIndexOfOppositeId)) {
          _tmpOppositeId = null;
        } else {
          _tmpOppositeId = _cursor.getString(_cursorIndexOfOppositeId);
        }
        final boolean _tmpMute;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        _tmpMute = _tmp != 0;
        final boolean _tmpGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroup);
        _tmpGroup = _tmp_1 != 0;
        final int _tmpUnReadCount;
        _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
        final String _tmpLatestMessage;
        if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
          _tmpLatestMessage = null;
        } else {
          _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
        }
        final String _tmpLatestUid;
        if (_cursor.isNull(_cursorIndexOfLatestUid)) {
          _tmpLatestUid = null;
        } else {
          _tmpLatestUid = _cursor.getString(_cursorIndexOfLatestUid);
        }
        final String _tmpLatestMsgId;
        if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
          _tmpLatestMsgId = null;
        } else {
          _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
        }
        final Integer _tmpLatestMsgType;
        if (_cursor.isNull(_cursorIndexOfLatestMsgType)) {
          _tmpLatestMsgType = null;
        } else {
          _tmpLatestMsgType = _cursor.getInt(_cursorIndexOfLatestMsgType);
        }
        final Long _tmpLatestMsgTime;
        if (_cursor.isNull(_cursorIndexOfLatestMsgTime)) {
          _tmpLatestMsgTime = null;
        } else {
          _tmpLatestMsgTime = _cursor.getLong(_cursorIndexOfLatestMsgTime);
        }
        final Integer _tmpLatestMsgStatus;
        if (_cursor.isNull(_cursorIndexOfLatestMsgStatus)) {
          _tmpLatestMsgStatus = null;
        } else {
          _tmpLatestMsgStatus = _cursor.getInt(_cursorIndexOfLatestMsgStatus);
        }
        final Long _tmpLatestOperateTime;
        if (_cursor.isNull(_cursorIndexOfLatestOperateTime)) {
          _tmpLatestOperateTime = null;
        } else {
          _tmpLatestOperateTime = _cursor.getLong(_cursorIndexOfLatestOperateTime);
        }
        final int _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getInt(_cursorIndexOfSessionStatus);
        final boolean _tmpSticky;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSticky);
        _tmpSticky = _tmp_2 != 0;
        final int _tmpAtUnReadCount;
        _tmpAtUnReadCount = _cursor.getInt(_cursorIndexOfAtUnReadCount);
        final String _tmpSessionTitle;
        if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
          _tmpSessionTitle = null;
        } else {
          _tmpSessionTitle = _cursor.getString(_cursorIndexOfSessionTitle);
        }
        final String _tmpSessionIconUrl;
        if (_cursor.isNull(_cursorIndexOfSessionIconUrl)) {
          _tmpSessionIconUrl = null;
        } else {
          _tmpSessionIconUrl = _cursor.getString(_cursorIndexOfSessionIconUrl);
        }
        final String _tmpSessionIconLocalUri;
        if (_cursor.isNull(_cursorIndexOfSessionIconLocalUri)) {
          _tmpSessionIconLocalUri = null;
        } else {
          _tmpSessionIconLocalUri = _cursor.getString(_cursorIndexOfSessionIconLocalUri);
        }
        _item = new SessionEntity(_tmpSid,_tmpUid,_tmpOppositeId,_tmpMute,_tmpGroup,_tmpUnReadCount,_tmpLatestMessage,_tmpLatestUid,_tmpLatestMsgId,_tmpLatestMsgType,_tmpLatestMsgTime,_tmpLatestMsgStatus,_tmpLatestOperateTime,_tmpSessionStatus,_tmpSticky,_tmpAtUnReadCount,_tmpSessionTitle,_tmpSessionIconUrl,_tmpSessionIconLocalUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in the same finally block as the cursor, so the query object goes back even if
      // mapping a row throws.
      _statement.release();
    }
  }

  /**
   * Same flow and ordering as loadAllByUid, restricted to rows whose isGroup column holds 0, that
   * is, entities stored with isGroup false.
   */
  @Override
  public Flow<List<SessionEntity>> loadSessionListOnlyUserByUid(final String uid) {
    // SQLite accepts == as an equality operator, the same as =.
    final String _sql = "SELECT * FROM session_table WHERE user_uid=? and isGroup == 0 ORDER BY latestOperateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    // Like every flow here, it watches the whole session_table, so writes to group rows also
    // trigger a re-query even though those rows are filtered out.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"session_table"}, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfOppositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeId");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMessage");
          final int _cursorIndexOfLatestUid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestUid");
          final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
          final int _cursorIndexOfLatestMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgType");
          final int _cursorIndexOfLatestMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgTime");
          final int _cursorIndexOfLatestMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgStatus");
          final int _cursorIndexOfLatestOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOperateTime");
          final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "isSticky");
          final int _cursorIndexOfAtUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "atUnReadCount");
          final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTitle");
          final int _cursorIndexOfSessionIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconUrl");
          final int _cursorIndexOfSessionIconLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconLocalUri");
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionEntity _item;
            final String _tmpSid;
            _tmpSid = _cursor.getString(_cursorIndexOfSid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpOppositeId;
            if (_cursor.isNull(_cursorIndexOfOppositeId)) {
              _tmpOppositeId = null;
            } else {
              _tmpOppositeId = _cursor.getString(_cursorIndexOfOppositeId);
            }
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final boolean _tmpGroup;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp_1 != 0;
            final int _tmpUnReadCount;
            _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            final String _tmpLatestUid;
            if (_cursor.isNull(_cursorIndexOfLatestUid)) {
              _tmpLatestUid = null;
            } else {
              _tmpLatestUid = _cursor.getString(_cursorIndexOfLatestUid);
            }
            final String _tmpLatestMsgId;
            if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
              _tmpLatestMsgId = null;
            } else {
              _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
            }
            final Integer _tmpLatestMsgType;
            if (_cursor.isNull(_cursorIndexOfLatestMsgType)) {
              _tmpLatestMsgType = null;
            } else {
              _tmpLatestMsgType = _cursor.getInt(_cursorIndexOfLatestMsgType);
            }
            final Long _tmpLatestMsgTime;
            if (_cursor.isNull(_cursorIndexOfLatestMsgTime)) {
              _tmpLatestMsgTime = null;
            } else {
              _tmpLatestMsgTime = _cursor.getLong(_cursorIndexOfLatestMsgTime);
            }
            final Integer _tmpLatestMsgStatus;
            if (_cursor.isNull(_cursorIndexOfLatestMsgStatus)) {
              _tmpLatestMsgStatus = null;
            } else {
              _tmpLatestMsgStatus = _cursor.getInt(_cursorIndexOfLatestMsgStatus);
            }
            final Long _tmpLatestOperateTime;
            if (_cursor.isNull(_cursorIndexOfLatestOperateTime)) {
              _tmpLatestOperateTime = null;
            } else {
              _tmpLatestOperateTime = _cursor.getLong(_cursorIndexOfLatestOperateTime);
            }
            final int _tmpSessionStatus;
            _tmpSessionStatus = _cursor.getInt(_cursorIndexOfSessionStatus);
            final boolean _tmpSticky;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_2 != 0;
            final int _tmpAtUnReadCount;
            _tmpAtUnReadCount = _cursor.getInt(_cursorIndexOfAtUnReadCount);
            final String _tmpSessionTitle;
            if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
              _tmpSessionTitle = null;
            } else {
              _tmpSessionTitle = _cursor.getString(_cursorIndexOfSessionTitle);
            }
            final String _tmpSessionIconUrl;
            if (_cursor.isNull(_cursorIndexOfSessionIconUrl)) {
              _tmpSessionIconUrl = null;
            } else {
              _tmpSessionIconUrl = _cursor.getString(_cursorIndexOfSessionIconUrl);
            }
            final String _tmpSessionIconLocalUri;
            if (_cursor.isNull(_cursorIndexOfSessionIconLocalUri)) {
              _tmpSessionIconLocalUri = null;
            } else {
              _tmpSessionIconLocalUri = _cursor.getString(_cursorIndexOfSessionIconLocalUri);
            }
            _item = new SessionEntity(_tmpSid,_tmpUid,_tmpOppositeId,_tmpMute,_tmpGroup,_tmpUnReadCount,_tmpLatestMessage,_tmpLatestUid,_tmpLatestMsgId,_tmpLatestMsgType,_tmpLatestMsgTime,_tmpLatestMsgStatus,_tmpLatestOperateTime,_tmpSessionStatus,_tmpSticky,_tmpAtUnReadCount,_tmpSessionTitle,_tmpSessionIconUrl,_tmpSessionIconLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query object when this Callable is finalized, as in loadAllByUid, because
      // each invalidation re-runs the same bound query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Parameters arrive sid then uid, but uid is bound first because user_uid is the first
   * placeholder in the SQL. The flow emits null while no matching row exists and emits the entity
   * again after any change to session_table, even a change to another row.
   */
  @Override
  public Flow<SessionEntity> querySessionFlow(final String sid, final String uid) {
    final String _sql = "SELECT * FROM session_table WHERE user_uid=? and sid=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    _argIndex = 2;
    _statement.bindString(_argIndex, sid);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"session_table"}, new Callable<SessionEntity>() {
      @Override
      @Nullable
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfOppositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeId");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMessage");
          final int _cursorIndexOfLatestUid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestUid");
          final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
          final int _cursorIndexOfLatestMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgType");
          final int _cursorIndexOfLatestMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgTime");
          final int _cursorIndexOfLatestMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgStatus");
          final int _cursorIndexOfLatestOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOperateTime");
          final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "isSticky");
          final int _cursorIndexOfAtUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "atUnReadCount");
          final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTitle");
          final int _cursorIndexOfSessionIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconUrl");
          final int _cursorIndexOfSessionIconLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIconLocalUri");
          final SessionEntity _result;
          // An empty result takes the else branch, so collectors receive null, for example after
          // deleteSession removes the row.
          if (_cursor.moveToFirst()) {
            final String _tmpSid;
            _tmpSid = _cursor.getString(_cursorIndexOfSid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpOppositeId;
            if (_cursor.isNull(_cursorIndexOfOppositeId)) {
              _tmpOppositeId = null;
            } else {
              _tmpOppositeId = _cursor.getString(_cursorIndexOfOppositeId);
            }
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final boolean _tmpGroup;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp_1 != 0;
            final int _tmpUnReadCount;
            _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            final String _tmpLatestUid;
            if (_cursor.isNull(_cursorIndexOfLatestUid)) {
              _tmpLatestUid = null;
            } else {
              _tmpLatestUid = _cursor.getString(_cursorIndexOfLatestUid);
            }
            final String _tmpLatestMsgId;
            if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
              _tmpLatestMsgId = null;
            } else {
              _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
            }
            final Integer _tmpLatestMsgType;
            if (_cursor.isNull(_cursorIndexOfLatestMsgType)) {
              _tmpLatestMsgType = null;
            } else {
              _tmpLatestMsgType = _cursor.getInt(_cursorIndexOfLatestMsgType);
            }
            final Long _tmpLatestMsgTime;
            if (_cursor.isNull(_cursorIndexOfLatestMsgTime)) {
              _tmpLatestMsgTime = null;
            } else {
              _tmpLatestMsgTime = _cursor.getLong(_cursorIndexOfLatestMsgTime);
            }
            final Integer _tmpLatestMsgStatus;
            if (_cursor.isNull(_cursorIndexOfLatestMsgStatus)) {
              _tmpLatestMsgStatus = null;
            } else {
              _tmpLatestMsgStatus = _cursor.getInt(_cursorIndexOfLatestMsgStatus);
            }
            final Long _tmpLatestOperateTime;
            if (_cursor.isNull(_cursorIndexOfLatestOperateTime)) {
              _tmpLatestOperateTime = null;
            } else {
              _tmpLatestOperateTime = _cursor.getLong(_cursorIndexOfLatestOperateTime);
            }
            final int _tmpSessionStatus;
            _tmpSessionStatus = _cursor.getInt(_cursorIndexOfSessionStatus);
            final boolean _tmpSticky;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_2 != 0;
            final int _tmpAtUnReadCount;
            _tmpAtUnReadCount = _cursor.getInt(_cursorIndexOfAtUnReadCount);
            final String _tmpSessionTitle;
            if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
              _tmpSessionTitle = null;
            } else {
              _tmpSessionTitle = _cursor.getString(_cursorIndexOfSessionTitle);
            }
            final String _tmpSessionIconUrl;
            if (_cursor.isNull(_cursorIndexOfSessionIconUrl)) {
              _tmpSessionIconUrl = null;
            } else {
              _tmpSessionIconUrl = _cursor.getString(_cursorIndexOfSessionIconUrl);
            }
            final String _tmpSessionIconLocalUri;
            if (_cursor.isNull(_cursorIndexOfSessionIconLocalUri)) {
              _tmpSessionIconLocalUri = null;
            } else {
              _tmpSessionIconLocalUri = _cursor.getString(_cursorIndexOfSessionIconLocalUri);
            }
            _result = new SessionEntity(_tmpSid,_tmpUid,_tmpOppositeId,_tmpMute,_tmpGroup,_tmpUnReadCount,_tmpLatestMessage,_tmpLatestUid,_tmpLatestMsgId,_tmpLatestMsgType,_tmpLatestMsgTime,_tmpLatestMsgStatus,_tmpLatestOperateTime,_tmpSessionStatus,_tmpSticky,_tmpAtUnReadCount,_tmpSessionTitle,_tmpSessionIconUrl,_tmpSessionIconLocalUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches one session's unReadCount. Here sid is bound first because this SQL names sid before
   * user_uid, the reverse of querySessionFlow.
   */
  @Override
  public Flow<Integer> querySessionUnReadCount(final String sid, final String uid) {
    final String _sql = "SELECT unReadCount FROM session_table WHERE sid=? and user_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sid);
    _argIndex = 2;
    _statement.bindString(_argIndex, uid);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"session_table"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Only the first row is read, since this query has no LIMIT. When no row exists the flow
          // emits 0, so collectors cannot tell a missing session from one whose count is 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is unReadCount, the only column selected.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Total unread count across all of uid's sessions, emitted again on every session_table change.
   * For rows with unReadCount 3, 0 and 5, the WHERE clause keeps 3 and 5 and the flow emits 8.
   * Rows holding 0 or a negative value never enter the sum.
   */
  @Override
  public Flow<Integer> queryUnreadCount(final String uid) {
    final String _sql = "SELECT SUM(unReadCount) FROM session_table WHERE user_uid=? and unReadCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"session_table"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate query with no GROUP BY always returns exactly one row, so this branch is
          // taken even when no session matches. In that case SUM yields NULL, and the emitted
          // value comes from getInt on that column rather than from the else branch.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the type-converter classes this DAO depends on. The list is empty because every column
   * maps to a String, an int, a boxed number or a boolean stored as 0 or 1, and none of these
   * needs a converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
