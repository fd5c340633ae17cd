/*
 * Lists the student's pickup addresses, each with an id, its text, coordinates and a tag.
 */
package com.valrarex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The student's pickup addresses.
 */
public class UserWayListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so that an address can be passed whole. This works only because every field is
     * a String or a TagBean, and TagBean is itself Serializable.
     */
    public static class DataBean implements Serializable {
        private String addressId;
        private String address;
        /**
         * The coordinates are text, so parse them with Double.parseDouble before using them on a
         * map.
         */
        private String lat;
        private String lng;
        private TagBean tag;

        public String getAddressId() {
            return addressId;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public TagBean getTag() {
            return tag;
        }

        public static class TagBean implements Serializable {
            private String tagId;

            public String getTagId() {
                return tagId;
            }
        }
    }
}
