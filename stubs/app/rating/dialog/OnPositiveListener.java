// Replacement for the rating-dialog library: called by RatingDialog's "Rate" button.
package app.rating.dialog;

public interface OnPositiveListener {
    void onPositive(int id);
}
