/*
 * Lists the steps of one course, each with its name, its study state, a description of that state
 * and a status code.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The steps of one course.
 */
public class StudentProBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * All four values are strings, and status stays text, so "1" and " 1" are not equal under
     * String.equals.
     */
    public static class DataBean {
        private String step;
        private String studyStatus;
        private String studyStatusDes;
        /** "1" to "3" */
        private String status;

        public String getStep() {
            return step;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public String getStudyStatusDes() {
            return studyStatusDes;
        }

        public String getStatus() {
            return status;
        }
    }
}
