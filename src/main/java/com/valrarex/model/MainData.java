/*
 * Holds a city code with its name, two int counters bnum and snum, a text and a status, all set
 * and read through plain accessors.
 */
package com.valrarex.model;

public class MainData {

    private int city;
    private String city_name;
    /**
     * bnum and snum default to 0, so an unset counter and a real zero look the same to a reader.
     */
    private int bnum;
    private int snum;
    private String text;
    private String status;

    public void setCity(int city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setBnum(int bnum) {
        this.bnum = bnum;
    }

    public void setSnum(int snum) {
        this.snum = snum;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getBnum() {
        return bnum;
    }

    public int getSnum() {
        return snum;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }
    
}
