package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the StartApp ads library, which is not served here: it shows no ads. */
public class d_2 {

    public static void b(Context context) {
    }

    public static void c(Activity activity) {
    }
}
