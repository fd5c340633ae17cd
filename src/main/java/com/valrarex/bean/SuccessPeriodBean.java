package com.valrarex.bean;

import java.util.List;

/**
 * The coaches matched to a paid period order.
 */
public class SuccessPeriodBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The package row plus the money paid.
     */
    public static class DataBean extends SuccessPackageBean.DataBean {
        private String payMoney;

        public String getPayMoney() {
            return payMoney;
        }
    }
}
