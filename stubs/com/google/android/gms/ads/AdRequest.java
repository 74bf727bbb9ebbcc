/*
 * Stand-in for the ad request of Google Mobile Ads, which no registry here serves: an empty
 * request.
 */
package com.google.android.gms.ads;

/** An ad request. */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builder of an ad request. */
    public static final class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
