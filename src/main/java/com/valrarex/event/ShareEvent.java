/*
 * Wraps one ShareBean, set at construction and returned unchanged by getShareBean.
 */
package com.valrarex.event;

import com.valrarex.bean.ShareBean;

public class ShareEvent {

    private ShareBean shareBean;

    public ShareEvent(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }
}
