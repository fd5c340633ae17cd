/*
 * Response type that adds a list of city entries to the BaseResponse fields.
 */
package com.valrarex.bean;

import java.util.List;

public class CityBean extends BaseResponse {

    private List<CityDataBean> data;

    public List<CityDataBean> getData() {
        return data;
    }

    public void setData(List<CityDataBean> data) {
        this.data = data;
    }
}
