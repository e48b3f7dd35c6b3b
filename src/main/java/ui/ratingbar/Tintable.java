/*
 * Tint operations that TintedDrawable implements by rebuilding its colour filter.
 */
package ui.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable {

    void setTint(int color);

    void setTintList(ColorStateList colorStateList);

    void setTintMode(PorterDuff.Mode mode);
}
