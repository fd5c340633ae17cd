/*
 * Holds an update offer as a bean: update_info is the text to show and apk_url is where the
 * package is fetched; both stay null until set.
 */
package com.valrarex.model;

/**
 * A newer app version.
 */
public class Version {

    private String update_info;
    private String apk_url;

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
