/*
 * Carries a coupon choice over the event bus: a selected flag, the coupon id and its amount, each
 * set separately. CouponFragment sets all three when a row is tapped in pick mode.
 */
package com.valrarex.event;

/**
 * Posted when a coupon is picked for an order (or unpicked).
 */
public class OnCouponSelectedEvent {

    private boolean selected;
    private int couponId;
    /**
     * The amount is a whole number as the coupon model gives it; no unit conversion happens here.
     */
    private int couponAmount;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }
}
