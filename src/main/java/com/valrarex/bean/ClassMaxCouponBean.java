/*
 * Holds the single best-coupon reply for a package: its id and its amount.
 */
package com.valrarex.bean;

/**
 * The best coupon for a package.
 */
public class ClassMaxCouponBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String couponId;
        /**
         * Text, not a number, so callers parse it before doing arithmetic.
         */
        private String couponMoney;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponMoney() {
            return couponMoney;
        }
    }
}
