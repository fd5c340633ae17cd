/*
 * Holds one coach tag as a mutable bean: a string id, the tag_name text and an int used value,
 * each read and written through plain accessors.
 */
package com.valrarex.model;

/**
 * A tag on a coach.
 */
public class Tag {

    private String id;
    private String tag_name;
    private int used;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
