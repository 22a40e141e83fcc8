/*
 * Supplies Room with the open helper, invalidation tracker and DAOs for AppDatabase.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates or drops the track and playlist
 * tables and records the schema identity hash, then builds the SQLite helper from the
 * configuration's factory. The DAO getters lazily create one TrackDao_Impl and one
 * PlayListDao_Impl per database, which all callers share. clearAllTables empties both tables in a
 * single transaction and refuses to run on the main thread.
 */
package com.evmevio.anna.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Creates the two tables and hands out the DAOs. Room finds this class by name, so it keeps the
 * AppDatabase_Impl name and a public no-argument constructor.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first check in getTrackDao sees a fully built DAO published by
   * another thread.
   */
  private volatile TrackDao _trackDao;

  private volatile PlayListDao _playListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive Track fields become NOT NULL columns, and strings are nullable except the
        // trackId key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `track` (`saved` INTEGER NOT NULL, `savedPath` TEXT, `artist` TEXT, `duration` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `trackId` TEXT NOT NULL, `urlAudio` TEXT, `urlImage` TEXT, `userId` TEXT, `playlist_id` INTEGER NOT NULL, PRIMARY KEY(`trackId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // On open, RoomOpenHelper compares the hash stored here with the one passed to it in order
        // to detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2a3e1f4b5d60718293a4b5c6d7e8f90\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `track`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database on the RoomDatabase before the invalidation tracker is set up
        // on it and before user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 has no migrations; a schema change falls back to recreating the tables.
      }
    }, "c2a3e1f4b5d60718293a4b5c6d7e8f90", "0f9e8d7c6b5a4938271605f4e3d2c1b0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can only be notified about the tables named here, so a new table must be added to
    // this list as well.
    return new InvalidationTracker(this, "track","playlist");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting every row can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `track`");
      _db.execSQL("DELETE FROM `playlist`");
      // Without this call, endTransaction rolls back both deletes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TrackDao getTrackDao() {
    // The fast path skips the lock once the DAO exists; the second check inside the lock stops two
    // threads from each creating one.
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  @Override
  public PlayListDao getPlayListDao() {
    if (_playListDao != null) {
      return _playListDao;
    } else {
      synchronized(this) {
        if(_playListDao == null) {
          _playListDao = new PlayListDao_Impl(this);
        }
        return _playListDao;
      }
    }
  }
}
