/*
 * Lists the rating bar's styleable attribute ids: whether background stars are filled, plus a tint
 * and a tint mode each for the indeterminate, progress background, progress and secondary progress
 * parts.
 */
package ui.ratingbar;

import recover.restore.undelete.photo.video.file.R;

public final class StyleAttrs {

    public static final int[] attrs = new int[]{
            R.attr.mrb_fillBackgroundStars,
            R.attr.mrb_indeterminateTint,
            R.attr.mrb_indeterminateTintMode,
            R.attr.mrb_progressBackgroundTint,
            R.attr.mrb_progressBackgroundTintMode,
            R.attr.mrb_progressTint,
            R.attr.mrb_progressTintMode,
            R.attr.mrb_secondaryProgressTint,
            R.attr.mrb_secondaryProgressTintMode
    };
}
