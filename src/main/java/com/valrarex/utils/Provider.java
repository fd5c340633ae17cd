/*
 * Lazily creates one Gson instance and returns that same instance to every caller.
 */
package com.valrarex.utils;

import com.google.gson.Gson;

/**
 * @desc:对象提供类
 */
public class Provider {
    private Provider() {
    }

    private static Gson gson = null;

    public static Gson provideGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
