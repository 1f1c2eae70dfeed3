// Stand-in for the OneSignal push SDK: accepts the start-up call chain and registers for nothing.
package com.onesignal;

import android.content.Context;

public class ah {

    /** startInit(context). */
    public static Builder b(Context context) {
        return new Builder();
    }

    /** Notification display option. */
    public enum l {
        Notification
    }

    public static class Builder {
        /** inFocusDisplaying. */
        public Builder a(l displayOption) {
            return this;
        }

        /** unsubscribeWhenNotificationsAreDisabled. */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        /** init: does nothing. */
        public void a() {
        }
    }
}
