package com.evmevio.anna.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;

/**
 * The app's Room database. Room loads the generated AppDatabase_Impl by name.
 */
@Database(entities = {Track.class, PlayList.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TrackDao getTrackDao();

    public abstract PlayListDao getPlayListDao();
}
