package events;

import app.prefs.AppPrefs;

/**
 * Shared constants and helpers; the colour members serve util.color.Cam16Color.
 */
public final class BillingEvents {

    /**
     * Linear sRGB (0..100) to CIE XYZ under the D65 white point.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}
    };

    /**
     * CIE XYZ to the CAM16 cone responses.
     */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /**
     * The inverse of XYZ_TO_CAM16RGB.
     */
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}
    };

    /**
     * An 8-bit sRGB channel as linear light on a 0..100 scale; the sRGB curve is linear below
     * 0.04045 and a 2.4 power above.
     */
    public static float linearized(int rgbComponent) {
        // For example, 255 gives 1.0 and so 100, while 0 gives 0.
        float normalized = rgbComponent / 255.0f;
        if (normalized <= 0.04045f) {
            // Linear part: 10 gives 0.0392, then about 0.304.
            return normalized / 12.92f * 100.0f;
        }
        // 128 gives 0.502, then about 21.6.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /**
     * The free trial is open until 24 hours after the install time that the upgrade screen
     * stamps on its first product load; before that stamp it is open.
     */
    public static boolean canUseFreeTrial() {
        long installTime = AppPrefs.getInstallTime();
        // A negative time means no stamp yet. Stamped at t, the trial stays open while now − t <
        // 86,400,000 ms, and a clock set before t keeps it open.
        return installTime < 0L || System.currentTimeMillis() - installTime < 86400000L;
    }

    /**
     * The instance form; it gives the same answer as canUseFreeTrial.
     */
    public boolean isFreeTrialAvailable() {
        return canUseFreeTrial();
    }
}
