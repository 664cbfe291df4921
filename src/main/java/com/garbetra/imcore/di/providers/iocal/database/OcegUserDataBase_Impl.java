/*
 * Opens the per-user database through RoomTables, tracks its single table for invalidation and
 * hands out one shared AiMessageDao.
 */
package com.garbetra.imcore.di.providers.iocal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garbetra.imcore.di.providers.iocal.dao.AiMessageDao;
import com.garbetra.imcore.di.providers.iocal.dao.AiMessageDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of OcegUserDataBase, the signed-in user's own database: one table,
 * aiMessageTable, at version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OcegUserDataBase_Impl extends OcegUserDataBase {
  private static final String[] TABLES = {"aiMessageTable"};

  // IF NOT EXISTS leaves an existing aiMessageTable as it is; uuid is the primary key.
  private static final String[] CREATE_SQL = {
      "CREATE TABLE IF NOT EXISTS `aiMessageTable` (`uuid` TEXT NOT NULL, `qid` TEXT, `f` TEXT, `t` TEXT, `isQuestion` INTEGER NOT NULL, `message` TEXT, `state` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `extra` TEXT, PRIMARY KEY(`uuid`))"};

  private volatile AiMessageDao _aiMessageDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 under the identity oceg-user-v1. On every open, the callback stores the database
    // handle and starts invalidation tracking.
    return RoomTables.openHelper(config, 1, "oceg-user-v1", TABLES, CREATE_SQL, db -> {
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
  public AiMessageDao getAiMessageDao() {
    // Double-checked creation, as in OCEGDataBase_Impl.
    if (_aiMessageDao == null) {
      synchronized (this) {
        if (_aiMessageDao == null) {
          _aiMessageDao = new AiMessageDao_Impl(this);
        }
      }
    }
    return _aiMessageDao;
  }
}
