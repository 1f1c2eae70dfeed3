// Replacement for the rating-dialog library: a plain AlertDialog with "Rate" and "Later" buttons.
package app.rating.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RatingDialog {
    private final Context context;
    private String title;
    private String message;
    private boolean cancelable = true;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    /** The second argument is accepted and unused. */
    public RatingDialog(Context context, String unused) {
        this.context = context;
    }

    public RatingDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RatingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public RatingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Accepted; this dialog has a single look. */
    public RatingDialog setStyle(int style) {
        return this;
    }

    public RatingDialog setOnPositiveListener(OnPositiveListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public RatingDialog setOnNegativeListener(OnNegativeListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /** Shows the dialog; each button passes id on to its listener. */
    public void show(final int id) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onPositive(id);
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onNegative(id);
                        }
                    }
                })
                .show();
    }
}
