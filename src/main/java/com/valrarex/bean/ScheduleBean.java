/*
 * Lists the student's courses, each with a name, a numeric status kept as text, and a course id.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The student's study progress: the state of each course.
 */
public class ScheduleBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CurrentBean> current;

        public List<CurrentBean> getCurrent() {
            return current;
        }

        /**
         * status must be parsed before any numeric comparison, and a null status makes
         * Integer.parseInt throw NumberFormatException.
         */
        public static class CurrentBean {
            private String name;
            /** numeric */
            private String status;
            private String courseId;

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getCourseId() {
                return courseId;
            }
        }
    }
}
