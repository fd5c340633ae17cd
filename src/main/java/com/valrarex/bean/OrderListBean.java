/*
 * Holds one response listing lesson orders: data is a list of rows, each an order with its coach,
 * time, school and booking kind. The fields are private, with only getters and no setters or
 * constructor, so only reflection can fill them, and their names are the keys that whatever fills
 * them must match.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The student's lesson orders.
 */
public class OrderListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order row. status and reserveType are kept as text, so a caller must parse them and cope
     * with null before comparing them as numbers.
     */
    public static class DataBean {
        private String lessonOrderId;
        private String teacherId;
        private String name;
        /** numeric */
        private String status;
        private SchoolBean school;
        private String date;
        private String startTime;
        private String endTime;
        private String course;
        private String headImg;
        /** numeric */
        private String reserveType;
        private String reserveInfo;
        private String phone;

        public String getLessonOrderId() {
            return lessonOrderId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public String getDate() {
            return date;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCourse() {
            return course;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getReserveType() {
            return reserveType;
        }

        public String getReserveInfo() {
            return reserveInfo;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Holds only the school name; when school is null, getSchool() returns null, so check it
         * before calling getName().
         */
        public static class SchoolBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
