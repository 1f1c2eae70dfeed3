// Stand-in for the Google Mobile Ads SDK: serves no ad, so only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Never called here. */
    public void onAdLoaded() {
    }

    /** Called, posted to the main thread, after each load: no ad is available. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
