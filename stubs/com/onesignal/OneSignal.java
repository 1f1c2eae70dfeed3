// Stand-in for the OneSignal push SDK: accepts the start-up call chain and registers for nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** Starts the call chain. */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** How a notification shows while the app is in focus. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Ends the chain: does nothing. */
        public void init() {
        }
    }
}
