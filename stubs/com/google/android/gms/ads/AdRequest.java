package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads library, which is not served here: it shows no ads. */
public class AdRequest {

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
