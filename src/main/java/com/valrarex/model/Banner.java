/*
 * Two-string bean for a home banner, its image and url, each with a getter and setter.
 */
package com.valrarex.model;

/**
 * A banner of the home screen.
 */
public class Banner {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
