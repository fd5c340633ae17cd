/*
 * Holds a single comment's from_uid, rating, text and creation time through plain accessors with
 * no checks.
 */
package com.valrarex.model;

public class Comment {
    private int from_uid;
    /**
     * rate is a float here, while CoachDetail and Course keep rate as a String, so values moving
     * between them need conversion.
     */
    private float rate;
    private String content;
    private long create_time;

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public float getRate() {
        return rate;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
