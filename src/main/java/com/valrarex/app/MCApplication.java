package com.valrarex.app;

/**
 * The one Application of the manifest: it serves every screen of the app through its chain
 * (BaseApplication, App, the in-house library's BaseApplication).
 */
public class MCApplication extends BaseApplication {
}
