// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {SINA, QZONE, WEIXIN, WEIXIN_CIRCLE}
