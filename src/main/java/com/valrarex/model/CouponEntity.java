package com.valrarex.model;

/**
 * The coupons usable on an order: how many, and a text about them.
 */
public class CouponEntity {

    private int number;
    private String text;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
