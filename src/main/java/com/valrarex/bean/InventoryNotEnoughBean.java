/*
 * Response whose data is a string array, with a static helper that parses such a response from
 * JSON through Gson.
 */
package com.valrarex.bean;

import com.google.gson.Gson;

public class InventoryNotEnoughBean extends BaseResponse {

    public String[] data;


    /**
     * Builds a new Gson on every call.
     */
    public static InventoryNotEnoughBean fromJson(String json) {
      Gson gson=new Gson();
        InventoryNotEnoughBean inventoryNotEnoughBean = gson.fromJson(json, InventoryNotEnoughBean.class);
        return inventoryNotEnoughBean;
    }
}
