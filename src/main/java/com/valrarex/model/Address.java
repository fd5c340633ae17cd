/*
 * Holds a place's name and coordinates; SearchLocationFragment fills it from an AMap Tip's name
 * and point and posts it on the EventBus.
 */
package com.valrarex.model;

/**
 * A picked place, also posted as an event.
 */
public class Address {

    private String name;
    /**
     * Both coordinates are doubles in degrees, copied from the Tip's point.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
