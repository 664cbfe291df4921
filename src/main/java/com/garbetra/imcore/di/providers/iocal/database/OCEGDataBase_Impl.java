/*
 * Builds the app data database. Through RoomTables, the open helper creates every table from
 * CREATE_SQL and records the schema identity; the callback here then hands the opened database to
 * Room and starts invalidation tracking. The tracker watches the same table list, so DAO Flows
 * re-run when those tables change. Each DAO getter hands out one shared instance.
 */
package com.garbetra.imcore.di.providers.iocal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of OCEGDataBase: opens appdata_db and creates its seven tables at version
 * 15. The DAOs are created once, on first request.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OCEGDataBase_Impl extends OCEGDataBase {
  // One list drives invalidation tracking, dropping and clearing, so a table left out of it is
  // neither watched nor cleared.
  private static final String[] TABLES = {"session_table", "msg_table", "im_audio_table",
      "ai_chat_table", "user_table", "group_table", "sticky_session_table"};

  // Every statement uses IF NOT EXISTS, so running them on an existing file leaves its tables and
  // rows untouched. A DEFAULT applies when an insert omits that column, for example '' for
  // msg_table.user_uid and 0 for latestTime. The key of sticky_session_table is (user_uid, sid),
  // so it holds one row per user and session.
  private static final String[] CREATE_SQL = {
      "CREATE TABLE IF NOT EXISTS `session_table` (`sid` TEXT NOT NULL, `user_uid` TEXT NOT NULL, `oppositeId` TEXT, `mute` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `unReadCount` INTEGER NOT NULL, `latestMessage` TEXT, `latestUid` TEXT, `latestMsgId` TEXT, `latestMsgType` INTEGER, `latestMsgTime` INTEGER, `latestMsgStatus` INTEGER, `latestOperateTime` INTEGER, `sessionStatus` INTEGER NOT NULL, `isSticky` INTEGER NOT NULL, `atUnReadCount` INTEGER NOT NULL DEFAULT 0, `sessionTitle` TEXT, `sessionIconUrl` TEXT, `sessionIconLocalUri` TEXT, PRIMARY KEY(`sid`))",
      "CREATE TABLE IF NOT EXISTS `msg_table` (`messageId` TEXT NOT NULL, `sid` TEXT NOT NULL, `sender` TEXT NOT NULL, `senderId` TEXT NOT NULL, `offerId` TEXT NOT NULL, `s` TEXT, `type` INTEGER, `message` TEXT, `status` INTEGER, `needAck` INTEGER NOT NULL, `time` INTEGER NOT NULL, `latestTime` INTEGER NOT NULL DEFAULT 0, `ref` TEXT, `extra` TEXT DEFAULT '', `at` TEXT, `isSendAck` INTEGER, `oss_path` TEXT NOT NULL DEFAULT '', `local_path` TEXT NOT NULL DEFAULT '', `fileInfoList` TEXT, `user_uid` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`messageId`))",
      "CREATE TABLE IF NOT EXISTS `im_audio_table` (`user_uid` TEXT NOT NULL, `ossPath` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`ossPath`))",
      "CREATE TABLE IF NOT EXISTS `ai_chat_table` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `isMe` INTEGER NOT NULL, `message` TEXT, `imageUrl` TEXT, `status` INTEGER, `channel` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `user_table` (`uid` TEXT NOT NULL, `name` TEXT, `email` TEXT, `phone` TEXT, `avatarBucketName` TEXT, `avatarObjectKey` TEXT, `isStudent` INTEGER NOT NULL DEFAULT false, `roles` TEXT, PRIMARY KEY(`uid`))",
      "CREATE TABLE IF NOT EXISTS `group_table` (`gid` TEXT NOT NULL, `name` TEXT, `createBy` TEXT, `uidList` TEXT, `needSilent` INTEGER, `bucketName` TEXT, `fileName` TEXT, `gtype` TEXT, `admins` TEXT, `operators` TEXT, `courseId` TEXT, `curTeacher` TEXT, `classTime` TEXT, `classSchedule` TEXT, `classDate` TEXT, `classRoom` TEXT, `classNames` TEXT, PRIMARY KEY(`gid`))",
      "CREATE TABLE IF NOT EXISTS `sticky_session_table` (`user_uid` TEXT NOT NULL, `sid` TEXT NOT NULL, PRIMARY KEY(`user_uid`, `sid`))"};


  // The field is volatile so that other threads, reading it without the lock, see a DAO built
  // under the lock fully constructed.
  private volatile SessionDao _sessionDao;

  private volatile MessageDao _messageDao;

  private volatile UserDao _userDao;

  private volatile GroupDao _groupDao;

  private volatile StickySessionDao _stickySessionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 15 and the identity oceg-appdata-v15 are stored in room_master_table when the tables
    // are created.
    return RoomTables.openHelper(config, 15, "oceg-appdata-v15", TABLES, CREATE_SQL, db -> {
      // Runs on every open: it stores the database handle and starts invalidation tracking, which
      // the Flow queries depend on to emit again.
      mDatabase = db;
      internalInitInvalidationTracker(db);
    });
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables and no views; only the tables in TABLES are
    // tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows but keeps the tables.
    RoomTables.clearAllTables(this, TABLES);
  }

  @Override
  public SessionDao sessionDao() {
    // Double-checked creation: the check without the lock skips locking once the DAO exists, and
    // the second check inside the lock stops two threads from each building one.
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
    // Same double-checked creation as sessionDao.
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
    // Same double-checked creation as sessionDao.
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
    // Same double-checked creation as sessionDao.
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
    // Same double-checked creation as sessionDao.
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
