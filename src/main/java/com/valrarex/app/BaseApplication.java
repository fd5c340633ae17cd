package com.valrarex.app;

import com.valrarex.App;

/**
 * Application level that the activity/fragment screens read through static members.
 */
public class BaseApplication extends App {
}
