package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads library, which is not served here: it shows no ads. */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
