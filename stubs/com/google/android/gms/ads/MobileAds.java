// Stand-in for the Google Mobile Ads SDK's initialise call: serves no ad, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Does nothing. */
    public static void initialize(Context context, String appId) {
    }
}
