package com.valrarex.bean;

/**
 * One served city of the city list.
 */
public class CityDataBean {

    private String cityId;
    private String name;

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
