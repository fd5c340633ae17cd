/*
 * Pairs an int order id with a CouponEntity that stays null until set; DiscountPackage holds one
 * of these.
 */
package com.valrarex.model;

public class PackageOrder {

    private int order_id;
    private CouponEntity coupon;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

}
