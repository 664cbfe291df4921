/*
 * Room database for two emoji tables at schema version 1. The open helper creates both tables from
 * CREATE_SQL and, when it is handed the database, stores it and starts change tracking on it. Each
 * DAO accessor builds its DAO once under a lock on this object and returns that same instance on
 * later calls.
 */
package com.ixlevel.whochat.data.local.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.emoji.data.RecentEmojiDao;
import app.emoji.data.RecentEmojiDaoImpl;
import app.emoji.data.RemoteEmojiDao;
import app.emoji.data.RemoteEmojiDaoImpl;
import com.garbetra.imcore.di.providers.iocal.database.RoomTables;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of AppDatabase: opens oceg_app_db and creates its two emoji tables at
 * version 1. The DAOs are created once, on first request.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Same order as CREATE_SQL; these are also the tables the tracker watches and clearAllTables
  // empties.
  private static final String[] TABLES = {"rencent_emoji_table", "remote_emoji_table"};

  private static final String[] CREATE_SQL = {
      "CREATE TABLE IF NOT EXISTS `rencent_emoji_table` (`code` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`code`))",
      "CREATE TABLE IF NOT EXISTS `remote_emoji_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `desc` TEXT NOT NULL, `type` INTEGER NOT NULL, `categoryId` TEXT NOT NULL, `picType` TEXT NOT NULL, `localPath` TEXT NOT NULL, `thumbPath` TEXT NOT NULL, `bucketName` TEXT NOT NULL, `fileName` TEXT NOT NULL, `thumbnailFileName` TEXT NOT NULL, PRIMARY KEY(`id`))"};

  private volatile RecentEmojiDao _recentEmojiDao;

  private volatile RemoteEmojiDao _remoteEmojiDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    return RoomTables.openHelper(config, 1, "oceg-app-v1", TABLES, CREATE_SQL, db -> {
      // Stored before the tracker is initialized with the same database.
      mDatabase = db;
      internalInitInvalidationTracker(db);
    });
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    RoomTables.clearAllTables(this, TABLES);
  }

  @Override
  public RecentEmojiDao recentEmojiDao() {
    // Rechecked inside the lock because another thread may have built the DAO while this one
    // waited; the field is volatile so that write is seen.
    if (_recentEmojiDao == null) {
      synchronized (this) {
        if (_recentEmojiDao == null) {
          _recentEmojiDao = new RecentEmojiDaoImpl(this);
        }
      }
    }
    return _recentEmojiDao;
  }

  @Override
  public RemoteEmojiDao remoteEmojiDao() {
    // Same locked one-time creation as recentEmojiDao, using the same lock.
    if (_remoteEmojiDao == null) {
      synchronized (this) {
        if (_remoteEmojiDao == null) {
          _remoteEmojiDao = new RemoteEmojiDaoImpl(this);
        }
      }
    }
    return _remoteEmojiDao;
  }
}
