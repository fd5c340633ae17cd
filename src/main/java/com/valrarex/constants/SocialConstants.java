/*
 * Holds keys for two social sharing services as compile-time constants. Java inlines such
 * constants into the classes that use them, so changing one means recompiling those classes.
 */
package com.valrarex.constants;

/** Share keys (placeholders, like app.Constants.WX_APP_ID). */
public class SocialConstants {
	public static final String QQ_KEY = "YOUR_QQ_KEY";
	public static final String QQ_SECRET = "YOUR_QQ_SECRET";
	public static final String WX_KEY = "YOUR_WX_KEY";
	public static final String WX_SECRET = "YOUR_WX_SECRET";
}
