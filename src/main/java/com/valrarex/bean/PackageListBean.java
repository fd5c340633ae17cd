/*
 * Lists lesson packages for sale, each with an id, a name and a price.
 */
package com.valrarex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lesson packages on sale.
 */
public class PackageListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so that one row can be passed whole through Java serialization. Every field is
     * a String, so no other type here needs to be Serializable.
     */
    public static class DataBean implements Serializable {
        private String classId;
        private String name;
        /** yuan */
        private String money;

        public String getClassId() {
            return classId;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
