/*
 * Holds a city name given at construction and exposes it read-only.
 */
package com.valrarex.event;

public class CityEvent {
    private String cityName;

    public CityEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
