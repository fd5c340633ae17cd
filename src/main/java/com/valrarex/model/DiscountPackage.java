/*
 * Carries the display and pricing data of one package for a city, plus an optional PackageOrder;
 * each method only stores or returns a field.
 */
package com.valrarex.model;

public class DiscountPackage {

    private String id;
    /**
     * city is an int code and city_name its text. They are set separately and never checked
     * against each other.
     */
    private int city;
    private String ad_img;
    private String background_img;
    private String intro;
    /**
     * price is a double, but high_price and low_price are strings, so comparing them with price
     * requires parsing by the caller.
     */
    private double price;
    private String high_price;
    private String low_price;
    private String status;
    private String city_name;
    /**
     * buy is an int that reads 0 when never set.
     */
    private int buy;
    private String title;

    /**
     * packageOrder stays null until setPackageOrder is called, and the getter returns that same
     * instance, so a caller must check for null before reading its order_id or coupon.
     */
    private PackageOrder packageOrder;

    public PackageOrder getPackageOrder() {
        return packageOrder;
    }

    public void setPackageOrder(PackageOrder packageOrder) {
        this.packageOrder = packageOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setHigh_price(String high_price) {
        this.high_price = high_price;
    }

    public void setLow_price(String low_price) {
        this.low_price = low_price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getId() {
        return id;
    }

    public int getCity() {
        return city;
    }

    public String getAd_img() {
        return ad_img;
    }

    public String getBackground_img() {
        return background_img;
    }

    public String getIntro() {
        return intro;
    }

    public double getPrice() {
        return price;
    }

    public String getHigh_price() {
        return high_price;
    }

    public String getLow_price() {
        return low_price;
    }

    public String getStatus() {
        return status;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getBuy() {
        return buy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
