package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: ad events; no ad ever loads, so none is reported.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
