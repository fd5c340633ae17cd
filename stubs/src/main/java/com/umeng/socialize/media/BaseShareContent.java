// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
// Common base of the platforms' share contents.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String content, title, targetUrl;
    public UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }
}
