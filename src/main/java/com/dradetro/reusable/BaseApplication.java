package com.dradetro.reusable;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

/**
 * The in-house library's Application: keeps the application context and sets up Hawk and Logger
 * once, before any storage or request is touched.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(this).build();
        Logger.init(getPackageName());
    }

    public static Context getContext() {
        return context;
    }
}
