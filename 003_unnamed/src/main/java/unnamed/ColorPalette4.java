package unnamed;

/**
 * Color palette handling. Resolves encoded color values (raw, indexed and special colors) to ARGB, optionally with a given alpha, darkens or lightens
 * colors, and extracts individual ARGB channels.
 */
public final class ColorPalette4 {

    // ARGB color palette -- 17 entries.
    static int[] DEFAULT_COLORS = {
            0xFF000000,  //  0  black
            0xFF000000,  //  1  black
            0xFF0000FF,  //  2  blue
            0xFF00FFFF,  //  3  cyan
            0xFF00FF00,  //  4  green
            0xFFFF00FF,  //  5  magenta
            0xFFFF0000,  //  6  red
            0xFFFFFF00,  //  7  yellow
            0xFFFFFFFF,  //  8  white
            0xFF000080,  //  9  navy
            0xFF008080,  // 10  teal
            0xFF008000,  // 11  dark green
            0xFF800080,  // 12  purple
            0xFF800000,  // 13  maroon
            0xFF808000,  // 14  olive
            0xFF808080,  // 15  gray
            0xFFC0C0C0,  // 16  silver
    };

    // Indexed palette -- 81 ARGB entries, looked up by palette index.
    static int[] EXTENDED_COLORS = {
            // 0-7
            0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF,
            // 8-15
            0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF,
            // 16-23
            0xFF800000, 0xFF008000, 0xFF000080, 0xFF808000, 0xFF800080, 0xFF008080, 0xFFC0C0C0, 0xFF808080,
            // 24-31
            0xFF9999FF, 0xFF993366, 0xFFFFFFCC, 0xFFCCFFFF, 0xFF660066, 0xFFFF8080, 0xFF0066CC, 0xFFCCCCFF,
            // 32-39
            0xFF000080, 0xFFFF00FF, 0xFFFFFF00, 0xFF00FFFF, 0xFF800080, 0xFF800000, 0xFF008080, 0xFF0000FF,
            // 40-47
            0xFF00CCFF, 0xFFCCFFFF, 0xFFCCFFCC, 0xFFFFFF99, 0xFF99CCFF, 0xFFFF99CC, 0xFFCC99FF, 0xFFFFCC99,
            // 48-55
            0xFF3366FF, 0xFF33CCCC, 0xFF99CC00, 0xFFFFCC00, 0xFFFF9900, 0xFFFF6600, 0xFF666699, 0xFF969696,
            // 56-63
            0xFF003366, 0xFF339966, 0xFF003300, 0xFF333300, 0xFF993300, 0xFF993366, 0xFF333399, 0xFF333333,
            // 64-71
            0xFF000000, 0xFF000000, 0xFF000400, 0xFFBDBEA5, 0xFF000400, 0xFFE7E9D6, 0xFF8C8663, 0xFF8C8E5A,
            // 72-80
            0xFF000400, 0xFFE7E9D6, 0xFF212429, 0xFFFFFFFF, 0xFF000400, 0xFF000400, 0xFFFFFFFF, 0xFF000400,
            0xFFDEDFD6,
    };

    /**
     * Packs an 8-bit index and a 16-bit data value into a single int.
     *
     * @param index  (byte) 8-bit index (placed in bits 16-23)
     * @param value  (short) data value
     * @return int  packed result: (index &amp; 0xFF) &lt;&lt; 16 | value
     */
    private static int packIndexedColor(byte index, short value) {
        // The short value is sign-extended by |, so a value with bit 15 set also sets bits 16-31
        // and covers the index. Index 8 with value 100 gives 0x00080064.
        return ((index & 0xFF) << 16) | value;
    }

    /**
     * Packs 4 unsigned byte components into a single ARGB int (0xAARRGGBB).
     *
     * @param r  (short) red component (0--255)
     * @param g  (short) green component (0--255)
     * @param b  (short) blue component (0--255)
     * @param a  (short) alpha component (0--255)
     * @return int  packed result: a&lt;&lt;24 | r&lt;&lt;16 | g&lt;&lt;8 | b
     */
    private static int packArgb(short r, short g, short b, short a) {
        // Components must be 0-255, or they spill into the neighbouring channel. With a = 255 the
        // int result is negative.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Moves a channel value toward a limit, returning an unsigned 16-bit result.
     *
     * @param input    (short) the channel value
     * @param limit    (short) the value to move toward
     * @param ratio    (short) weight of the input in 1/256 units; the result is
     *                 {@code ((input - limit) * ratio >> 8) + limit}
     * @return short  the new value, masked with 0xFFFF
     */
    private static short interpolateChannel(short input, short limit, short ratio) {
        // Addition binds tighter than &, so the whole sum is masked. Darken: input 200, limit 0,
        // ratio 128 gives 100. Lighten: input 100, limit 255, ratio 128 gives (-155*128 >> 8) +
        // 255 = -78 + 255 = 177, since >> rounds toward negative infinity.
        return (short) (((ratio * (input - limit)) >> 8) + limit & 0xFFFF);
    }

    /**
     * Converts a 0xRRGGBB value to 0xAABBGGRR with the given opacity as alpha.
     *
     * @param alphaCode  (int) the color value
     * @param position   (float) opacity (0.0-1.0)
     * @return int  the color with swapped red/blue channels and the new alpha
     */
    private static int applyAlpha(int alphaCode, float position) {
        // Opacity is truncated, not rounded, so 0.5 gives 127.
        int alphaValue = (position == 0.0F) ? 0 : (int) (255.0F * position);
        if (alphaCode < 0)
            alphaCode &= 16777215;

        // Only the low 24 bits are used, and red and blue swap places. 0x112233 at opacity 1.0
        // gives 0xFF332211.
        return alphaValue << 24 | (alphaCode & 255) << 16 | (0xFF00 & alphaCode) | (0xFF0000 & alphaCode) >> 16;
    }

    /**
     * Resolves a color code at full opacity (alpha = 1.0).
     *
     * @param colorCode  (int) the color code to resolve
     * @return int  resolved ARGB color
     */
    public static int resolveColor(int colorCode) {
        return resolveColorWithAlpha(colorCode, 1.0F);
    }

    /**
     * Darkens or lightens a color.
     *
     * @param fadeFlag   (int) shade code: bits 8-15 select the mode (1 = darken, 2 = lighten),
     *                   bits 16-23 give the ratio; any other mode returns this value unchanged
     * @param baseColor  (int) the color to shade
     * @param fadeFactor (float) opacity of the result [0..1]
     * @return int  the shaded ARGB color
     */
    public static int shadeColor(int fadeFlag, int baseColor, float fadeFactor) {
        int result;

        // The result's alpha comes only from fadeFactor; the base color's alpha is masked off
        // below.
        short alpha = fadeFactor == 0.0F ? 0 : (short) (int) (255.0F * fadeFactor);
        // targetR receives bits 16-23, the ratio, and targetG receives bits 8-15, the mode.
        short targetR = (short) ((fadeFlag & 0xFF0000) >> 16);
        short targetG = (short) ((fadeFlag & 0xFF00) >> 8);
        if (targetG == 1) {
            // Darken toward 0. Shade code 0x00800100 on 0xFFC86432 at factor 1.0 gives 0xFF643219:
            // each channel is halved, rounding down.
            short srcR = interpolateChannel(extractRed(baseColor), (short) 0, targetR);
            short srcG = interpolateChannel(extractGreen(baseColor), (short) 0, targetR);
            short srcB = interpolateChannel(extractBlue(baseColor), (short) 0, targetR);
            int preMultARGB = packArgb(srcR, srcG, srcB, extractAlpha(baseColor));
            result = alpha << 24 | preMultARGB & 0xFFFFFF;
        } else if (targetG == 2) {
            // Lighten toward 255 by the same ratio. Unlike applyAlpha, the channel order is kept.
            short srcR = interpolateChannel(extractRed(baseColor), (short) 255, targetR);
            short srcG = interpolateChannel(extractGreen(baseColor), (short) 255, targetR);
            short srcB = interpolateChannel(extractBlue(baseColor), (short) 255, targetR);
            int preMultARGB = packArgb(srcR, srcG, srcB, extractAlpha(baseColor));
            result = alpha << 24 | preMultARGB & 0xFFFFFF;
        } else {
            result = fadeFlag;
        }

        return result;
    }

    /**
     * Resolves a color code to an ARGB integer value, selected by the high byte:
     * <ul>
     *   <li>0x00 / 0xFF: raw color, converted with the given alpha</li>
     *   <li>0x01: palette index into the indexed palette</li>
     *   <li>0x02: raw color in the low 24 bits, converted with the given alpha</li>
     *   <li>0x08: special color: index below 64 from the indexed palette, 64 → black,
     *       65 and 80 → white, otherwise packed with index 8</li>
     *   <li>0x10: 268435473 → white, otherwise unchanged</li>
     *   <li>other: packed with the high byte as index</li>
     * </ul>
     *
     * @param colorCode  (int) the color code to resolve
     * @param alpha      (float) opacity (0.0-1.0)
     * @return int  resolved ARGB color
     */
    public static int resolveColorWithAlpha(int colorCode, float alpha) {
        int result;
        // The int literal 0xFF000000 is negative, so codes with all top-byte bits set land in the
        // first case.
        switch (colorCode & 0xFF000000) {
            case 0xFF000000:
            case 0x0:
                result = applyAlpha(colorCode, alpha);
                break;
            case 0x1000000:
                // The index must be 0-80, or the lookup throws ArrayIndexOutOfBoundsException. The
                // table value is returned as is, and alpha is ignored.
                result = EXTENDED_COLORS[colorCode & 0xFFFFFF];
                break;
            case 0x2000000:
                result = applyAlpha(colorCode & 0xFFFFFF, alpha);
                break;
            case 0x8000000: {
                // The short cast keeps only the low 16 bits of the 24-bit field.
                short index = (short) (colorCode & 0xFFFFFF);
                if (index < 64) {
                    result = EXTENDED_COLORS[index];
                } else if (index == 65 || index == 80) {
                    result = 0xFFFFFFFF;
                } else if (index == 64) {
                    result = 0xFF000000;
                } else {
                    // Indices 66-79 and indices above 80 are packed; 70 gives 0x00080046.
                    result = packIndexedColor((byte) 0x08, index);
                }
                break;
            }
            case 0x10000000:
                // 268435473 is 0x10000011.
                result = colorCode == 268435473 ? 0xFFFFFFFF : colorCode;
                break;
            default:
                // The top byte moves to bits 16-23, so 0x04000012 gives 0x00040012.
                result = packIndexedColor((byte) (colorCode >> 24), (short) (colorCode & 0xFFFFFF));
                break;
        }
        return result;
    }

    /**
     * Extracts the alpha component (A, 0-255) from a color value.
     *
     * @param color (int) the color value; alpha is taken from bits 24-31
     * @return short  the alpha channel value (0x00-0xFF)
     */
    private static short extractAlpha(int color) {
        // Arithmetic >> sign-extends a set bit 31, so the trailing & 0xFF is required: 0xFF000000
        // gives 255, not -1.
        return (short) ((color & 0xFF000000) >> 24 & 0xFF);
    }

    /**
     * Extracts the red component (R, 0-255) from a color value.
     *
     * @param color (int) the color value; red is taken from bits 16-23
     * @return short  the red channel value (0x00-0xFF)
     */
    private static short extractRed(int color) {
        return (short) ((color & 0xFF0000) >> 16 & 0xFF);
    }

    /**
     * Extracts the green component (G, 0-255) from a color value.
     *
     * @param color (int) the color value; green is taken from bits 8-15
     * @return short  the green channel value (0x00-0xFF)
     */
    private static short extractGreen(int color) {
        return (short) ((color & 0xFF00) >> 8 & 0xFF);
    }

    /**
     * Extracts the blue component (B, 0-255) from a color value.
     *
     * @param color (int) the color value; blue is taken from bits 0-7
     * @return short  the blue channel value (0x00-0xFF)
     */
    private static short extractBlue(int color) {
        return (short) (color & 0xFF);
    }

}
