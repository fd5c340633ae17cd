/*
 * Holds one coach row of the coach list: uid, avatar, name, class_hour, rate and distance, each
 * with a plain getter and setter.
 */
package com.valrarex.model;

/**
 * A coach in the coach list.
 */
public class Coach {

    private int uid;
    private String avatar;
    private String name;
    /**
     * A string, not a number, so it is shown as given.
     */
    private String class_hour;
    /**
     * A float, so it can hold fractional values such as 4.5.
     */
    private float rate;
    /**
     * An int; the unit is not set by this class.
     */
    private int distance;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClass_hour() {
        return class_hour;
    }

    public void setClass_hour(String class_hour) {
        this.class_hour = class_hour;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
