package com.valrarex.app;

import com.valrarex.App;
import com.valrarex.activity.HomeActivity;

/**
 * Application level that the activity/fragment screens read through static members.
 */
public class BaseApplication extends App {

    private static HomeActivity homeActivity;

    /** The running home screen (set by HomeActivity when it is created). */
    public static void setHomeActivity(HomeActivity activity) {
        homeActivity = activity;
    }
}
