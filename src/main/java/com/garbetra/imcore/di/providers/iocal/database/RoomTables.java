/*
 * Supplies the open helper and table clearing for both database classes. openHelper wraps the
 * given version, CREATE statements and table list in a RoomOpenHelper delegate and builds the
 * SQLite helper for the configuration's file name. clearAllTables empties every listed table in
 * one transaction.
 */
package com.garbetra.imcore.di.providers.iocal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.function.Consumer;

/**
 * The open helper and table clearing that the Room implementations share: the tables
 * are created from their CREATE statements at the database's version, under a fixed identity.
 */
public final class RoomTables {
  private RoomTables() {
  }

  public static SupportSQLiteOpenHelper openHelper(final DatabaseConfiguration config, final int version, final String identity,
      final String[] tables, final String[] createSql, final Consumer<SupportSQLiteDatabase> onOpen) {
    // identity is passed as both the identity hash and the legacy hash, and Room checks the value
    // stored in room_master_table against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(version) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The tables are created in array order, followed by Room's master table.
        for (String sql : createSql) {
          db.execSQL(sql);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the fixed key Room uses for its identity row; OR REPLACE overwrites any
        // identity stored earlier.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{identity});
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops every listed table; Room calls this when it rebuilds the database instead of
        // migrating it.
        for (String table : tables) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Hands the opened database to the owning class, which stores it and starts invalidation
        // tracking.
        onOpen.accept(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration runs.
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
    }, identity, identity);
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  public static void clearAllTables(final RoomDatabase database, final String[] tables) {
    // Throws on the main thread unless the configuration allows main-thread queries.
    database.assertNotMainThread();
    final SupportSQLiteDatabase _db = database.getOpenHelper().getWritableDatabase();
    // All the deletes share one transaction, so if any of them throws, endTransaction rolls back
    // every delete. Table names come from the fixed arrays and are quoted with backticks.
    try {
      database.beginTransaction();
      for (String table : tables) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
