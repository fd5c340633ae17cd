/*
 * Holds one page of a coach's appraisals. The data object carries the items and a hasMore value
 * for paging.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * A page of a coach's appraisals.
 */
public class AppraiseCoachBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AppraiseItemBean> evaluateList;
        /**
         * An int here, while CoachOrderBean carries hasMore as a String.
         */
        private int hasMore;

        public List<AppraiseItemBean> getEvaluateList() {
            return evaluateList;
        }

        public int getHasMore() {
            return hasMore;
        }
    }

    public static class AppraiseItemBean {
        private String content;
        /**
         * Kept as the server's text and not parsed here.
         */
        private String createdTime;
        /** int value */
        private String star;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getStar() {
            return star;
        }
    }
}
