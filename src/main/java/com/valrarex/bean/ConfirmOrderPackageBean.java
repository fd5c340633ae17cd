/*
 * Maps the package order shown before it is confirmed: the booked lessons, each a date with a
 * start and an end time, and the lesson count. Unlike ConfirmOrderPeriodBean, it carries no money
 * or coupon fields.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The package order to confirm: lessons.
 */
public class ConfirmOrderPackageBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseItemBean> courseList;
        /**
         * A count held as a string; it is not checked here against the size of courseList.
         */
        private String lessonNum;

        public List<CourseItemBean> getCourseList() {
            return courseList;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public static class CourseItemBean {
            private String date;
            private String startTime;
            private String endTime;

            public String getDate() {
                return date;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
