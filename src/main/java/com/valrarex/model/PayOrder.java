/*
 * Holds the payment data of one pending order as a mutable bean; the fields are set separately,
 * and nothing here ties usingCoupon to couponId or couponAmount, so callers keep them consistent.
 */
package com.valrarex.model;

/**
 * An order waiting to be paid (kept on the device only).
 */
public class PayOrder {

    private int orderId;
    /**
     * The amount is a double in yuan, while couponAmount below is a whole int.
     */
    private double amount;
    private int addressId;
    private int couponId;
    private boolean usingCoupon;
    private int couponAmount;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public boolean isUsingCoupon() {
        return usingCoupon;
    }

    public void setUsingCoupon(boolean usingCoupon) {
        this.usingCoupon = usingCoupon;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }
}
