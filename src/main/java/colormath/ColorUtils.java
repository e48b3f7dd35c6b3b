package colormath;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * CIE XYZ (D65, Y in 0..100) to an opaque sRGB colour; channels outside the gamut are clamped.
     */
    public static int xyzToColor(double x, double y, double z) {
        // The inverse of the sRGB-to-XYZ matrix, divided by 100 to bring Y 0..100 down to linear
        // 0..1. For example, D65 white (95.047, 100, 108.883) gives r of about 1.0.
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100;
        double b = (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100;
        return Color.rgb(toChannel(r), toChannel(g), toChannel(b));
    }

    /**
     * Applies the sRGB curve to a linear value and scales it to 0..255.
     */
    private static int toChannel(double linear) {
        double encoded = linear > 0.0031308 ? 1.055 * Math.pow(linear, 1 / 2.4) - 0.055 : 12.92 * linear;
        // Values below 0 or above 1 clamp to 0 and 255.
        return Math.max(0, Math.min(255, (int) Math.round(encoded * 255)));
    }
}
