package styles;

import recover.restore.undelete.photo.video.file.R;

/**
 * Attribute sets read by the app's own views.
 */
public final class Styleables {

    /**
     * CheckBox: index 0 the selected drawable, index 1 the unselected one.
     */
    public static final int[] CheckBox = R.styleable.CheckBox;

    /**
     * Not instantiable; it only holds attribute arrays.
     */
    private Styleables() {
    }
}
