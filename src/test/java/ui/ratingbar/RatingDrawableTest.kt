/*
 * Checks how RatingDrawable and TileDrawable repeat a star. A rating layer with a tile count fits
 * that many stars across its bounds, while a bare TileDrawable repeats the star at its own width.
 * The Star stub records the left edge of each copy it is asked to draw.
 */
package ui.ratingbar

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recover.restore.undelete.photo.video.file.R

@RunWith(RobolectricTestRunner::class)
class RatingDrawableTest {
    /** A 36 x 36 star that notes where each copy is drawn. */
    private class Star : ColorDrawable() {
        val lefts = mutableListOf<Int>()
        override fun getIntrinsicWidth() = 36
        override fun getIntrinsicHeight() = 36
        override fun draw(canvas: Canvas) {
            lefts += bounds.left
        }
    }

    @Test
    fun starsAreTiledAcrossTheBar() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val rating = RatingDrawable(context, false)
        rating.setTileCount(3)
        // This rating drawable has no layer under android.R.id.icon, so asking for one must throw.
        assertThrows(RuntimeException::class.java) { rating.getLayer(android.R.id.icon) }

        // 100 x 20 bounds scale the 36 px star to 20 px, so the bar is 180 star pixels wide.
        val counted = rating.getLayer(android.R.id.progress)
        val star = Star()
        counted.wrapped = star
        counted.setBounds(0, 0, 100, 20)
        counted.draw(Canvas())
        // The three tiles share the 180 star pixels, 60 each, so a 36-pixel star centred in each
        // slot starts at 12, 72 and 132.
        assertEquals(listOf(12, 72, 132), star.lefts)

        val repeated = TileDrawable(Star())
        repeated.setBounds(0, 0, 100, 20)
        repeated.draw(Canvas())
        // Without a tile count, copies sit 36 star pixels apart starting at 0, and five of them
        // cover the 180-pixel width.
        assertEquals(listOf(0, 36, 72, 108, 144), (repeated.wrapped as Star).lefts)
    }
}
