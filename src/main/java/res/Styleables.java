package res;

import recover.restore.undelete.photo.video.file.R;

/**
 * Attribute arrays read with obtainStyledAttributes; a value's index in the TypedArray is its
 * position here.
 */
public final class Styleables {

    /**
     * Not instantiable; index order in each array must match the indexes callers read.
     */
    private Styleables() {
    }

    /**
     * MaterialRadioButton's attributes: 0 useMaterialThemeColors.
     */
    public static final int[] MATERIAL_RADIO_BUTTON = {R.attr.useMaterialThemeColors};
}
