/*
 * Saves and loads AiMessageEntry rows in the aiMessageTable table of a Room database, mapping each
 * entry's nine fields to columns and back. Writes go through an insertion adapter or one of four
 * reusable update and delete statements built once in the constructor, and each write runs inside
 * a database transaction through CoroutinesRoom.execute. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor, and rebuild entries column by column. The extra column passes
 * through a JsonConverter in both directions. Every method except getMessageSnapes is a suspend
 * function that hands a Callable to Room's coroutine runner, while getMessageSnapes blocks the
 * calling thread.
 */
package com.garbetra.imcore.di.providers.iocal.dao;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import json.JsonConverter;

import org.json.JSONObject;

/**
 * Each field is set once in the constructor and shared by all calls. The SharedSQLiteStatement
 * fields hand out a compiled statement through acquire, and every write method gives it back with
 * release in a finally block, so that a later call can reuse it.
 */
public final class AiMessageDao_Impl implements AiMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AiMessageEntry> __insertionAdapterOfAiMessageEntry;

  /**
   * Created here instead of being supplied by the database, which is why getRequiredConverters
   * returns an empty list; it converts extra between JSONObject and its stored String form.
   */
  private final JsonConverter __jsonConverters = new JsonConverter();

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswerMessageState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageTable;

  public AiMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 9 must follow the column order in createQuery below, so adding or
    // reordering a column means changing both places together.
    this.__insertionAdapterOfAiMessageEntry = new EntityInsertionAdapter<AiMessageEntry>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AiMessageEntry entity) {
        // uuid is bound directly with no null branch, unlike the text columns that follow, which
        // bind SQL NULL when their getter returns null.
        statement.bindString(1, entity.getUuid());
        if (entity.getQid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQid());
        }
        if (entity.getF() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getF());
        }
        if (entity.getT() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getT());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the read methods treat
        // any nonzero value as true.
        _tmp = entity.isQuestion() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMessage());
        }
        // state and timestamp come from primitive getters, so they are always bound and never
        // NULL.
        statement.bindLong(7, entity.getState());
        statement.bindLong(8, entity.getTimestamp());
        final String _tmp_1;
        // extra is converted only when present, so a missing JSONObject becomes SQL NULL in column
        // 9. A non-null object is bound as the string that toJsonString returns, and if that
        // string is null it is also stored as NULL.
        if (entity.getExtra() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = __jsonConverters.toJsonString(entity.getExtra());
        }
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means that a new row which clashes with a unique or primary key constraint of
        // the table deletes the existing row and takes its place. Inserting an entry with an
        // existing key therefore overwrites that row instead of throwing.
        return "INSERT OR REPLACE INTO `aiMessageTable` (`uuid`,`qid`,`f`,`t`,`isQuestion`,`message`,`state`,`timestamp`,`extra`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    // Sets the state of rows whose uuid matches; argument 1 is the new state and argument 2 is the
    // uuid, which is the order the update methods bind them in.
    this.__preparedStmtOfUpdateMessageState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE aiMessageTable SET state =? WHERE uuid=? ";
      }
    };
    // Matches on qid instead of uuid, so every row sharing that qid gets the new state, not just
    // one.
    this.__preparedStmtOfUpdateAnswerMessageState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE aiMessageTable SET state =? WHERE qid=? ";
      }
    };
    // Removes the rows with the given uuid; if no row matches, nothing changes and no error is
    // raised.
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM aiMessageTable WHERE uuid=? ";
      }
    };
    // Has no WHERE clause, so it empties the whole table but leaves the table itself in place.
    this.__preparedStmtOfDeleteMessageTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM aiMessageTable";
      }
    };
  }

  /**
   * The whole list is written in one transaction. If any row fails, endTransaction runs without
   * setTransactionSuccessful, so none of the rows are kept. An empty list commits an empty
   * transaction. The true flag tells Room to run the Callable in its transaction context.
   */
  @Override
  public Object insertAiMessages(final List<AiMessageEntry> entitys,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAiMessageEntry.insert(entitys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns one page of history, newest first, from rows strictly older than timestamp. For
   * example, timestamp 1000 and size 20 gives at most 20 rows with timestamp below 1000, in
   * descending order. To fetch the next page, pass the smallest timestamp from the page just read;
   * a row whose timestamp equals the argument is not returned. A size of 0 gives an empty list,
   * and in SQLite a negative LIMIT means no limit.
   */
  @Override
  public List<AiMessageEntry> getMessageSnapes(final long timestamp, final int size) {
    final String _sql = "SELECT * FROM aiMessageTable  WHERE timestamp < ? ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    // Throws if called from a thread that is inside one of Room's suspending transactions, because
    // this method blocks instead of joining that transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no cancellation signal, so once started the query cannot be
    // aborted; false asks Room not to copy the cursor into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. If a column is missing from
      // the result, getColumnIndexOrThrow throws IllegalArgumentException.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfF = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfIsQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestion");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Sized from the row count, which LIMIT already caps at size.
      final List<AiMessageEntry> _result = new ArrayList<AiMessageEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AiMessageEntry _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpQid;
        if (_cursor.isNull(_cursorIndexOfQid)) {
          _tmpQid = null;
        } else {
          _tmpQid = _cursor.getString(_cursorIndexOfQid);
        }
        final String _tmpF;
        if (_cursor.isNull(_cursorIndexOfF)) {
          _tmpF = null;
        } else {
          _tmpF = _cursor.getString(_cursorIndexOfF);
        }
        final String _tmpT;
        if (_cursor.isNull(_cursorIndexOfT)) {
          _tmpT = null;
        } else {
          _tmpT = _cursor.getString(_cursorIndexOfT);
        }
        final boolean _tmpIsQuestion;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsQuestion);
        // Any stored integer other than 0 reads back as true, which matches the 1 and 0 written by
        // the insertion adapter.
        _tmpIsQuestion = _tmp != 0;
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final JSONObject _tmpExtra;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExtra);
        }
        // Only a non-null string reaches fromJsonString; a NULL extra column leaves the entry's
        // extra as null.
        _tmpExtra = _tmp_1 == null ? null : __jsonConverters.fromJsonString(_tmp_1);
        // The constructor arguments follow the same order as the columns in the insert statement.
        _item = new AiMessageEntry(_tmpUuid,_tmpQid,_tmpF,_tmpT,_tmpIsQuestion,_tmpMessage,_tmpState,_tmpTimestamp,_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row whose isQuestion flag matches, or null when none does. For example,
   * passing true binds 1 and gives the latest question row. If two rows share the top timestamp,
   * SQLite does not define which one is returned.
   */
  @Override
  public Object queryLatestMessage(final boolean isQuestion,
      final Continuation<? super AiMessageEntry> $completion) {
    final String _sql = "SELECT * FROM aiMessageTable WHERE isQuestion=? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isQuestion ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // When the calling coroutine is cancelled, Room uses this signal to abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read without a transaction. The statement is bound before this point, and the
    // Callable closes and releases it when it finishes.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AiMessageEntry>() {
      @Override
      @Nullable
      public AiMessageEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfF = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
          final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
          final int _cursorIndexOfIsQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestion");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final AiMessageEntry _result;
          // moveToFirst returns false on an empty result, and that case produces the null result
          // instead of an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpQid;
            if (_cursor.isNull(_cursorIndexOfQid)) {
              _tmpQid = null;
            } else {
              _tmpQid = _cursor.getString(_cursorIndexOfQid);
            }
            final String _tmpF;
            if (_cursor.isNull(_cursorIndexOfF)) {
              _tmpF = null;
            } else {
              _tmpF = _cursor.getString(_cursorIndexOfF);
            }
            final String _tmpT;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmpT = null;
            } else {
              _tmpT = _cursor.getString(_cursorIndexOfT);
            }
            final boolean _tmpIsQuestion;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsQuestion);
            _tmpIsQuestion = _tmp_1 != 0;
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final JSONObject _tmpExtra;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfExtra);
            }
            _tmpExtra = _tmp_2 == null ? null : __jsonConverters.fromJsonString(_tmp_2);
            _result = new AiMessageEntry(_tmpUuid,_tmpQid,_tmpF,_tmpT,_tmpIsQuestion,_tmpMessage,_tmpState,_tmpTimestamp,_tmpExtra);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up a single row by uuid and gives null when no row has it; LIMIT 1 stops the scan at the
   * first match.
   */
  @Override
  public Object queryMessage(final String uuid,
      final Continuation<? super AiMessageEntry> $completion) {
    final String _sql = "SELECT * FROM aiMessageTable WHERE uuid=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AiMessageEntry>() {
      @Override
      @Nullable
      public AiMessageEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfF = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
          final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
          final int _cursorIndexOfIsQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestion");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final AiMessageEntry _result;
          // Field decoding here repeats the other read methods one for one, so a new column has to
          // be added to all of them and to the insertion adapter.
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpQid;
            if (_cursor.isNull(_cursorIndexOfQid)) {
              _tmpQid = null;
            } else {
              _tmpQid = _cursor.getString(_cursorIndexOfQid);
            }
            final String _tmpF;
            if (_cursor.isNull(_cursorIndexOfF)) {
              _tmpF = null;
            } else {
              _tmpF = _cursor.getString(_cursorIndexOfF);
            }
            final String _tmpT;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmpT = null;
            } else {
              _tmpT = _cursor.getString(_cursorIndexOfT);
            }
            final boolean _tmpIsQuestion;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsQuestion);
            _tmpIsQuestion = _tmp != 0;
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final JSONObject _tmpExtra;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtra);
            }
            _tmpExtra = _tmp_1 == null ? null : __jsonConverters.fromJsonString(_tmp_1);
            _result = new AiMessageEntry(_tmpUuid,_tmpQid,_tmpF,_tmpT,_tmpIsQuestion,_tmpMessage,_tmpState,_tmpTimestamp,_tmpExtra);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the first row whose qid matches, or null. There is no ORDER BY, so when several rows
   * share the qid, SQLite does not define which one comes back.
   */
  @Override
  public Object queryAnswerMessage(final String qid,
      final Continuation<? super AiMessageEntry> $completion) {
    final String _sql = "SELECT * FROM aiMessageTable WHERE qid=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, qid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AiMessageEntry>() {
      @Override
      @Nullable
      public AiMessageEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfF = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
          final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
          final int _cursorIndexOfIsQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuestion");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final AiMessageEntry _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpQid;
            if (_cursor.isNull(_cursorIndexOfQid)) {
              _tmpQid = null;
            } else {
              _tmpQid = _cursor.getString(_cursorIndexOfQid);
            }
            final String _tmpF;
            if (_cursor.isNull(_cursorIndexOfF)) {
              _tmpF = null;
            } else {
              _tmpF = _cursor.getString(_cursorIndexOfF);
            }
            final String _tmpT;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmpT = null;
            } else {
              _tmpT = _cursor.getString(_cursorIndexOfT);
            }
            final boolean _tmpIsQuestion;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsQuestion);
            _tmpIsQuestion = _tmp != 0;
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final JSONObject _tmpExtra;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtra);
            }
            _tmpExtra = _tmp_1 == null ? null : __jsonConverters.fromJsonString(_tmp_1);
            _result = new AiMessageEntry(_tmpUuid,_tmpQid,_tmpF,_tmpT,_tmpIsQuestion,_tmpMessage,_tmpState,_tmpTimestamp,_tmpExtra);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Sets state on the rows with this uuid through the shared statement, inside a write transaction
   * on Room's coroutine path. If no row matches, nothing is written and the call still completes
   * normally.
   */
  @Override
  public Object updateMessageState(final String uuid, final int state,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The values are bound before the try, and the outer finally releases the statement
        // whether or not the update succeeds, so it is free for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        _stmt.bindString(_argIndex, uuid);
        try {
          __db.beginTransaction();
          try {
            // The number of changed rows returned here is discarded, so callers cannot tell a
            // match from no match.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMessageState.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same flow as updateMessageState, but it changes every row that shares the given qid, so one
   * call can update several entries at once.
   */
  @Override
  public Object updateAnswerMessageState(final String qid, final int state,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswerMessageState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        _stmt.bindString(_argIndex, qid);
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
          // Released in the outer finally even if the transaction throws, so a failed update does
          // not keep the shared statement checked out.
          __preparedStmtOfUpdateAnswerMessageState.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes by uuid in a write transaction; an unknown uuid deletes nothing and still completes
   * normally.
   */
  @Override
  public Object deleteMessage(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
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
          __preparedStmtOfDeleteMessage.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Clears every row in the table in one transaction; the table and its schema remain, so later
   * inserts work without any setup.
   */
  @Override
  public Object deleteMessageTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Nothing is bound because the delete statement takes no arguments.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageTable.acquire();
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
          __preparedStmtOfDeleteMessageTable.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Room calls this to learn which database-provided type converters the DAO needs. None are
   * listed because the JsonConverter is created directly as a field.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
