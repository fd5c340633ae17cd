/*
 * Holds one UserWayListBean.DataBean, set only in the constructor and read back through getData.
 */
package com.valrarex.event;

import com.valrarex.bean.UserWayListBean;

public class AddressEvent{

    private UserWayListBean.DataBean data;

    public AddressEvent(UserWayListBean.DataBean data) {
        this.data = data;
    }

    public UserWayListBean.DataBean getData() {
        return data;
    }
}
