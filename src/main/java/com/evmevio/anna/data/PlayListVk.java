package com.evmevio.anna.data;

import java.io.Serializable;

/**
 * A playlist of the VK account; the ids are sent back as they came from the playlists page.
 */
public class PlayListVk implements Serializable {
    private String id;
    private String name;
    private String owner_id;
    private String access_hash;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(String access_hash) {
        this.access_hash = access_hash;
    }
}
