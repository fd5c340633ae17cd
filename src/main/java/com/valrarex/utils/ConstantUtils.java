/*
 * Holds the server URLs; the news-category and photo-list endpoints both add paths to the shared
 * base URL.
 */
package com.valrarex.utils;

public class ConstantUtils {


    public static final String base_url = "http://192.168.20.61:8080/zhbj";

    //新闻中心url
    public static final String newscenter_url = base_url+ "/categories.json";
    //组图url
    public static final String photos_url = base_url + "/photos/photos_1.json";

}
