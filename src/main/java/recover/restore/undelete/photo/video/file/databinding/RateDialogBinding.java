/*
 * Gives the rate dialog typed access to its title, star bar and its cancel and submit buttons.
 * inflate builds the layout and hands it to bind, which finds each child by id through find before
 * the private constructor stores them. A binding therefore exists only when all four views are
 * present, and getRoot returns the outer LinearLayout.
 */
package recover.restore.undelete.photo.video.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import recover.restore.undelete.photo.video.file.R;
import ui.ratingbar.StarRatingBar;

/**
 * View binding of layout/rate_dialog: the title, the stars and the two buttons of the rate dialog.
 */
public final class RateDialogBinding {
    private final LinearLayout rootView;

    public final TextView titleTextView;
    public final StarRatingBar ratingBar;
    public final Button cancelButton;
    public final Button submitButton;

    private RateDialogBinding(LinearLayout rootView, TextView titleTextView, StarRatingBar ratingBar,
                              Button cancelButton, Button submitButton) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.ratingBar = ratingBar;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RateDialogBinding inflate(LayoutInflater inflater) {
        // The root is inflated with no parent and left unattached, for the caller to place.
        return bind(inflater.inflate(R.layout.rate_dialog, null, false));
    }

    /**
     * A missing view throws a NullPointerException naming its id.
     */
    public static RateDialogBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException. Missing ids are checked in
        // argument order, so the first one absent is the one reported.
        return new RateDialogBinding((LinearLayout) rootView,
                find(rootView, R.id.title_text_view),
                find(rootView, R.id.rating_bar),
                find(rootView, R.id.cancel_button),
                find(rootView, R.id.submit_button));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
