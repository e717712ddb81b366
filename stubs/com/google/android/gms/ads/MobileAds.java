package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads library, which is not served here: it shows no ads. */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
