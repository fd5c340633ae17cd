/*
 * Wraps one CouponListBean coupon item, set once in the constructor and returned unchanged by
 * getData.
 */
package com.valrarex.event;

import com.valrarex.bean.CouponListBean;

public class CouponEvent {

    private CouponListBean.DataBean.CouponItemBean data;

    public CouponEvent(CouponListBean.DataBean.CouponItemBean data) {
        this.data = data;
    }

    public CouponListBean.DataBean.CouponItemBean getData() {
        return data;
    }
}
