package com.valrarex.bean;

/**
 * Login (and sid refresh) answer: the session id.
 */
public class LoginBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sid;

        public String getSid() {
            return sid;
        }
    }
}
