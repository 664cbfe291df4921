/*
 * Maps MessageEntity objects to rows of msg_table and back for the message DAO. Every read is
 * built by query(), which binds its arguments in order, and readAll turns the cursor into entities
 * through entity(). readOne, readList, flow and readNow then decide how that read runs: as a
 * suspending call, as a Flow that re-runs, or as a blocking call on the caller's thread. Inserts
 * go through the insertion adapter, and updates and deletes go through write(); both run inside an
 * explicit transaction. Most reads that take a uid also match rows whose user_uid is empty.
 */
package com.garbetra.imcore.di.providers.iocal.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import json.FileInfoConverter;
import json.JsonConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access for msg_table. Suspending writes run in a transaction through CoroutinesRoom, reads
 * do not; the Flow queries emit again whenever msg_table changes. extra and fileInfoList are JSON
 * columns through their converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Tables a Flow watches: any write to msg_table re-runs every query built by flow().
  private static final String[] TABLES = {"msg_table"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Converters for the JSON columns extra and fileInfoList, one instance of each per DAO.
  private final JsonConverter __jsonConverter = new JsonConverter();

  private final FileInfoConverter __fileInfoConverter = new FileInfoConverter();

  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR REPLACE, a row that has the same messageId (the primary key) is replaced,
        // so inserting a known message again overwrites all of its columns. The 20 placeholders
        // follow this column order, and the bind indices below must match it.
        return "INSERT OR REPLACE INTO `msg_table` (`messageId`,`sid`,`sender`,`senderId`,`offerId`,`s`,`type`,`message`,`status`,`needAck`,`time`,`latestTime`,`ref`,`extra`,`at`,`isSendAck`,`oss_path`,`local_path`,`fileInfoList`,`user_uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageEntity entity) {
        // Non-null columns are bound directly with bindString; nullable ones go through bindArg,
        // which writes NULL for null.
        statement.bindString(1, entity.getMessageId());
        statement.bindString(2, entity.getSid());
        statement.bindString(3, entity.getSender());
        statement.bindString(4, entity.getSenderId());
        statement.bindString(5, entity.getOfferId());
        bindArg(statement, 6, entity.getS());
        bindArg(statement, 7, entity.getType());
        bindArg(statement, 8, entity.getMessage());
        bindArg(statement, 9, entity.getStatus());
        // needAck is stored as 1 or 0.
        statement.bindLong(10, entity.getNeedAck() ? 1 : 0);
        statement.bindLong(11, entity.getTime());
        statement.bindLong(12, entity.getLatestTime());
        bindArg(statement, 13, entity.getRef());
        // extra is stored as the converter's JSON string, or as NULL when extra is null.
        bindArg(statement, 14, entity.getExtra() == null ? null : __jsonConverter.toJsonString(entity.getExtra()));
        bindArg(statement, 15, entity.getAt());
        // isSendAck is a nullable Boolean: null binds NULL, true binds 1 and false binds 0.
        bindArg(statement, 16, entity.isSendAck());
        statement.bindString(17, entity.getOss_file_path());
        statement.bindString(18, entity.getLocal_file_path());
        // The converter's result is passed on as it is; if it returns null, the column gets NULL.
        bindArg(statement, 19, __fileInfoConverter.toJson(entity.getFileInfoList()));
        statement.bindString(20, entity.getUid());
      }
    };
  }

  /** Binds a String, a number or a Boolean (as 0 or 1); null binds NULL. */
  private static void bindArg(SupportSQLiteProgram statement, int index, Object value) {
    // Any value that is not a String or a Boolean is cast to Number and bound as a long, for
    // example an Integer status of -1 or a Long timestamp; any other type throws
    // ClassCastException.
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof String) {
      statement.bindString(index, (String) value);
    } else if (value instanceof Boolean) {
      statement.bindLong(index, ((Boolean) value) ? 1 : 0);
    } else {
      statement.bindLong(index, ((Number) value).longValue());
    }
  }

  private static RoomSQLiteQuery query(String sql, Object... args) {
    // Acquires a pooled statement sized to the argument count and binds args to placeholders 1..n
    // in order, so query(sql, sid, uid) binds sid to the first ? and uid to the second. Whoever
    // runs it releases it: readAll, or the Flow callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      bindArg(_statement, i + 1, args[i]);
    }
    return _statement;
  }

  private MessageEntity entity(Cursor c) {
    // Columns are looked up by name on each row, so this works for any SELECT * on msg_table
    // whatever the column order; a missing column throws IllegalArgumentException.
    final int extra = c.getColumnIndexOrThrow("extra");
    final int fileInfoList = c.getColumnIndexOrThrow("fileInfoList");
    final int isSendAck = c.getColumnIndexOrThrow("isSendAck");
    // Arguments follow the constructor's parameter order, which matches the column order in
    // createQuery. NULL in a nullable column becomes null rather than 0 or empty. A NULL isSendAck
    // stays null; otherwise any non-zero value reads as true.
    return new MessageEntity(text(c, "messageId"), text(c, "sid"), text(c, "sender"), text(c, "senderId"),
        text(c, "offerId"), text(c, "s"), integer(c, "type"), text(c, "message"), integer(c, "status"),
        c.getInt(c.getColumnIndexOrThrow("needAck")) != 0, c.getLong(c.getColumnIndexOrThrow("time")),
        c.getLong(c.getColumnIndexOrThrow("latestTime")), text(c, "ref"),
        c.isNull(extra) ? null : __jsonConverter.fromJsonString(c.getString(extra)), text(c, "at"),
        c.isNull(isSendAck) ? null : c.getInt(isSendAck) != 0, text(c, "oss_path"), text(c, "local_path"),
        __fileInfoConverter.fromJson(c.isNull(fileInfoList) ? null : c.getString(fileInfoList)), text(c, "user_uid"));
  }

  private static String text(Cursor c, String column) {
    final int index = c.getColumnIndexOrThrow(column);
    return c.isNull(index) ? null : c.getString(index);
  }

  private static Integer integer(Cursor c, String column) {
    final int index = c.getColumnIndexOrThrow(column);
    return c.isNull(index) ? null : c.getInt(index);
  }

  /** Reads every row of the query; the statement is released unless kept for a Flow. */
  private List<MessageEntity> readAll(RoomSQLiteQuery _statement, boolean release) {
    // Runs the query with no cancellation signal and without copying the cursor first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count; an empty result gives an empty list, not null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(entity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // A statement used by a Flow is kept so that each re-run reuses its bindings; the Flow
      // callable's finalize releases it instead.
      if (release) {
        _statement.release();
      }
    }
  }

  private Object readList(final RoomSQLiteQuery _statement, final Continuation<? super List<MessageEntity>> $completion) {
    // A suspending read outside a transaction, run by CoroutinesRoom; the statement is released
    // once the rows are read.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        return readAll(_statement, true);
      }
    }, $completion);
  }

  private Object readOne(final RoomSQLiteQuery _statement, final Continuation<? super MessageEntity> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() {
        // Reads every matched row and keeps the first, or returns null when nothing matches; the
        // callers pass queries with limit 1.
        final List<MessageEntity> _rows = readAll(_statement, true);
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, $completion);
  }

  private Flow<List<MessageEntity>> flow(final RoomSQLiteQuery _statement) {
    // The callable re-runs each time msg_table is invalidated and reuses the same bound statement,
    // so readAll must not release it here.
    return CoroutinesRoom.createFlow(__db, false, TABLES, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        return readAll(_statement, false);
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is garbage-collected, after the Flow
        // that held it is gone.
        _statement.release();
      }
    });
  }

  private List<MessageEntity> readNow(RoomSQLiteQuery _statement) {
    // A blocking read on the caller's thread, behind Room's check against a blocking read made
    // from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    return readAll(_statement, true);
  }

  /** Runs an UPDATE or DELETE with its arguments in a transaction. */
  private Object write(final String sql, final Continuation<? super Unit> $completion, final Object... args) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The statement is compiled fresh on every call rather than shared, and it is closed in
        // the finally block.
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        // args bind in order: in updateRetractStatus, status goes to the first ?, timestamp to the
        // second and messageId to the third.
        for (int i = 0; i < args.length; i++) {
          bindArg(_stmt, i + 1, args[i]);
        }
        // This transaction nests inside the one CoroutinesRoom opened; the change commits only if
        // executeUpdateDelete returns without throwing.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // A failure to close the statement is dropped, so it cannot replace the update's result
          // or its exception.
          try {
            _stmt.close();
          } catch (IOException ignored) {
          }
        }
      }
    }, $completion);
  }

  private Object insert(final Iterable<MessageEntity> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        __db.beginTransaction();
        try {
          // The whole batch is written in one transaction: if any insert throws, none of the
          // entities is kept.
          __insertionAdapterOfMessageEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMessage(final MessageEntity entity, final Continuation<? super Unit> $completion) {
    // Wraps the single entity in a one-element list so that both insert methods share insert().
    final List<MessageEntity> _one = new ArrayList<MessageEntity>(1);
    _one.add(entity);
    return insert(_one, $completion);
  }

  @Override
  public Object insertMessages(final List<MessageEntity> entity, final Continuation<? super Unit> $completion) {
    return insert(entity, $completion);
  }

  @Override
  public Object deleteMessageBySid(final String uid, final String sid, final Continuation<? super Unit> $completion) {
    // Parameters arrive as (uid, sid) but sid is bound first, to match the order of the ?s. Rows
    // with an empty user_uid are deleted whatever uid is given.
    return write("DELETE FROM msg_table WHERE sid=? AND (user_uid=? OR user_uid='')", $completion, sid, uid);
  }

  @Override
  public Object deleteMessageById(final String messageId, final Continuation<? super Unit> $completion) {
    return write("DELETE FROM msg_table WHERE messageId=?", $completion, messageId);
  }

  @Override
  public Object queryLatestMessageBySid(final String uid, final String sid, final Continuation<? super MessageEntity> $completion) {
    // Returns the session's newest message by time; for uid u1, a row with user_uid '' also
    // counts.
    return readOne(query("SELECT * FROM msg_table WHERE sid=? AND (user_uid=? OR user_uid='') order by time DESC limit 1", sid, uid), $completion);
  }

  @Override
  public Object queryMessageById(final String messageId, final Continuation<? super MessageEntity> $completion) {
    return readOne(query("SELECT * FROM msg_table WHERE messageId=? limit 1", messageId), $completion);
  }

  @Override
  public List<MessageEntity> filterPendingMessage(final String uid) {
    // Blocking read of rows with status -1 for this uid, plus rows whose user_uid is empty.
    return readNow(query("SELECT * FROM msg_table WHERE status=-1 AND (user_uid=? OR user_uid='')", uid));
  }

  @Override
  public Object loadHistory(final String uid, final String sid, final Continuation<? super List<MessageEntity>> $completion) {
    // Oldest first, with no limit, so the whole session is loaded.
    return readList(query("SELECT * FROM msg_table WHERE sid=? AND (user_uid=? OR user_uid='') order by time ASC", sid, uid), $completion);
  }

  @Override
  public Object updateMessageLocalFilePath(final String localFilePath, final String messageId, final Continuation<? super Unit> $completion) {
    return write("UPDATE msg_table SET local_path =? WHERE messageId=? ", $completion, localFilePath, messageId);
  }

  @Override
  public Flow<List<MessageEntity>> loadAllBySid(final String sid, final String uid) {
    // Has no ORDER BY, so SQLite decides the row order. Unlike loadMessagesFlow, it also emits
    // rows with an empty user_uid.
    return flow(query("SELECT * FROM msg_table WHERE sid=? AND (user_uid=? OR user_uid='')", sid, uid));
  }

  @Override
  public Flow<List<MessageEntity>> loadMessagesFlow(final String uid, final String sid) {
    // Keeps only rows whose user_uid equals uid exactly; rows with an empty user_uid are left out.
    return flow(query("SELECT * FROM msg_table WHERE sid=? AND user_uid=? ORDER BY time ASC", sid, uid));
  }

  @Override
  public List<MessageEntity> loadMessageByRoomID(final String uid, final String roomId) {
    // roomId is matched against senderId, not against sid.
    return readNow(query("SELECT * FROM msg_table WHERE senderId=? AND user_uid=? ORDER BY time ASC", roomId, uid));
  }

  @Override
  public Object updateStatus(final int status, final String messageId, final Continuation<? super Unit> $completion) {
    return write("UPDATE msg_table SET status =? WHERE messageId=? ", $completion, status, messageId);
  }

  @Override
  public Object updateRetractStatus(final int status, final long timestamp, final String messageId, final Continuation<? super Unit> $completion) {
    // status binds to the first ?, timestamp to latestTime and messageId to the WHERE clause.
    return write("UPDATE msg_table SET status =?,  latestTime =? WHERE messageId=? ", $completion, status, timestamp, messageId);
  }

  @Override
  public Object updateMessageAckStatus(final boolean status, final String messageId, final Continuation<? super Unit> $completion) {
    // The Boolean binds as 1 or 0 through bindArg.
    return write("UPDATE msg_table SET isSendAck =? WHERE messageId=? ", $completion, status, messageId);
  }

  @Override
  public List<MessageEntity> getHomeworkMessages(final String businessId) {
    // Matches the top-level businessId key of the JSON in extra; no user filter is applied.
    return readNow(query("SELECT * FROM msg_table WHERE json_extract(extra, '$.businessId') = ?", businessId));
  }

  @Override
  public Long findLastMessageTime(final String uid) {
    final RoomSQLiteQuery _statement = query("SELECT MAX(time) FROM msg_table WHERE (user_uid=? OR user_uid='')", uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // MAX over no matching rows still returns one row holding NULL, so that case gives null
      // rather than 0; otherwise the result is the largest time.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
