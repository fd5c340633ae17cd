/*
 * Maps the contract reply, which carries only the URL of the user's contract page.
 */
package com.valrarex.bean;

/**
 * The user's contract page.
 */
public class MyContractBean extends BaseResponse {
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
