/*
 * Room database that holds the AI chat table. RoomTables supplies the open helper from schema
 * version 1, the table names and CREATE_SQL. Its callback stores the opened database and starts
 * invalidation tracking on it. The DAO is created on first request and reused after that.
 */
package com.garbetra.libai.di.providers.iocal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garbetra.imcore.di.providers.iocal.database.RoomTables;
import com.garbetra.libai.di.providers.iocal.dao.AiDao;
import com.garbetra.libai.di.providers.iocal.dao.AiDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of OcAiDataBase: one table, ai_chat_table, at version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OcAiDataBase_Impl extends OcAiDataBase {
  private static final String[] TABLES = {"ai_chat_table"};

  private static final String[] CREATE_SQL = {
      "CREATE TABLE IF NOT EXISTS `ai_chat_table` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `isMe` INTEGER NOT NULL, `message` TEXT, `imageUrl` TEXT, `status` INTEGER, `channel` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))"};

  private volatile AiDao _aiDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    return RoomTables.openHelper(config, 1, "oceg-ai-v1", TABLES, CREATE_SQL, db -> {
      // Room needs the database in mDatabase, and the tracker initialised on it, before any
      // observed query runs.
      mDatabase = db;
      internalInitInvalidationTracker(db);
    });
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no shadow tables and no views, so the tracker watches only
    // ai_chat_table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    RoomTables.clearAllTables(this, TABLES);
  }

  @Override
  public AiDao aiChatDao() {
    // Double-checked locking on a volatile field. Two threads calling at the same time still end
    // up sharing one AiDao_Impl.
    if (_aiDao == null) {
      synchronized (this) {
        if (_aiDao == null) {
          _aiDao = new AiDao_Impl(this);
        }
      }
    }
    return _aiDao;
  }
}
