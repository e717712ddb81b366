package com.velroza.valentinesms.sms.rosedaysms2018.app;

import android.app.Application;
import android.util.Log;

/**
 * The application; screens report their names to it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * No analytics service is linked, so a screen view is logged.
     */
    public void trackScreenView(String screenName) {
        Log.i("MyApplication", "screen view: " + screenName);
    }
}
