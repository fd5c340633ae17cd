/*
 * Carries the address of the uploaded avatar image as text in data.url.
 */
package com.valrarex.bean;

/**
 * The uploaded avatar.
 */
public class SaveAvatarBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
