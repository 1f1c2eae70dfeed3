// Stand-in for the Google Mobile Ads SDK banner: a plain, empty view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no ad is served and no listener is set on this view. */
    public void loadAd(AdRequest adRequest) {
    }
}
