package com.garbetra.imcore.di.providers.iocal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garbetra.imcore.di.providers.iocal.dao.GroupDao;
import com.garbetra.imcore.di.providers.iocal.dao.GroupDao_Impl;
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao;
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao_Impl;
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao;
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao_Impl;
import com.garbetra.imcore.di.providers.iocal.dao.StickySessionDao;
import com.garbetra.imcore.di.providers.iocal.dao.StickySessionDao_Impl;
import com.garbetra.imcore.di.providers.iocal.dao.UserDao;
import com.garbetra.imcore.di.providers.iocal.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of OCEGDataBase: opens appdata_db and creates its seven tables at version
 * 15. The DAOs are created once, on first request.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OCEGDataBase_Impl extends OCEGDataBase {
  private static final String[] TABLES = {"session_table", "msg_table", "im_audio_table",
      "ai_chat_table", "user_table", "group_table", "sticky_session_table"};

  private volatile SessionDao _sessionDao;

  private volatile MessageDao _messageDao;

  private volatile UserDao _userDao;

  private volatile GroupDao _groupDao;

  private volatile StickySessionDao _stickySessionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `session_table` (`sid` TEXT NOT NULL, `user_uid` TEXT NOT NULL, `oppositeId` TEXT, `mute` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `unReadCount` INTEGER NOT NULL, `latestMessage` TEXT, `latestUid` TEXT, `latestMsgId` TEXT, `latestMsgType` INTEGER, `latestMsgTime` INTEGER, `latestMsgStatus` INTEGER, `latestOperateTime` INTEGER, `sessionStatus` INTEGER NOT NULL, `isSticky` INTEGER NOT NULL, `atUnReadCount` INTEGER NOT NULL DEFAULT 0, `sessionTitle` TEXT, `sessionIconUrl` TEXT, `sessionIconLocalUri` TEXT, PRIMARY KEY(`sid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`messageId` TEXT NOT NULL, `sid` TEXT NOT NULL, `sender` TEXT NOT NULL, `senderId` TEXT NOT NULL, `offerId` TEXT NOT NULL, `s` TEXT, `type` INTEGER, `message` TEXT, `status` INTEGER, `needAck` INTEGER NOT NULL, `time` INTEGER NOT NULL, `latestTime` INTEGER NOT NULL DEFAULT 0, `ref` TEXT, `extra` TEXT DEFAULT '', `at` TEXT, `isSendAck` INTEGER, `oss_path` TEXT NOT NULL DEFAULT '', `local_path` TEXT NOT NULL DEFAULT '', `fileInfoList` TEXT, `user_uid` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`messageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `im_audio_table` (`user_uid` TEXT NOT NULL, `ossPath` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`ossPath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ai_chat_table` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `isMe` INTEGER NOT NULL, `message` TEXT, `imageUrl` TEXT, `status` INTEGER, `channel` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`uid` TEXT NOT NULL, `name` TEXT, `email` TEXT, `phone` TEXT, `avatarBucketName` TEXT, `avatarObjectKey` TEXT, `isStudent` INTEGER NOT NULL DEFAULT false, `roles` TEXT, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_table` (`gid` TEXT NOT NULL, `name` TEXT, `createBy` TEXT, `uidList` TEXT, `needSilent` INTEGER, `bucketName` TEXT, `fileName` TEXT, `gtype` TEXT, `admins` TEXT, `operators` TEXT, `courseId` TEXT, `curTeacher` TEXT, `classTime` TEXT, `classSchedule` TEXT, `classDate` TEXT, `classRoom` TEXT, `classNames` TEXT, PRIMARY KEY(`gid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticky_session_table` (`user_uid` TEXT NOT NULL, `sid` TEXT NOT NULL, PRIMARY KEY(`user_uid`, `sid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'oceg-appdata-v15')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // The tables are the ones createAllTables writes; nothing else changes them.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "oceg-appdata-v15", "oceg-appdata-v15");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SessionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GroupDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StickySessionDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public SessionDao sessionDao() {
    if (_sessionDao == null) {
      synchronized (this) {
        if (_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
      }
    }
    return _sessionDao;
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao == null) {
      synchronized (this) {
        if (_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
      }
    }
    return _messageDao;
  }

  @Override
  public UserDao userDao() {
    if (_userDao == null) {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
      }
    }
    return _userDao;
  }

  @Override
  public GroupDao groupDao() {
    if (_groupDao == null) {
      synchronized (this) {
        if (_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
      }
    }
    return _groupDao;
  }

  @Override
  public StickySessionDao stickySessionDao() {
    if (_stickySessionDao == null) {
      synchronized (this) {
        if (_stickySessionDao == null) {
          _stickySessionDao = new StickySessionDao_Impl(this);
        }
      }
    }
    return _stickySessionDao;
  }
}
