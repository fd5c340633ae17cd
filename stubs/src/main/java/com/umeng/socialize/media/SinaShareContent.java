// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
