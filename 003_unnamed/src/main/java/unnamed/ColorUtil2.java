/*
 * Color helpers for integers packed as 0xRRGGBB. One parses hex strings; the other shifts the
 * lightness of an RGB color by converting it to hue, saturation and lightness and back. The
 * conversion writes its intermediate values to the static fields and reads them back within the
 * same call.
 */
package unnamed;

/**
 * adjustLightness keeps its working values in static fields, so calls to it are synchronized on
 * the class.
 */
public final class ColorUtil2 {
    private static double hue;
    private static double lightness;
    private static double saturation;
    private static int red;
    private static int green;
    private static int blue;
    private static float amount;

    /**
     * Rounds hue to whole degrees and lightness and saturation to two decimals. It then moves
     * lightness toward 1 by lum when lum is positive, or scales it toward 0 when lum is negative.
     * Example: 255, 0, 0 with lum 0.5 gives L 0.5, S 1 and hue 0. L becomes 0.75, so cA is 1 and
     * cB is 0.5, and the channels come out as 255, 127, 127, returning 0xFF7F7F.
     */
    public static synchronized int adjustLightness (int r, int g, int b, float lum) {

        red = r;
        green = g;
        blue = b;

        amount = lum;
        hue = 0;
        saturation = 0;
        lightness = 0;

        double darkRed = (double) red / (double) 255;
        double darkGreen = (double) green / (double) 255;
        double darkBlue = (double) blue / (double) 255;
        double maxColor = darkGreen > darkBlue ? darkGreen : darkBlue;
        maxColor = darkRed > maxColor ? darkRed : maxColor;
        double minColor = darkGreen < darkBlue ? darkGreen : darkBlue;
        minColor = darkRed < minColor ? darkRed : minColor;

        lightness = (maxColor + minColor) / 2;

        // A grey has no hue. The fixed hue set here is not used, because zero saturation takes the
        // grey branch below.
        if (maxColor == minColor) {
            saturation = 0;
            hue = 66;
        }

        else {
            if (lightness < 0.5) {
                saturation = (maxColor - minColor) / (maxColor + minColor);
            }

            else {
                saturation = (maxColor - minColor) / (2 - maxColor - minColor);
            }

            double endColor = maxColor - minColor;

            if (endColor == 0) {
                endColor = 1;
            }

            // Hue is first measured in sixths of the circle from whichever channel is largest,
            // then scaled to degrees and wrapped into the range 0 up to 360.
            if (darkRed == maxColor) {
                hue = (darkGreen - darkBlue) / endColor;
            }

            else if (darkGreen == maxColor) {
                hue = 2 + ((darkBlue - darkRed) / endColor);
            }

            else {
                hue = 4 + ((darkRed - darkGreen) / endColor);
            }

            hue *= 60;

            if (hue < 0) {
                hue += 360;
            }

            if (hue >= 360) {
                hue -= 360;
            }
        }

        hue = roundHalfUp (hue);
        lightness = roundHalfUp (lightness * 100) / 100;
        saturation = roundHalfUp (saturation * 100) / 100;

        if (amount > 0) {
            lightness = lightness * (1 - amount) + amount;
        }

        else {
            lightness *= 1 + amount;
        }

        double cA = lightness <= 0.5 ? lightness * (1 + saturation) : lightness + saturation - (lightness * saturation);
        double cB = lightness * 2 - cA;

        if (saturation == 0) {
            // The byte cast turns 128 to 255 into negative numbers, and the checks below add 256
            // to bring them back into 0 to 255; for example, 255 becomes -1 and then 255 again.
            red = (byte) (int) (lightness * 255);
            green = (byte) (int) (lightness * 255);
            blue = (byte) (int) (lightness * 255);
        }

        else {
            red = (byte) (int) (hueToRgb (cB, cA, hue + 120) * 255);
            green = (byte) (int) (hueToRgb (cB, cA, hue) * 255);
            blue = (byte) (int) (hueToRgb (cB, cA, hue - 120) * 255);
        }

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
     * Rounds halves upward for non-negative input, so 2.5 gives 3; adjustLightness passes only
     * non-negative values.
     */
    private static double roundHalfUp (double num) {
        if (num >= 0) {
            return Math.floor ((double) num + 0.5);
        }

        else {
            return Math.ceil ((double) num + 0.5);
        }
    }

    /**
     * Eight digits are read as alpha followed by RGB, and the alpha pair is dropped, so "80FF0000"
     * gives 0xFF0000. Six digits are read as RGB, and any other length returns 0. Non-hex digits
     * make Integer.parseInt throw.
     */
    public static int parseHexColor (String hexColor) {
        int returnColor = 0;

        if (hexColor.length () == 8) { // Alpha specified
            returnColor += Integer.parseInt (hexColor.substring (2, 4), 16) << 16;
            returnColor += Integer.parseInt (hexColor.substring (4, 6), 16) << 8;
            returnColor += Integer.parseInt (hexColor.substring (6, 8), 16);
        }

        else if (hexColor.length () == 6) { // No alpha specified
            returnColor += Integer.parseInt (hexColor.substring (0, 2), 16) << 16;
            returnColor += Integer.parseInt (hexColor.substring (2, 4), 16) << 8;
            returnColor += Integer.parseInt (hexColor.substring (4, 6), 16);
        }

        return returnColor;
    }

    /**
     * Piecewise channel curve over degrees: it rises from a to b over 0 to 60, stays at b up to
     * 180, falls back to a by 240 and stays at a after that. The angle is wrapped by at most one
     * turn.
     */
    private static double hueToRgb (double a, double b, double c) {
        if (c > 360) {
            c -= 360;
        }

        if (c < 0) {
            c += 360;
        }

        if (c < 60) {
            return a + (b - a) * c / 60;
        }

        else if (c < 180) {
            return b;
        }

        else if (c < 240) {
            return a + (b - a) * (240 - c) / 60;
        }

        else {
            return a;
        }
    }
}
