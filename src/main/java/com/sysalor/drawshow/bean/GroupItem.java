/*
 * Immutable heading label: the name is fixed in the constructor and only read afterwards.
 */
package com.sysalor.drawshow.bean;

/**
 * A category heading of the download list.
 */
public class GroupItem {

    private String name;

    public GroupItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
