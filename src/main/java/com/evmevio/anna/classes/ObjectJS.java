/*
 * Holds one mutable name/value string pair, used as a Headers entry.
 */
package com.evmevio.anna.classes;

import java.io.Serializable;

public class ObjectJS implements Serializable {
    public String name;
    public String value;

    public ObjectJS(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
