/*
 * Holds the order for a discount package: title, amount and order_id as strings, plus a nested
 * CouponEntity with a number and a text. All values are plain fields behind getters and setters.
 */
package com.valrarex.model;

/**
 * A discount package's order.
 */
public class Combo {

    private String title;
    /**
     * A string, so any arithmetic on it needs parsing first.
     */
    private String amount;
    private String order_id;
    /**
     * Can be null when the source data has no coupon; callers read it through getCoupon.
     */
    private CouponEntity coupon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    /**
     * Static, so it is created without any Combo instance.
     */
    public static class CouponEntity {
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
}
