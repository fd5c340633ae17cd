/*
 * Lists the coaches matched to a paid package order, with the time, the schools, the rating and
 * the students sharing each booking. Its DataBean is also the base of SuccessPeriodBean.DataBean,
 * so any field added or renamed here changes the period rows too.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The coaches matched to a paid package order.
 */
public class SuccessPackageBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Not final, and extended by the period row, which adds payMoney; code that expects this type
     * also accepts a period row.
     */
    public static class DataBean {
        /** numeric */
        private String teacherId;
        private String name;
        private String date;
        private String dateType;
        private String startTime;
        private String endTime;
        private String headImg;
        private String teacherAge;
        /**
         * A coach may list several schools, and each entry holds only a name.
         */
        private List<SchoolsBean> schools;
        /** int value */
        private String star;
        private String reserveType;
        private String reserveInfo;
        /**
         * Holds the other students on the booking. It is null when the response omits it, so check
         * it before iterating.
         */
        private List<StudentInfoBean> studentInfo;

        public String getTeacherId() {
            return teacherId;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getDateType() {
            return dateType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTeacherAge() {
            return teacherAge;
        }

        public List<SchoolsBean> getSchools() {
            return schools;
        }

        public String getStar() {
            return star;
        }

        public String getReserveType() {
            return reserveType;
        }

        public String getReserveInfo() {
            return reserveInfo;
        }

        public List<StudentInfoBean> getStudentInfo() {
            return studentInfo;
        }

        public static class SchoolsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * A separate type from OrderResultBean's StudentInfoBean, although both hold a name and an
         * image, so the two are not interchangeable.
         */
        public static class StudentInfoBean {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
