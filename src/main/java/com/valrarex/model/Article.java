/*
 * Plain bean holding an article's title and its content string, each with a getter and setter.
 */
package com.valrarex.model;

/**
 * An article (HTML content).
 */
public class Article {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
