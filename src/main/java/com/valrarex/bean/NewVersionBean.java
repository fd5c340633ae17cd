/*
 * Maps the version-check reply into one data object; nothing here compares versions, so callers do
 * that themselves.
 */
package com.valrarex.bean;

/**
 * Latest app version: notes, version name, apk URL and the force-update flag (1 = forced).
 */
public class NewVersionBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String version;
        private String appUrl;
        /**
         * Compare it with 1, the forced value named in the class note.
         */
        private int forceUpdate;

        public String getContent() {
            return content;
        }

        public String getVersion() {
            return version;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
