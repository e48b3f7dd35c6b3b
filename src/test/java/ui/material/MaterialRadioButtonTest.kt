/*
 * Checks that MaterialRadioButton reads useMaterialThemeColors from its attributes and, with the
 * flag on, tints its button from the theme: colorControlActivated when enabled and checked, and
 * colorOnSurface blended over colorSurface when enabled and unchecked. With the flag off, it sets
 * no button tint list at all.
 */
package ui.material

import android.view.ContextThemeWrapper
import androidx.core.graphics.ColorUtils
import androidx.core.widget.CompoundButtonCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.color.MaterialColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import recover.restore.undelete.photo.video.file.R

@RunWith(RobolectricTestRunner::class)
class MaterialRadioButtonTest {
    @Test
    fun themeColoursTintTheButton() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build()
        val button = MaterialRadioButton(context, attrs)
        assertTrue(button.useMaterialThemeColors)

        // Calling the setter with the value already set must still leave a tint list in place,
        // because the next line reads it with a non-null assertion.
        button.setUseMaterialThemeColors(true)
        val tint = CompoundButtonCompat.getButtonTintList(button)!!
        val surface = MaterialColors.getColor(button, R.attr.colorSurface)
        val onSurface = MaterialColors.getColor(button, R.attr.colorOnSurface)
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        val unchecked = intArrayOf(android.R.attr.state_enabled)
        assertEquals(MaterialColors.getColor(button, R.attr.colorControlActivated), tint.getColorForState(checked, 0))
        // colorOnSurface at 54 % over colorSurface
        val blended = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(onSurface, Math.round(255 * .54f)), surface)
        // Worked alpha: 255 × 0.54 = 137.7, which rounds to 138 and is set on colorOnSurface
        // before it is composited over colorSurface.
        assertEquals(blended, tint.getColorForState(unchecked, 0))

        button.setUseMaterialThemeColors(false)
        assertNull(CompoundButtonCompat.getButtonTintList(button))
    }
}
