/*
 * Maps the period order shown before it is confirmed: the booked lessons, each with its own price,
 * the total and the coupon applied. All amounts are yuan held as strings, so they must be parsed
 * before they can be added.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The period order to confirm: lessons and money (yuan).
 */
public class ConfirmOrderPeriodBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseItemBean> courseList;
        /**
         * Kept as sent; this class does not add up the per-lesson money values to check it.
         */
        private String totalMoney;
        private String couponId;
        /**
         * The coupon's amount, paired with couponId.
         */
        private String couponMoney;

        public List<CourseItemBean> getCourseList() {
            return courseList;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public static class CourseItemBean {
            private String date;
            private String startTime;
            private String endTime;
            /**
             * Price of this one lesson, in yuan, as text.
             */
            private String money;

            public String getDate() {
                return date;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
