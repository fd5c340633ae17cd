package com.valrarex.bean;

/**
 * The warning shown before an order is cancelled.
 */
public class CancelBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String alert;

        public String getAlert() {
            return alert;
        }
    }
}
