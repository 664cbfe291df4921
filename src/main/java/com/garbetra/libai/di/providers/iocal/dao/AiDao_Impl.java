/*
 * Implements AiDao's two suspend calls on Room. Each call wraps its work in a Callable and hands
 * it to CoroutinesRoom.execute, which runs the work away from the caller and resumes the
 * continuation with the result. The insert writes through one insertion adapter, built in the
 * constructor and shared by every call, inside a write transaction. The read binds uid and channel
 * into a pooled query and turns each cursor row back into an AiEntity.
 */
package com.garbetra.libai.di.providers.iocal.dao;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbetra.libai.di.providers.iocal.entity.AiEntity;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for ai_chat_table. The insert binds the eight columns by position, in the order
 * of the column list in createQuery; reads map them by name.
 */
public final class AiDao_Impl implements AiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AiEntity> __insertionAdapterOfAiEntity;

  public AiDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the statement from createQuery and calls bind once per entity, so the
    // positions used in bind must follow that column list.
    this.__insertionAdapterOfAiEntity = new EntityInsertionAdapter<AiEntity>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AiEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getUid());
        // isMe is stored as 1 or 0, and loadAllByChannel reads any non-zero value back as true.
        statement.bindLong(3, entity.isMe() ? 1 : 0);
        if (entity.getMessage() == null) {
          // message and imageUrl are nullable columns: a null here is stored as NULL and comes
          // back as null on read.
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        // A null status stays NULL; true and false are stored as 1 and 0.
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getStatus() ? 1 : 0);
        }
        // Positions 7 and 8 are channel and time, the last two names in the column list.
        statement.bindString(7, entity.getChannel());
        statement.bindLong(8, entity.getTime());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes id the deciding key. Inserting a second entity with an id that is
        // already stored replaces the old row, so one row remains and it holds the later values.
        return "INSERT OR REPLACE INTO `ai_chat_table` (`id`,`uid`,`isMe`,`message`,`imageUrl`,`status`,`channel`,`time`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertMessage(final AiEntity message, final Continuation<? super Unit> $completion) {
    // The true flag marks the block as transactional, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The write commits only if setTransactionSuccessful is reached. If insert throws,
        // endTransaction in the finally rolls back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAiEntity.insert(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object loadAllByChannel(final String uid, final String channel,
      final Continuation<? super List<AiEntity>> $completion) {
    // This is AiDao's @Query with the named parameters turned into positional ones: 1 is uid and 2
    // is channel.
    final String _sql = "SELECT * FROM ai_chat_table WHERE uid=? AND channel=? ORDER BY time ASC";
    // The statement is taken from Room's pool with room for 2 arguments, and it must be released
    // (see the finally below).
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, uid);
    _statement.bindString(2, channel);
    // The signal lets Room cancel the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a single read needs no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AiEntity>>() {
      @Override
      @NonNull
      public List<AiEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once, before the loop, so their order in the table does not
          // matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIsMe = CursorUtil.getColumnIndexOrThrow(_cursor, "isMe");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Sized to the row count. No matching rows gives an empty list, not null.
          final List<AiEntity> _result = new ArrayList<AiEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // A NULL status stays null, and any stored number other than 0 reads as true; a stored
            // 0 gives false.
            final Boolean _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getInt(_cursorIndexOfStatus) != 0;
            _result.add(new AiEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUid),
                _cursor.getInt(_cursorIndexOfIsMe) != 0,
                _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage),
                _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl),
                _tmpStatus, _cursor.getString(_cursorIndexOfChannel), _cursor.getLong(_cursorIndexOfTime)));
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool even when mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
