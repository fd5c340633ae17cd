/*
 * Holds an id, a barcode, a goodname string and a double price, with only field accessors.
 */
package com.valrarex.model;

public class ScanResult {

    private String id;
    private String barcode;
    private String goodname;
    /**
     * Reads 0.0 when never set.
     */
    private double price;

    public void setId(String id) {
        this.id = id;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getGoodname() {
        return goodname;
    }

    public double getPrice() {
        return price;
    }
}
