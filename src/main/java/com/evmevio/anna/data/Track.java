/*
 * Holds one track's metadata, audio and image URLs and local download state, and serves both as a
 * row of the Room track table and as a Serializable value passed between screens. The string
 * trackId is the primary key, while the int id is not a key: the list queries sort by it and
 * getTrack(int) looks rows up by it. saved and savedPath describe a downloaded copy, and
 * playlist_id links the row to a PlayList.
 */
package com.evmevio.anna.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * A track from VK, the search pages or the database. Rows of the track table are keyed by
 * trackId; the fields are declared in the column order TrackDao_Impl binds.
 */
@Entity(tableName = "track")
public class Track implements Serializable {
    /**
     * SavedTrackListFragment lists only rows where this is true.
     */
    private boolean saved;
    // Never null by default, because the adapter and deleteTrack build a File from it.
    private String savedPath = "";
    private String artist;
    private int duration;
    private int id;
    private String name;
    /**
     * Two tracks with the same trackId share one row, so an insert with REPLACE overwrites the
     * earlier row and one with IGNORE keeps it.
     */
    @PrimaryKey
    @NonNull
    private String trackId;
    private String urlAudio;
    private String urlImage;
    private String userId;
    /**
     * Stored as a NOT NULL integer, so a track never put in a playlist keeps 0 and would match
     * getPlayList(0).
     */
    private int playlist_id;

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;
    }
}
