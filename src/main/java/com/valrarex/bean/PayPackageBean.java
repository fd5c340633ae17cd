/*
 * Holds the id of the created package order as text, or null when data is absent.
 */
package com.valrarex.bean;

/**
 * The package order to pay.
 */
public class PayPackageBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
