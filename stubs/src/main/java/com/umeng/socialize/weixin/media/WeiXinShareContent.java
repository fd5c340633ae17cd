// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
