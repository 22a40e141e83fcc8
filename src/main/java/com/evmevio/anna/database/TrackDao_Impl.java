/*
 * Implements TrackDao on top of Room. Every write goes through one of four statement adapters that
 * the constructor builds once. Every read takes a pooled RoomSQLiteQuery, runs it on the shared
 * RoomDatabase and turns each cursor row into a new Track. The insert and update adapters bind the
 * track table's eleven columns in one fixed order, and the queries read the same columns by name,
 * so a change to the table or to Track must be made in all those places together. Write methods
 * wrap their batch in a transaction so it lands whole or not at all. Delete and update match rows
 * by trackId, while reads filter by id, name, saved or playlist_id.
 */
package com.evmevio.anna.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.evmevio.anna.data.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set in the constructor, so an instance holds no state that changes
 * between calls; any limits on concurrent use come from the RoomDatabase it wraps.
 */
@SuppressWarnings("unchecked")
public class TrackDao_Impl extends TrackDao {
  /**
   * Shared database handle: each adapter is tied to it at construction, and every method uses it
   * for transactions and queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with the REPLACE conflict policy: when a new row clashes with an existing one
   * on a unique constraint, SQLite deletes the old row and writes the new one. Only bulkInsert
   * uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrack;

  /**
   * Insert adapter with the IGNORE conflict policy: a clashing row is skipped without error and
   * the stored row is kept. Only bulkInsertPlayList uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrack_1;

  /**
   * Deletes by trackId alone, so every row with that trackId is removed, whatever its id or
   * playlist_id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrack;

  /**
   * Rewrites all eleven columns of each row whose trackId equals the Track's trackId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrack;

  /**
   * Each adapter's createQuery gives its SQL, and its bind method fills the placeholders from one
   * Track, so placeholder positions and bind indexes must stay in step.
   */
  public TrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: 1 saved, 2 savedPath, 3 artist, 4 duration, 5 id, 6 name, 7
        // trackId, 8 urlAudio, 9 urlImage, 10 userId, 11 playlist_id. bind below uses these exact
        // indexes, and id is written from getId like any other column.
        return "INSERT OR REPLACE INTO `track`(`saved`,`savedPath`,`artist`,`duration`,`id`,`name`,`trackId`,`urlAudio`,`urlImage`,`userId`,`playlist_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        final int _tmp;
        // SQLite has no boolean type, so saved is stored as 1 for true and 0 for false; the read
        // methods turn it back with a != 0 test.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // A null String field is written as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getSavedPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSavedPath());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtist());
        }
        // Numeric fields go straight to bindLong with no null branch.
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTrackId());
        }
        if (value.getUrlAudio() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlAudio());
        }
        if (value.getUrlImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlImage());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        // playlist_id is the eleventh and last placeholder; adding a column means adding a
        // placeholder and a bind call here and in the two other full-row adapters.
        stmt.bindLong(11, value.getPlaylist_id());
      }
    };
    // This is a separate adapter from the REPLACE one because a statement's conflict clause is
    // fixed in its SQL text.
    this.__insertionAdapterOfTrack_1 = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bind order as the REPLACE adapter; only the conflict clause
        // differs.
        return "INSERT OR IGNORE INTO `track`(`saved`,`savedPath`,`artist`,`duration`,`id`,`name`,`trackId`,`urlAudio`,`urlImage`,`userId`,`playlist_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        final int _tmp;
        // This bind mirrors the REPLACE adapter line for line. The two must stay identical, or the
        // two insert paths would store the same Track differently.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getSavedPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSavedPath());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtist());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTrackId());
        }
        if (value.getUrlAudio() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlAudio());
        }
        if (value.getUrlImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlImage());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        stmt.bindLong(11, value.getPlaylist_id());
      }
    };
    // The delete adapter binds only the trackId, not the whole row.
    this.__deletionAdapterOfTrack = new EntityDeletionOrUpdateAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // A Track with a null trackId binds NULL here. Since trackId = NULL is never true in SQL,
        // such a Track deletes nothing.
        return "DELETE FROM `track` WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        if (value.getTrackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTrackId());
        }
      }
    };
    this.__updateAdapterOfTrack = new EntityDeletionOrUpdateAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement with an exception. Inside
        // bulkUpdate that skips setTransactionSuccessful, so the whole batch rolls back.
        // Placeholders 1 to 11 set the columns, and placeholder 12 is the trackId in the WHERE
        // clause.
        return "UPDATE OR ABORT `track` SET `saved` = ?,`savedPath` = ?,`artist` = ?,`duration` = ?,`id` = ?,`name` = ?,`trackId` = ?,`urlAudio` = ?,`urlImage` = ?,`userId` = ?,`playlist_id` = ? WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getSavedPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSavedPath());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtist());
        }
        stmt.bindLong(4, value.getDuration());
        // id is overwritten too. Updating a Track whose id differs from the stored row's id
        // changes that row's id, and if another row already holds that id under a unique
        // constraint, the update aborts.
        stmt.bindLong(5, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTrackId());
        }
        if (value.getUrlAudio() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlAudio());
        }
        if (value.getUrlImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlImage());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        stmt.bindLong(11, value.getPlaylist_id());
        // Placeholder 12 repeats trackId for the WHERE clause. Because SET writes the same
        // trackId, matched rows keep it. A null trackId matches no row, so the update does nothing
        // for that Track.
        if (value.getTrackId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTrackId());
        }
      }
    };
  }

  /**
   * Writes all given tracks in one transaction with REPLACE semantics, and an empty array commits
   * an empty transaction. If any insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the rows already written in this batch.
   */
  @Override
  public void bulkInsert(Track... tracks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrack.insert(tracks);
      // Marks the transaction for commit. It has to follow the last write, because endTransaction
      // commits only if this call was reached.
      __db.setTransactionSuccessful();
    } finally {
      // The finally block closes the transaction on both success and exception, committing or
      // rolling back as marked.
      __db.endTransaction();
    }
  }

  /**
   * Like bulkInsert but with IGNORE. For example, if a stored row has playlist_id 2 and the batch
   * carries a clashing row with playlist_id 5, the stored row keeps 2 and no error is raised.
   */
  @Override
  public void bulkInsertPlayList(Track... tracks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrack_1.insert(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the array delete below. Both run handleMultiple over the same delete adapter
   * inside one transaction, so a failure part-way leaves no rows deleted.
   */
  @Override
  public void delete(List<Track> tracks) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrack.handleMultiple(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves as the List form. Passing the same Track twice does no harm, because the second DELETE
   * finds no rows.
   */
  @Override
  public void delete(Track... tracks) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrack.handleMultiple(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each track by trackId in one transaction. A Track whose trackId has no stored row
   * changes nothing and raises no error; only a constraint clash aborts and rolls back the batch.
   */
  @Override
  public void bulkUpdate(Track... tracks) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTrack.handleMultiple(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row as a new Track, highest id first. An empty table gives an empty list, not
   * null.
   */
  @Override
  public List<Track> getAll() {
    // Descending id order: stored ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM track  ORDER BY id DESC";
    // acquire takes a statement from Room's pool, sized here for zero arguments. It must be handed
    // back with release once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // By default Room rejects this call on the main thread, so callers run reads in the background
    // unless main-thread queries were enabled when the database was built.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws IllegalArgumentException before any row
      // is read.
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      // Capacity is set to the row count, so the list does not grow while it fills.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      // The cursor starts before the first row, so the loop reads each row once and ends at once
      // on an empty result.
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        final int _tmp;
        // Any non-zero stored value reads as true: 1 and 2 both give saved = true, and only 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _item.setSaved(_tmp != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _item.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _item.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _item.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.setPlaylist_id(_tmpPlaylistId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen whether the method
      // returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds rows whose name or artist matches the given LIKE pattern, highest id first. The string
   * is used as is, so the caller supplies any % or _ wildcards. For example, %rock% matches names
   * containing rock, while rock alone matches only an exact name or artist, ignoring ASCII case
   * under SQLite's default LIKE.
   */
  @Override
  public List<Track> getSearch(String string) {
    final String _sql = "SELECT * FROM track WHERE name LIKE ? OR artist LIKE ?  ORDER BY id DESC";
    // Two argument slots, because the same string is bound once for name and once for artist.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null string binds NULL, and LIKE NULL is never true, so the result is an empty list.
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    _argIndex = 2;
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      // Rows are mapped field by field as in getAll. A column added to Track has to be read in
      // each of the six query methods.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _item.setSaved(_tmp != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _item.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _item.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _item.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.setPlaylist_id(_tmpPlaylistId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the tracks whose playlist_id equals id, highest id first; an id with no rows yields an
   * empty list.
   */
  @Override
  public List<Track> getPlayList(int id) {
    // The comparison is a plain =, so passing 0 returns the rows whose playlist_id was stored as
    // 0.
    final String _sql = "SELECT * FROM track WHERE playlist_id =?  ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id widens to long with no change in value.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _item.setSaved(_tmp != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _item.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _item.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _item.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.setPlaylist_id(_tmpPlaylistId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose saved flag matches, highest id first.
   */
  @Override
  public List<Track> getSaved(boolean saved) {
    final String _sql = "SELECT * FROM track  WHERE saved =? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is encoded as 1 or 0, the same way the adapters write it, so getSaved(true) matches
    // rows stored with saved = 1.
    _tmp = saved ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        // A second name is needed because _tmp already holds the bound argument in this scope.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _item.setSaved(_tmp_1 != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _item.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _item.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _item.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.setPlaylist_id(_tmpPlaylistId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose name equals name exactly and whose saved flag matches, or null
   * when none does. With no ORDER BY, SQLite decides which of several matching rows comes first.
   */
  @Override
  public Track getTrack(String name, boolean saved) {
    final String _sql = "SELECT * FROM track  WHERE name =? AND saved =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds NULL, so name = NULL matches nothing and the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = saved ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final Track _result;
      // moveToFirst is false on an empty cursor, which leads to the null result. Only the first
      // row is mapped, even if more rows match.
      if(_cursor.moveToFirst()) {
        _result = new Track();
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _result.setSaved(_tmp_1 != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _result.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _result.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _result.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.setPlaylist_id(_tmpPlaylistId);
      } else {
        // No matching row: callers must be ready for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by id and returns a new Track on each call, or null when no row has that id.
   */
  @Override
  public Track getTrack(int id) {
    // The query has no ORDER BY, so if several rows shared an id, SQLite would decide which one is
    // mapped.
    final String _sql = "SELECT * FROM track  WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("saved");
      final int _cursorIndexOfSavedPath = _cursor.getColumnIndexOrThrow("savedPath");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfUrlAudio = _cursor.getColumnIndexOrThrow("urlAudio");
      final int _cursorIndexOfUrlImage = _cursor.getColumnIndexOrThrow("urlImage");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final Track _result;
      // Single-row form of the mapping loop in getAll; at most one row is read.
      if(_cursor.moveToFirst()) {
        _result = new Track();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _result.setSaved(_tmp != 0);
        final String _tmpSavedPath;
        _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
        _result.setSavedPath(_tmpSavedPath);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpUrlAudio;
        _tmpUrlAudio = _cursor.getString(_cursorIndexOfUrlAudio);
        _result.setUrlAudio(_tmpUrlAudio);
        final String _tmpUrlImage;
        _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
        _result.setUrlImage(_tmpUrlImage);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.setPlaylist_id(_tmpPlaylistId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as the list queries, so callers receive a built Track or null and never
      // handle the cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
