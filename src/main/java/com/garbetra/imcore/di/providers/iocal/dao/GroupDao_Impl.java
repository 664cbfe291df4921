/*
 * Saves, looks up and deletes rows of group_table through Room, mapping one GroupEntity to
 * seventeen columns and back. The constructor builds an insert adapter and a shared delete
 * statement over the given RoomDatabase. insertGroup, deleteGroup and findGroup each hand their
 * work to CoroutinesRoom.execute, so the caller suspends until the database call ends. Every list
 * field (uidList, admins, operators, curTeacher, classNames) is turned into text by the same
 * StringListConverter when written and parsed back by it when read. The nested CourseInfo is
 * flattened into columns 11 to 17 on write and rebuilt on read unless all seven of those columns
 * are NULL.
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

import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity;
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity.CourseInfo;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import json.StringListConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // Database that every statement, query and transaction here runs on; it is passed in by the
  // caller, and this class never closes it.
  private final RoomDatabase __db;

  // Adapter that binds a GroupEntity to the INSERT OR REPLACE statement below; insertGroup calls
  // it inside its own transaction.
  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  // Reusable DELETE statement; each use must pair acquire with release, as deleteGroup does in its
  // outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  // One converter instance serves both bind and findGroup, so list text is written and parsed by
  // the same object.
  private final StringListConverter __stringListConverters = new StringListConverter();

  public GroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GroupEntity value) {
        // gid goes in with bindString and no null check, so a GroupEntity is expected to always
        // carry a gid; every other plain field below maps null to SQL NULL.
        statement.bindString(1, value.getGid());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getCreateBy() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCreateBy());
        }
        // The uid list is stored as the text that toJson returns; if toJson returns null, the
        // column is stored as NULL.
        final String _tmp = __stringListConverters.toJson(value.getUidList());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // The nullable Boolean is stored as an integer: true becomes 1, false becomes 0 and null
        // stays NULL; findGroup reverses this at the needSilent read.
        final Integer _tmp_1 = value.getNeedSilent() == null ? null : (value.getNeedSilent() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        if (value.getBucketName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getBucketName());
        }
        if (value.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getFileName());
        }
        if (value.getGtype() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getGtype());
        }
        final String _tmp_2 = __stringListConverters.toJson(value.getAdmins());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __stringListConverters.toJson(value.getOperators());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
        // CourseInfo fills parameters 11 to 17; its courseId is bound without a null check, unlike
        // the other course fields.
        final CourseInfo _tmpCourseInfo = value.getCourseInfo();
        if (_tmpCourseInfo != null) {
          statement.bindString(11, _tmpCourseInfo.getCourseId());
          final String _tmp_4 = __stringListConverters.toJson(_tmpCourseInfo.getCurTeacher());
          if (_tmp_4 == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmp_4);
          }
          if (_tmpCourseInfo.getClassTime() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpCourseInfo.getClassTime());
          }
          if (_tmpCourseInfo.getClassSchedule() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpCourseInfo.getClassSchedule());
          }
          if (_tmpCourseInfo.getClassDate() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpCourseInfo.getClassDate());
          }
          if (_tmpCourseInfo.getClassRoom() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpCourseInfo.getClassRoom());
          }
          final String _tmp_5 = __stringListConverters.toJson(_tmpCourseInfo.getClassNames());
          if (_tmp_5 == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmp_5);
          }
        } else {
          // A missing CourseInfo writes NULL into all seven course columns, which is exactly the
          // case findGroup reads back as a null CourseInfo.
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }

      @NonNull
      @Override
      public String createQuery() {
        // The column order here must match the bind indices 1 to 17 above. With OR REPLACE, a row
        // that clashes on a unique constraint is deleted and the new row is inserted in its place,
        // so saving a group again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `group_table` (`gid`,`name`,`createBy`,`uidList`,`needSilent`,`bucketName`,`fileName`,`gtype`,`admins`,`operators`,`courseId`,`curTeacher`,`classTime`,`classSchedule`,`classDate`,`classRoom`,`classNames`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The single placeholder is bound to the gid at index 1 in deleteGroup.
        return "DELETE FROM group_table WHERE gid=?";
      }
    };
  }

  // Acquires the shared statement, binds gid, runs the delete in a transaction and always releases
  // the statement in the outer finally, even if beginTransaction or the delete throws. A gid with
  // no row changes nothing and still returns Unit.
  @Override
  public Object deleteGroup(final String gid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, gid);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marking the transaction successful before endTransaction is what commits the delete;
            // if executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteGroup.release(_stmt);
        }
      }
    }, continuation);
  }

  // Builds and binds the query before execute, then reads at most one row on the database's query
  // path, passing a cancellation signal so the caller's cancellation can stop the read. It
  // resolves to null when no row has the gid.
  @Override
  public Object findGroup(final String gid,
      final Continuation<? super GroupEntity> continuation) {
    // If more than one row shares a gid, only the first row the cursor returns is used.
    final String _sql = "select * " + " FROM group_table WHERE gid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, gid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GroupEntity>() {
      @Nullable
      @Override
      public GroupEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // the table lacks any named column, so schema and entity must agree.
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createBy");
          final int _cursorIndexOfUidList = CursorUtil.getColumnIndexOrThrow(_cursor, "uidList");
          final int _cursorIndexOfNeedSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "needSilent");
          final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucketName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfGtype = CursorUtil.getColumnIndexOrThrow(_cursor, "gtype");
          final int _cursorIndexOfAdmins = CursorUtil.getColumnIndexOrThrow(_cursor, "admins");
          final int _cursorIndexOfOperators = CursorUtil.getColumnIndexOrThrow(_cursor, "operators");
          final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
          final int _cursorIndexOfCurTeacher = CursorUtil.getColumnIndexOrThrow(_cursor, "curTeacher");
          final int _cursorIndexOfClassTime = CursorUtil.getColumnIndexOrThrow(_cursor, "classTime");
          final int _cursorIndexOfClassSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "classSchedule");
          final int _cursorIndexOfClassDate = CursorUtil.getColumnIndexOrThrow(_cursor, "classDate");
          final int _cursorIndexOfClassRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "classRoom");
          final int _cursorIndexOfClassNames = CursorUtil.getColumnIndexOrThrow(_cursor, "classNames");
          final GroupEntity _result;
          // An empty result skips all mapping and yields null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpGid;
            // gid is read without an isNull check, matching how insert binds it.
            _tmpGid = _cursor.getString(_cursorIndexOfGid);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCreateBy;
            if (_cursor.isNull(_cursorIndexOfCreateBy)) {
              _tmpCreateBy = null;
            } else {
              _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
            }
            final List<String> _tmpUidList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUidList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUidList);
            }
            // A NULL column reaches fromJson as null, so what the list becomes in that case is
            // left to the converter.
            _tmpUidList = __stringListConverters.fromJson(_tmp);
            final Boolean _tmpNeedSilent;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNeedSilent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSilent);
            }
            // Any nonzero integer reads as true: 1 gives true, 0 gives false, 5 gives true, and
            // NULL gives null.
            _tmpNeedSilent = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpBucketName;
            if (_cursor.isNull(_cursorIndexOfBucketName)) {
              _tmpBucketName = null;
            } else {
              _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpGtype;
            if (_cursor.isNull(_cursorIndexOfGtype)) {
              _tmpGtype = null;
            } else {
              _tmpGtype = _cursor.getString(_cursorIndexOfGtype);
            }
            final List<String> _tmpAdmins;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdmins)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdmins);
            }
            _tmpAdmins = __stringListConverters.fromJson(_tmp_2);
            final List<String> _tmpOperators;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfOperators)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfOperators);
            }
            _tmpOperators = __stringListConverters.fromJson(_tmp_3);
            final CourseInfo _tmpCourseInfo;
            // CourseInfo is built when any one of its seven columns is non-null. For example, a
            // row with only classRoom set still gets a CourseInfo, whose other fields come back
            // null or as fromJson(null).
            if (!(_cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfCurTeacher) && _cursor.isNull(_cursorIndexOfClassTime) && _cursor.isNull(_cursorIndexOfClassSchedule) && _cursor.isNull(_cursorIndexOfClassDate) && _cursor.isNull(_cursorIndexOfClassRoom) && _cursor.isNull(_cursorIndexOfClassNames))) {
              final String _tmpCourseId;
              // courseId is read without an isNull check, so in the example above it is whatever
              // getString returns for NULL.
              _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
              final List<String> _tmpCurTeacher;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCurTeacher)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCurTeacher);
              }
              _tmpCurTeacher = __stringListConverters.fromJson(_tmp_4);
              final String _tmpClassTime;
              if (_cursor.isNull(_cursorIndexOfClassTime)) {
                _tmpClassTime = null;
              } else {
                _tmpClassTime = _cursor.getString(_cursorIndexOfClassTime);
              }
              final String _tmpClassSchedule;
              if (_cursor.isNull(_cursorIndexOfClassSchedule)) {
                _tmpClassSchedule = null;
              } else {
                _tmpClassSchedule = _cursor.getString(_cursorIndexOfClassSchedule);
              }
              final String _tmpClassDate;
              if (_cursor.isNull(_cursorIndexOfClassDate)) {
                _tmpClassDate = null;
              } else {
                _tmpClassDate = _cursor.getString(_cursorIndexOfClassDate);
              }
              final String _tmpClassRoom;
              if (_cursor.isNull(_cursorIndexOfClassRoom)) {
                _tmpClassRoom = null;
              } else {
                _tmpClassRoom = _cursor.getString(_cursorIndexOfClassRoom);
              }
              final List<String> _tmpClassNames;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfClassNames)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfClassNames);
              }
              _tmpClassNames = __stringListConverters.fromJson(_tmp_5);
              _tmpCourseInfo = new CourseInfo(_tmpCourseId,_tmpCurTeacher,_tmpClassTime,_tmpClassSchedule,_tmpClassDate,_tmpClassRoom,_tmpClassNames);
            } else {
              _tmpCourseInfo = null;
            }
            _result = new GroupEntity(_tmpGid,_tmpName,_tmpCreateBy,_tmpUidList,_tmpNeedSilent,_tmpBucketName,_tmpFileName,_tmpGtype,_tmpAdmins,_tmpOperators,_tmpCourseInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in this finally, whether mapping succeeds
          // or throws; the released query goes back to Room's pool, so each call acquires a fresh
          // one.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Runs the adapter's INSERT OR REPLACE inside a transaction, so a group with an existing gid key
  // replaces the stored row, and a failure rolls the transaction back.
  @Override
  public Object insertGroup(final GroupEntity group,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupEntity.insert(group);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns an empty list: StringListConverter is created directly above rather than supplied from
  // outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
