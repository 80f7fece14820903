/*
 * Expects channels from 0 to 255 and returns the result packed as 0xRRGGBB. Hue is kept in degrees
 * and rounded to a whole number. Saturation and lightness are rounded to two decimals before the
 * tint moves the lightness, and hueToChannel then rebuilds each channel.
 */
package unnamed;

/**
 * Converts an RGB color to HSL, scales its lightness by a tint factor and converts back. Working
 * values live in static fields, so calls to applyTint are synchronized on the class.
 */
public final class TintColorConverter {

    private static int red;
    private static int green;
    private static int blue;
    private static float tint;
    private static double hue;
    private static double lightness;
    private static double saturation;

    public static synchronized int applyTint(int redValue, int greenValue, int blueValue, float tintValue) {
        red = redValue;
        green = greenValue;
        blue = blueValue;
        tint = tintValue;
        hue = 0.0;
        saturation = 0.0;
        lightness = 0.0;
        double r = (double) red / 255.0;
        double g = (double) green / 255.0;
        double b = (double) blue / 255.0;
        double max = g > b ? g : b;
        if (r > max) {
            max = r;
        }
        double min = g < b ? g : b;
        if (r < min) {
            min = r;
        }
        // Lightness is the midpoint of the largest and the smallest channel.
        lightness = (max + min) / 2.0;
        // Equal channels are gray. Saturation 0 sends the rebuild down the gray branch, so the
        // fixed hue set here is never used.
        if (max == min) {
            saturation = 0.0;
            hue = 66.0;
        } else {
            if (lightness < 0.5) {
                saturation = (max - min) / (max + min);
            } else {
                saturation = (max - min) / (2.0 - max - min);
            }
            double range = max - min;
            if (range == 0.0) {
                range = 1.0;
            }
            // The hue sector depends on which channel is largest. It is then scaled by 60 into
            // degrees and wrapped into [0, 360).
            if (r == max) {
                hue = (g - b) / range;
            } else {
                if (g == max) {
                    hue = (b - r) / range + 2.0;
                } else {
                    hue = (r - g) / range + 4.0;
                }
            }
            hue = hue * 60.0;
            if (hue < 0.0) {
                hue += 360.0;
            }
            if (hue >= 360.0) {
                hue -= 360.0;
            }
        }
        // Because saturation is rounded to two decimals, a color with saturation below 0.005 is
        // rebuilt as gray.
        hue = roundHalfUp(hue);
        lightness = roundHalfUp(lightness * 100.0) / 100.0;
        saturation = roundHalfUp(saturation * 100.0) / 100.0;
        // A positive tint moves lightness toward 1 and a tint of zero or below moves it toward 0.
        // Lightness 0.4 becomes 0.7 with tint 0.5, and 0.3 with tint -0.25.
        if (tint > 0.0F) {
            lightness = lightness * (1.0F - tint) + tint;
        } else {
            lightness *= (1.0F + tint);
        }
        // q and p are the upper and lower channel levels used to rebuild the color.
        double q;
        if (lightness <= 0.5) {
            q = lightness * (1.0 + saturation);
        } else {
            q = lightness + saturation - lightness * saturation;

        }
        double p = 2.0 * lightness - q;
        if (saturation == 0.0) {
            red = (byte) (255.0 * lightness);
            green = (byte) (255.0 * lightness);
            blue = (byte) (255.0 * lightness);
        } else {
            // Example: pure red (255, 0, 0) with tint 0 gives hue 0, saturation 1, lightness 0.5,
            // q 1 and p 0. Red samples hue 120 (q), green samples hue 0 (p), and blue samples hue
            // 240 (p), so the result is 0xFF0000.
            red = (byte) (255.0 * hueToChannel(p, q, hue + 120.0));
            green = (byte) (255.0 * hueToChannel(p, q, hue));
            blue = (byte) (255.0 * hueToChannel(p, q, hue - 120.0));
        }
        // Casting to byte turns values above 127 negative, and adding 256 restores them: 255 casts
        // to -1 and returns to 255.
        if (red < 0) {
            red += 256;
        }
        if (green < 0) {
            green += 256;

        }
        if (blue < 0) {
            blue += 256;

        }
        return (red << 16) + (green << 8) + blue;

    }

    /**
     * For non-negative input, which is all this class passes, halves round up: 2.5 gives 3 and
     * 2.49 gives 2.
     */
    private static double roundHalfUp(double n) {
        if (n >= 0.0) {
            return Math.floor(n + 0.5);
        }
        return Math.ceil(n + 0.5);
    }

    /**
     * Hue is wrapped once into range. The channel then rises from p to q between 0 and 60 degrees,
     * stays at q until 180, falls back to p by 240, and stays at p after that.
     */
    private static double hueToChannel(double p, double q, double hue) {
        if (hue > 360.0) {
            hue -= 360.0;
        }
        if (hue < 0.0) {
            hue += 360.0;
        }
        if (hue < 60.0) {
            return p + hue * (q - p) / 60.0;
        }
        if (hue < 180.0) {
            return q;
        }
        if (hue < 240.0) {
            return p + (240.0 - hue) * (q - p) / 60.0;
        }
        return p;

    }

}
