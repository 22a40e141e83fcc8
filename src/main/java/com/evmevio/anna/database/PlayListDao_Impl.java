/*
 * Runs the playlist table's SQL for PlayListDao. The constructor prepares an insertion adapter and
 * a deletion adapter that bind a PlayList's fields to statement parameters, and getAll reads rows
 * back through a cursor. Both writes run inside a database transaction, so a batch either applies
 * in full or is rolled back when an exception escapes. Every method works through the RoomDatabase
 * it is given, which AppDatabase_Impl passes in.
 */
package com.evmevio.anna.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.evmevio.anna.data.PlayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps PlayList objects to rows of the playlist table and back, in the style of TrackDao_Impl.
 */
@SuppressWarnings("unchecked")
public class PlayListDao_Impl extends PlayListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlayList;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlayList;

  public PlayListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayList = new EntityInsertionAdapter<PlayList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `playlist`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayList value) {
        // Parameters are 1-based and follow the column order of the INSERT; a null name is bound
        // explicitly as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPlayList = new EntityDeletionOrUpdateAdapter<PlayList>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayList value) {
        // Deletion matches on id alone, so any PlayList with the same id removes the row, whatever
        // its name.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void bulkInsert(PlayList... playLists) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayList.insert(playLists);
      // Marking success before endTransaction is what commits; if insert throws, this is skipped
      // and the whole batch is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlayList... playLists) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayList.handleMultiple(playLists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlayList> getAll() {
    final String _sql = "SELECT * FROM playlist ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, so the loop does not depend on the column order
      // of SELECT *; a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<PlayList> _result = new ArrayList<PlayList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayList _item;
        _item = new PlayList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
