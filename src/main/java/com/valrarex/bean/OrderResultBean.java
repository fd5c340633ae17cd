/*
 * Lists the orders created by one payment. Each row gives the booking kind as text, a description
 * of the order, and the other students sharing it with their names and pictures. Values are
 * strings set by reflection.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The orders made by one payment, with their fellow students.
 */
public class OrderResultBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** numeric */
        private String reserveType;
        private String reserveInfo;
        private String orderDesc;
        /**
         * May be null if the response omits it, so check it before iterating.
         */
        private List<StudentInfoBean> studentInfo;

        public String getReserveType() {
            return reserveType;
        }

        public String getReserveInfo() {
            return reserveInfo;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public List<StudentInfoBean> getStudentInfo() {
            return studentInfo;
        }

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
