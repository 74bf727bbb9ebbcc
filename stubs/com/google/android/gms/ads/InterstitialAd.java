/*
 * Stand-in for the interstitial ad of Google Mobile Ads, which no registry here serves: ad
 * services are not rebuilt, so an ad never loads and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd {

    /**
     * loadAd here runs with or without this id; Google Mobile Ads throws when loadAd comes before
     * setAdUnitId.
     */
    private String adUnitId;

    /** Makes the ad for the context. */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad; none ever loads. */
    public void loadAd(AdRequest request) {
    }

    /** Returns false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, as no ad is loaded. */
    public void show() {
    }
}
