/*
 * Holds one message-centre entry as a plain bean: an int type code and its text content, each read
 * and written through accessors.
 */
package com.valrarex.model;

/**
 * A message of the message centre.
 */
public class Notification {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
