// Stand-in for the OneSignal push SDK: accepts the start-up call chain and registers for nothing.
package com.onesignal;

import android.content.Context;

public class ah {

    /** Starts the call chain. */
    public static Builder b(Context context) {
        return new Builder();
    }

    /** How a notification shows. */
    public enum l {
        Notification
    }

    public static class Builder {
        public Builder a(l displayOption) {
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        /** Ends the chain: does nothing. */
        public void a() {
        }
    }
}
