package com.evmevio.anna.data;

/**
 * A search category: its caption and the address of its page.
 */
public class Type {
    private String name;
    private String url;

    public Type(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
