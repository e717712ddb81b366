package com.velroza.valentinesms.sms.rosedaysms2018.app;

import android.content.Context;

/**
 * Made by Activity_fav with the application context; nothing else is called on it.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
    }
}
