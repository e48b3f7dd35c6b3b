/*
 * Checks that converting ARGB colours to CAM16 and back keeps each channel within one step, both
 * directly and by rebuilding from lightness, chroma and hue. It also checks that white has a
 * lightness of 100.
 */
package util.color

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Cam16ColorTest {
    /**
     * A one-step tolerance per channel absorbs rounding in the float round trip; alpha is not
     * compared.
     */
    private fun assertClose(expected: Int, actual: Int) {
        assertEquals(Color.red(expected).toFloat(), Color.red(actual).toFloat(), 1f)
        assertEquals(Color.green(expected).toFloat(), Color.green(actual).toFloat(), 1f)
        assertEquals(Color.blue(expected).toFloat(), Color.blue(actual).toFloat(), 1f)
    }

    @Test
    fun coloursSurviveTheRoundTrip() {
        for (argb in intArrayOf(0xFF3366CC.toInt(), 0xFFFF0000.toInt(), 0xFF808080.toInt(), 0xFF0A0A0A.toInt())) {
            val cam = Cam16Color.fromInt(argb)
            assertClose(argb, cam.toInt(ViewingConditions.DEFAULT))
            assertClose(argb, Cam16Color.fromJch(cam.jLightness, cam.chroma, cam.hue).toInt(ViewingConditions.DEFAULT))
        }
        // White is at full lightness.
        assertEquals(100f, Cam16Color.fromInt(Color.WHITE).jLightness, 0.5f)
    }
}
