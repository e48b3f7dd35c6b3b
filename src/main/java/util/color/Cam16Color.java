package util.color;

import android.graphics.Color;

import colormath.ColorUtils;

import events.BillingEvents;

public final class Cam16Color {
    /**
     * aStar and bStar are M* times the cosine and sine of the hue, where M* is the log-compressed
     * colorfulness.
     */
    public final float aStar;
    public final float bStar;
    /**
     * Holds 1.7J / (1 + 0.007J), the UCS lightness form; J = 50 gives 85 / 1.35, about 62.96.
     */
    public final float brightness;
    public final float chroma;
    public final float hue;
    public final float jLightness;

    public Cam16Color(float hue, float chroma, float jLightness, float brightness, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.jLightness = jLightness;
        this.brightness = brightness;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    public static Cam16Color fromInt(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        // Each 0-255 channel goes through BillingEvents.linearized before the matrix products
        // below.
        float red = BillingEvents.linearized(Color.red(argb));
        float green = BillingEvents.linearized(Color.green(argb));
        float blue = BillingEvents.linearized(Color.blue(argb));
        // linear RGB to XYZ
        float[][] srgbToXyz = BillingEvents.SRGB_TO_XYZ;
        float[] xRow = srgbToXyz[0];
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = srgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = srgbToXyz[2];
        float z = red * zRow[0] + green * zRow[1] + blue * zRow[2];
        // XYZ to cone responses
        float[][] xyzToCam16Rgb = BillingEvents.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam16Rgb[0];
        float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCam16Rgb[1];
        float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCam16Rgb[2];
        float bC = x * bRow[0] + y * bRow[1] + z * bRow[2];
        // Scale each cone response by the viewing conditions' per-channel adaptation factors.
        float[] rgbD = viewingConditions.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        float fl = viewingConditions.fl;
        // Post-adaptation compression raises |x|·FL/100 to 0.42, then maps f to 400f/(f + 27.13)
        // with the original sign restored, so each response stays below 400 in magnitude.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        // Opponent coordinates a and b, the denominator term u and the achromatic sum p2 all come
        // from fixed weights of the three compressed responses.
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float b = (float) (rA + gA - bA * 2.0) / 9.0F;
        float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
        float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;
        // atan2 gives degrees in (-180, 180], so a result of -90 is wrapped to 270, keeping hue in
        // [0, 360).
        float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        float ac = p2 * viewingConditions.nbb;
        float aw = viewingConditions.aw;
        float zExp = viewingConditions.z;
        float c = viewingConditions.c;
        // J = 100 · (A / Aw)^(c·z), where A is p2 scaled by nbb.
        float jLightness = (float) Math.pow(ac / aw, zExp * c) * 100.0F;
        // The hue term 0.25·(cos(h + 2) + 3.8) feeds t together with the opponent magnitude
        // sqrt(a² + b²).
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.nc * viewingConditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma scales alpha by sqrt(J / 100), so J = 0 gives chroma 0 whatever the hue.
        float chroma = alpha * (float) Math.sqrt(jLightness / 100.0);
        float m = viewingConditions.flRoot * chroma;
        // M* = ln(1 + 0.0228·M) / 0.0228, since 43.85965 is 1 / 0.0228. A gray with M = 0 gets M*
        // = 0 and a* = b* = 0.
        float mStar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, jLightness, 1.7F * jLightness / (0.007F * jLightness + 1.0F), aStar, bStar);
    }

    public static Cam16Color fromJch(float jLightness, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float m = viewingConditions.flRoot * chroma;
        float mStar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, jLightness, 1.7F * jLightness / (0.007F * jLightness + 1.0F), aStar, bStar);
    }

    public final int toInt(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float jLightness = this.jLightness;
        float alpha;
        // With zero chroma or zero J, alpha is forced to 0, so sqrt(J/100) = 0 never becomes a
        // divisor.
        if (chroma != 0.0 && jLightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(jLightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Inverts alpha = (1.64 - 0.29^n)^0.73 · t^0.9 by dividing out the first factor and
        // raising to 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        float jRoot = (float) Math.pow(jLightness / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float ac = viewingConditions.aw * jRoot;
        float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // Solves the forward t equation for the opponent magnitude gamma from hue, achromatic p2
        // and t; a and b are then its cosine and sine parts.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0F;
        // These weights invert the forward opponent and achromatic sums back to the three
        // compressed responses.
        float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
        // undo the post-adaptation compression
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float flScale = 100.0F / viewingConditions.fl;
        float rC = Math.signum(rA) * flScale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * flScale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * flScale * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = viewingConditions.rgbD;
        // Dividing by rgbD undoes the adaptation scaling before the cone-to-XYZ matrix.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] cam16RgbToXyz = BillingEvents.CAM16RGB_TO_XYZ;
        float[] xRow = cam16RgbToXyz[0];
        float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        float[] yRow = cam16RgbToXyz[1];
        float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        float[] zRow = cam16RgbToXyz[2];
        float z = rF * zRow[0] + gF * zRow[1] + bF * zRow[2];
        return ColorUtils.xyzToColor(x, y, z);
    }
}
