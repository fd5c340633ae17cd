// Stand-in for xUtils 2 (not served by Maven Central).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
