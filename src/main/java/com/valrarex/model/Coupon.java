/*
 * Holds one coupon: id, amount, title, a start and end time, and a selected flag.
 */
package com.valrarex.model;

/**
 * A coupon (times in seconds).
 */
public class Coupon {

    private int id;
    private int amount;
    /**
     * Seconds, like end; a span end minus start of 86400 is one day.
     */
    private long start;
    private long end;
    private String title;
    /**
     * hasSelected and isSelected both return this same flag; setSelected is its only writer.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
