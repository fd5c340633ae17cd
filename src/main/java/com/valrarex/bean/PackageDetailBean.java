/*
 * Holds a package's promise texts and its fee breakdown as two lists, one of title/content pairs
 * and one of name/amount pairs.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * What a package promises and what its fee is made of.
 */
public class PackageDetailBean extends BaseResponse {
    /**
     * Public with no getter, unlike the other beans, so callers read the field directly and
     * renaming it breaks them at compile time.
     */
    public DataBean data;

    public static class DataBean {
        private List<CoursePromiseItem> content;
        private List<FeeDetailItem> moneyDetail;

        public List<CoursePromiseItem> getContent() {
            return content;
        }

        public List<FeeDetailItem> getMoneyDetail() {
            return moneyDetail;
        }
    }

    public static class CoursePromiseItem {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class FeeDetailItem {
        private String name;
        /**
         * The amount is text, so parse it before adding fees together.
         */
        private String money;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
