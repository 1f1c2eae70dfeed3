// Replacement for the custom-toast library: shows the text as a plain android.widget.Toast.
package app.custom.toast;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
