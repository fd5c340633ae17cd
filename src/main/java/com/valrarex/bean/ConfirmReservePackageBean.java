/*
 * Maps the reply to reserving package slots; only the temporary order id comes back, as a string.
 */
package com.valrarex.bean;

/**
 * Reserved package slots: the temporary order.
 */
public class ConfirmReservePackageBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** numeric */
        private String tempOrderId;

        public String getTempOrderId() {
            return tempOrderId;
        }
    }
}
