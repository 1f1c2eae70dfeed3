// Replacement for the rating-dialog library: called by RatingDialog's "Later" button.
package app.rating.dialog;

public interface OnNegativeListener {
    void onNegative(int id);
}
