// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
