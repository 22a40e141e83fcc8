package com.evmevio.anna.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * A local playlist. Tracks point at it through their playlist_id.
 */
@Entity(tableName = "playlist")
public class PlayList implements Serializable {
    @PrimaryKey
    private int id;
    private String name;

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

    /**
     * The playlist dialog lists PlayList objects in an ArrayAdapter, which shows toString.
     */
    @Override
    public String toString() {
        return name;
    }
}
