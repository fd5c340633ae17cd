/*
 * Lists the student's lesson coupons, each with a name, a lesson count, a description and an
 * expiry, all kept as text.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The student's lesson (period) coupons.
 */
public class PeriodCouponListBean extends BaseResponse {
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
            private String name;
            /**
             * Text, not a number, so parse it before any arithmetic and handle null when the key
             * is missing.
             */
            private String lessonNum;
            private String desc;
            /**
             * Held as the raw text received, with no format checked here, so compare expiries only
             * after parsing them.
             */
            private String expire;

            public String getName() {
                return name;
            }

            public String getLessonNum() {
                return lessonNum;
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
