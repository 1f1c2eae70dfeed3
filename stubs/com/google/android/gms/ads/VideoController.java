// Stand-in for the Google Mobile Ads SDK: serves no ad, so no video callback is ever made.
package com.google.android.gms.ads;

public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Never called here. */
        public void onVideoEnd() {
        }
    }
}
