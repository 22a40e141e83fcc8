/*
 * Declares insert, delete and list operations on the playlist table, which PlayListDao_Impl
 * implements.
 */
package com.evmevio.anna.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.evmevio.anna.data.PlayList;

import java.util.List;

/**
 * Queries on the local playlists.
 */
@Dao
public abstract class PlayListDao {

    /**
     * REPLACE means inserting a playlist whose id already exists overwrites its name instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void bulkInsert(PlayList... playLists);

    @Delete
    public abstract void delete(PlayList... playLists);

    /**
     * Highest id first, the same ordering the track queries use.
     */
    @Query("SELECT * FROM playlist ORDER BY id DESC")
    public abstract List<PlayList> getAll();
}
