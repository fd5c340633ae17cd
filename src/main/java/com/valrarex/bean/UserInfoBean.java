/*
 * Holds the student's profile: identity, contact details, picture, sex and licence codes, progress
 * and lessons left, all as strings.
 */
package com.valrarex.bean;

/**
 * The student's profile; kept in Hawk by LocalStorage.
 */
public class UserInfoBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Codes are kept as received: a value outside the documented ones is stored, not rejected, so
     * display code needs a fallback.
     */
    public static class DataBean {
        private String name;
        private String phone;
        /**
         * The identity card number is held as plain text in the bean.
         */
        private String idCard;
        private String headImg;
        /** "1" or "2" */
        private String sex;
        /** "C1" or "C2" */
        private String licenseType;
        /** numeric */
        private String schedule;
        /** numeric */
        private String lessonNum;
        /**
         * Kept as received, and null if absent.
         */
        private String reserveMsg;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSex() {
            return sex;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public String getReserveMsg() {
            return reserveMsg;
        }
    }
}
