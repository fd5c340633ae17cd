/*
 * Carries an index, a pay type and one order's data, either period data or package data, with one
 * constructor for each kind. Each constructor sets only its own data field and leaves the other
 * one null.
 */
package com.valrarex.event;

import com.valrarex.bean.OrderListPackageBean;
import com.valrarex.bean.OrderListPeriodBean;

public class NewOrderDataEvent {

    private int index;

    private int payType;

    private OrderListPeriodBean.DataBean periodData;

    private OrderListPackageBean.DataBean packageData;

    /**
     * Calling this constructor leaves packageData null, so getPackageData returns null for such an
     * event.
     */
    public NewOrderDataEvent(int index, int payType, OrderListPeriodBean.DataBean periodData) {
        this.index = index;
        this.payType = payType;
        this.periodData = periodData;
    }

    public NewOrderDataEvent(int index, int payType, OrderListPackageBean.DataBean packageData) {
        this.index = index;
        this.payType = payType;
        this.packageData = packageData;
    }

    public int getIndex() {
        return index;
    }

    public int getPayType() {
        return payType;
    }

    public OrderListPeriodBean.DataBean getPeriodData() {
        return periodData;
    }

    public OrderListPackageBean.DataBean getPackageData() {
        return packageData;
    }
}
