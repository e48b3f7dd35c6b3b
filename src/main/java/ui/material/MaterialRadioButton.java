/*
 * A radio button that can tint its button from the current theme. The flag comes from styled
 * attribute 0, defaulting to false. On attach, the theme tint is applied only if the flag is set
 * and no tint is set yet. The four-state tint list is built once on first use and then reused from
 * tintList.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import app.util2.ActivityUtils;

import recover.restore.undelete.photo.video.file.R;

import res.Styleables;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * A minus sign means the state must be absent. The four rows cover every enabled/checked
     * combination, so any state matches exactly one row; each row lines up with the color of the
     * same index.
     */
    public static final int[][] STATES = new int[][]{
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(
                MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        // After super wraps the context with the material theme overlay, getContext returns the
        // wrapped one, so the attributes below resolve against that overlay.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        Styleables.MATERIAL_RADIO_BUTTON,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        useMaterialThemeColors = a.getBoolean(0, false);

        // The TypedArray must be recycled after reading; the flag has already been copied out.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built only once, so theme colors are read at first use and later theme changes are not
        // picked up by this instance.
        if (tintList == null) {
            int colorControlActivated =
                    ActivityUtils.getThemeColor(this, R.attr.colorControlActivated);
            int colorOnSurface = ActivityUtils.getThemeColor(this, R.attr.colorOnSurface);
            int colorSurface = ActivityUtils.getThemeColor(this, R.attr.colorSurface);

            int[] colors = new int[STATES.length];
            // Each entry matches the STATES row with the same index. Enabled-checked uses
            // colorControlActivated with factor 1; enabled-unchecked uses colorOnSurface with .54;
            // both disabled rows use colorOnSurface with .38. Every entry is blended with
            // colorSurface.
            colors[0] = ActivityUtils.blendColors(1f, colorSurface, colorControlActivated);
            colors[1] = ActivityUtils.blendColors(.54f, colorSurface, colorOnSurface);
            colors[2] = ActivityUtils.blendColors(.38f, colorSurface, colorOnSurface);
            colors[3] = ActivityUtils.blendColors(.38f, colorSurface, colorOnSurface);

            tintList = new ColorStateList(STATES, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped when a button tint is already set, so a tint given another way is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the tint, leaving the button drawable's own colors.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
