/*
 * Holds a name string and a value string, set and read through plain accessors with no checks.
 */
package com.obrino.gujarat_mahiti;

public class NamedPair {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
