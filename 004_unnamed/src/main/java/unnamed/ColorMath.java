/*
 * Builds packed ARGB integers, clamps values and converts colors between RGB and hue, saturation
 * and luminance, with channels on a 0 to 255 scale and hue in degrees. The conversions work in
 * place on a three-element double array. Each acts only for its own direction code: rgbToHsl for 0
 * and hslToRgb for 1, and any other code leaves the array untouched. hslToRgb calls hueToChannel
 * once per channel, shifting the hue by plus and minus 120 degrees.
 */
package unnamed;

/**
 * Color utilities.
 */
public final class ColorMath {
    /**
     * Compose a color.
     */
    public static Color2 argb(int alpha, int red, int green, int blue) {
        // Components are shifted without masking, so each must lie within 0 to 255 or its bits
        // spill into the next component.
        int ret = 0;
        ret = ret | alpha << 24;
        ret = ret | red << 16;
        ret = ret | green << 8;
        ret = ret | blue;

        return new Color2(ret);
    }

    /**
     * Compose an opaque color value.
     */
    public static int rgb(int red, int green, int blue) {
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }


    /**
     * Get a opaque color.
     */
    public static Color2 opaque(int red, int green, int blue) {
        return ColorMath.argb(255, red, green, blue);
    }

    /**
     * Parse a color from a hex string.
     */
    public static Color2 parseHex(String hexStr) {
        // Only the first six characters are read, as red, green and blue pairs, so alpha is always
        // opaque. A null string, one shorter than six characters or any non-hex pair gives white,
        // and so does a leading '#', since "#f" fails to parse.
        Color2 color = Color2.white();

        if (hexStr != null) hexStr = hexStr.toLowerCase();
        if (hexStr != null && hexStr.length() >= 6) {
            try {
                int r = Integer.parseInt(hexStr.substring(0, 2), 16);
                int g = Integer.parseInt(hexStr.substring(2, 4), 16);
                int b = Integer.parseInt(hexStr.substring(4, 6), 16);

                color = ColorMath.opaque(r, g, b);
            } catch (NumberFormatException strE) {
                color = Color2.white();
            }
        }

        return color;
    }

    public static int setAlpha(int color, int alpha) {
        // Only the low eight bits of alpha survive the shift, and any alpha already in color is
        // cleared first.
        int ret = (color & 0x00ffffff) | (alpha << 24);

        return ret;
    }

    /**
     * Returns the value if {@code 0 <= value <= upper}; otherwise, the
     * default value will be returned.
     */
    public static double clamp(double defult, double value, int upper) {
        double ret = defult;

        if (0 <= value && value <= upper) {
            ret = value;
        }

        return ret;
    }

    /**
     * Add two numbers and clamp the sum to [0, upper].
     */
    public static double addClamp(double a, double b, int upper) {
        double ret = 0;

        // A sum of zero or below gives 0, and one above upper gives upper; for example
        // addClamp(200, 100, 255) returns 255 and addClamp(-5, 3, 255) returns 0.
        if (a + b > 0)
            ret = a + b;

        return ret > upper ? upper : ret;
    }

    /**
     * Multiply two numbers and clamp the product to [0, upper].
     */
    public static double multiplyClamp(double a, double b, int upper) {
        double ret = 0;

        if (a * b > 0)
            ret = a * b;

        return ret > upper ? upper : ret;
    }


    public static void rgbToHsl(double[] arr, int direct) {
        switch (direct) {
            case 0:
                // Convert RGB to HLS
                double _max;
                double _min;
                double difference;
                double r = arr[0];
                double g = arr[1];
                double b = arr[2];

                if (r > g) {
                    _max = r;
                    _min = g;
                } else {
                    _max = g;
                    _min = r;
                }
                if (_max < b) _max = b;
                if (_min > b) _min = b;

                // Example for pure red (255, 0, 0): difference is 255 and luminance 127.5, so
                // saturation is 256 * 255 / 255 = 256, which is capped to 255 below; sb and sg are
                // both 240, so hue = sb - sg = 0.
                difference = _max - _min;

                arr[0] = 0;
                arr[2] = (_max + _min) / 2d;

                if (difference == 0) {        // Grey
                    arr[0] = 0;
                    arr[1] = 0;
                } else {
                    if (arr[2] < 128)
                        arr[1] = (256 * difference / (_max + _min));

                    else
                        arr[1] = (256 * difference / (512 - _max - _min));

                    double sr = (((_max - r) * 360) / 6 + 360 * difference / 2) /
                            difference;
                    double sg = (((_max - g) * 360) / 6 + 360 * difference / 2) /
                            difference;
                    double sb = (((_max - b) * 360) / 6 + 360 * difference / 2) /
                            difference;

                    if (r == _max)
                        arr[0] = sb - sg;

                    else if (g == _max)
                        arr[0] = 120 + sr - sb;

                    else if (b == _max)
                        arr[0] = 240 + sg - sr;

                    // Wraps the hue into the range from 0 up to but not including 360 degrees.
                    if (arr[0] < 0)   arr[0] += 360;
                    if (arr[0] >= 360) arr[0] -= 360;

                    if (arr[2] >= 256) arr[2] = 255;
                    if (arr[1] >= 256) arr[1] = 255;
                }
                break;
            default:
                break;
        }
    }

    public static void hslToRgb(double[] arr, int direct) {
        switch (direct) {
            case 1:
                // Convert HLS to RGB
                double M1;
                double M2;
                double r;
                double g;
                double b;
                double hue = arr[0];
                double sat = arr[1];
                double lum = arr[2];

                // Zero saturation is a gray, so all three channels take the luminance directly.
                if (sat == 0) {     //Luminance = 0..255
                    r = lum;
                    g = lum;
                    b = lum;
                } else {
                    if (lum < 128)
                        M2 = ((sat + 256) * lum / 256);
                    else
                        M2 = (lum + sat - (sat * lum / 256));

                    // Values of M2 above 254 become 255, which keeps this bound within the 0 to
                    // 255 channel scale.
                    if (M2 > 255) {
                        M2 = Math.round(M2);
                    }
                    if (M2 > 254) {
                        M2 = 255;
                    }
                    M1 = 2 * lum - M2;

                    // red
                    r = hueToChannel(M1, M2, hue + 120);
                    // green
                    g = hueToChannel(M1, M2, hue);
                    // blue
                    b = hueToChannel(M1, M2, hue - 120);

                }

                // Channels are clamped to 0 to 255 and then rounded, so the array ends with whole
                // values.
                if (r < 0) r = 0;
                if (r > 255) r = 255;
                if (g < 0) g = 0;
                if (g > 255) g = 255;
                if (b < 0) b = 0;
                if (b > 255) b = 255;

                arr[0] = Math.round(r);
                arr[1] = Math.round(g);
                arr[2] = Math.round(b);
                break;
            default:
                break;
        }
    }

    // computes one color channel from the hue; used by hslToRgb
    private static double hueToChannel(double a, double b, double hue) {
        double ret;

        // A single wrap is enough for an input hue within 0 to 360 shifted by up to 120 degrees.
        // The channel rises from a to b over 0 to 60, stays at b up to 180, falls back to a by 240
        // and stays at a after that; for example, hue 30 gives the midpoint of a and b.
        if (hue < 0)
            hue += 360;

        if (hue >= 360)
            hue -= 360;

        if (hue < 60)
            ret = a + ((b - a) * hue / 60);

        else if (hue < 180)
            ret = b;

        else if (hue < 240)
            ret = a + ((b - a) * (240 - hue) / 60);

        else
            ret = a;

        return ret;
    }
}
