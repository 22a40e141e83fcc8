/*
 * Declares the reads and writes that the fragments and activities use on the track table; every
 * list query returns rows with the highest id first.
 */
package com.evmevio.anna.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.evmevio.anna.data.Track;

import java.util.List;

/**
 * Queries on the track table. Saved tracks and playlist members are rows of the same table.
 */
@Dao
public abstract class TrackDao {

    /**
     * REPLACE overwrites an existing row with the same trackId, so saving a track again updates
     * that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void bulkInsert(Track... tracks);

    /**
     * IGNORE leaves an existing row with the same trackId untouched, so adding a track to a
     * playlist neither overwrites a saved copy nor moves it out of another playlist.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void bulkInsertPlayList(Track... tracks);

    @Delete
    public abstract void delete(List<Track> tracks);

    @Delete
    public abstract void delete(Track... tracks);

    @Update
    public abstract void bulkUpdate(Track... tracks);

    @Query("SELECT * FROM track  ORDER BY id DESC")
    public abstract List<Track> getAll();

    /**
     * The caller supplies any % wildcards; the same string is matched against both name and
     * artist.
     */
    @Query("SELECT * FROM track WHERE name LIKE :string OR artist LIKE :string  ORDER BY id DESC")
    public abstract List<Track> getSearch(String string);

    @Query("SELECT * FROM track WHERE playlist_id =:id  ORDER BY id DESC")
    public abstract List<Track> getPlayList(int id);

    @Query("SELECT * FROM track  WHERE saved =:saved ORDER BY id DESC")
    public abstract List<Track> getSaved(boolean saved);

    /**
     * Returns a single row or null; when several saved rows share a name, the query does not fix
     * which one is returned.
     */
    @Query("SELECT * FROM track  WHERE name =:name AND saved =:saved")
    public abstract Track getTrack(String name, boolean saved);

    @Query("SELECT * FROM track  WHERE id =:id")
    public abstract Track getTrack(int id);
}
