/*
 * Holds a city's banner list; each entry gives an id, an image URL, a redirect URL and a name.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * Banner (ad) list of a city.
 */
public class Banner extends BaseResponse {

    /**
     * A JSON array, unlike the object-valued data field of the other responses here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bannerId;
        private String imgUrl;
        private String redirectUrl;
        private String name;

        public String getBannerId() {
            return bannerId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getName() {
            return name;
        }
    }
}
