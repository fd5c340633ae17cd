package com.valrarex.bean;

/**
 * What a web page asks to share (JSON from its share1 call).
 */
public class ShareBean {
    public String title;
    public String content;
    public String url;
    public String image;
}
