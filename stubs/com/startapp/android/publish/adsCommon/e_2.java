package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp ads library, which is not served here: it shows no ads. */
public class e_2 {
}
