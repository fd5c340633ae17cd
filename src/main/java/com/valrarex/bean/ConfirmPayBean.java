/*
 * Maps the reply after paying: the order id and the reservation type.
 */
package com.valrarex.bean;

/**
 * The paid order.
 */
public class ConfirmPayBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** numeric */
        private String orderId;
        /**
         * An int here, while OrderDetailBean carries reserveType as a String.
         */
        private int reserveType;

        public String getOrderId() {
            return orderId;
        }

        public int getReserveType() {
            return reserveType;
        }
    }
}
