package ui.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Rating bar whose stars are drawn by RatingDrawable. Attribute 0 of StyleAttrs says whether the
 * background stars are filled; the drawable's tile count follows the number of stars.
 */
public class StarRatingBar extends AppCompatRatingBar {

    private RatingDrawable drawable;

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute 0 is read before the drawable exists. The finally block returns the TypedArray
        // even if the read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.attrs, 0, 0);
        boolean fillBackgroundStars;
        try {
            fillBackgroundStars = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        drawable = new RatingDrawable(context, fillBackgroundStars);
        // Set here because the super constructor's setNumStars ran while drawable was null.
        drawable.setTileCount(getNumStars());
        setProgressDrawable(drawable);
    }

    /**
     * The super constructor sets the number of stars before the drawable exists.
     */
    @Override
    public synchronized void setNumStars(int numStars) {
        super.setNumStars(numStars);
        // Null only while the super constructor runs.
        if (drawable != null) {
            drawable.setTileCount(numStars);
        }
    }
}
