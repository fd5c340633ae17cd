/*
 * Maps the student's coupon list. Each item gives an id, an amount in yuan, a name, a description
 * and an expiry, all as strings. Items also have a public no-argument constructor and setters for
 * id and money, so code can build or edit an item as well as read one from a reply.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The student's money coupons.
 */
public class CouponListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponItemBean> couponList;

        public List<CouponItemBean> getCouponList() {
            return couponList;
        }

        public static class CouponItemBean {
            private String couponId;
            /** yuan */
            private String money;
            private String name;
            private String desc;
            /**
             * Expiry as text; its format is not checked here.
             */
            private String expire;

            public CouponItemBean() {
            }

            public String getCouponId() {
                return couponId;
            }

            /**
             * Only id and money have setters; the other fields are read-only.
             */
            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getExpire() {
                return expire;
            }
        }
    }
}
