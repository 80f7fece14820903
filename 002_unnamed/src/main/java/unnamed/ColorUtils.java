/*
 * Converts 32-bit colors whose high byte is either alpha or a type tag. resolveColor dispatches on
 * that byte: plain colors go through applyAlpha, which sets a new alpha and swaps the red and blue
 * bytes, while tagged values are looked up in indexedPalette or repacked by packAlphaIndex.
 * blendColor mixes a color toward black or white through lerpChannel. nearestPaletteIndex and
 * paletteColor map colors to and from basicPalette.
 */
package unnamed;

public final class ColorUtils
{
    // mask of the high byte (0xFF000000)
    static final int COLOR_SYS_VAL = 1 << 31 >> (3 + 4);

    /**
     * Moves an 8-bit value into bits 16..23 and ORs the short into the low bits, so shade 8 with
     * index 100 gives 0x00080064.
     */
    private static int packAlphaIndex(byte shadeIndex, short paletteIndex)
    {
        return (shadeIndex & 0xFF) << 16 | paletteIndex;
    }

    // ARGB value
    private static int packArgb(short red, short green, short blue, short alpha)
    {
        // Channels are not masked, so each must be in 0..255, or it overlaps the next channel's
        // bits.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Moves source toward target by weight/256 in integer arithmetic, with the shift rounding
     * toward minus infinity: target 200, source 0, weight 128 gives 100, and target 0, source 255,
     * weight 128 gives (-32640 >> 8) + 255 = 127.
     */
    private static short lerpChannel(short target, short source, short weight)
    {
        return (short) ((((((target) - (source)) * (weight)) >> 8) + (source)) & 0xFFFF);
    }


    /**
     * Replaces the alpha byte with 255 * contrast, truncated, and swaps the red and blue bytes
     * while green stays put: 0xFF112233 with contrast 1.0 gives 0xFF332211, and contrast 0.5 gives
     * alpha 127.
     */
    private static int applyAlpha(int color, float contrast)
    {
        int alpha = 0;
        if (contrast == 0.0f)
        {
            alpha = 0;
        }
        else
        {
            alpha = (int) (255 * contrast);
        }

        if (color < 0) color &= 0xFFFFFF;

        return alpha << 24 |
                (color & 0xFF) << 16 |
                (color & 0x00FF00) |
                (color & 0xFF0000) >> 16;
    }

    /**
     * The opaque ARGB value of three channels in 0..255: (0x11, 0x22, 0x33) gives 0xFF112233.
     */
    public static int rgb(int red, int green, int blue)
    {
        return packArgb((short) red, (short) green, (short) blue, (short) 0xFF);
    }

    /**
     * With alpha 1.0 a plain color comes back with alpha 0xFF and red and blue swapped; tagged
     * values follow resolveColor's other cases.
     */
    public static int toOpaqueColor(int color)
    {
        return resolveColor(color, 1.0f);
    }

    /**
     * Bits 8..15 of base pick black (1) or white (2) as the start point, and bits 16..23 give the
     * weight of other's channels out of 256; any other mode returns base unchanged. The result's
     * alpha is 255 * alpha, since the 0xFFFFFF mask drops other's alpha.
     */
    public static int blendColor(int base, int other, float alpha)
    {
        short tr = (short) 0, tg = (short) 0, tb = (short) 0;
        short ta = 0;

        if (alpha == 0.0f)
        {
            ta = 0;
        }
        else
        {
            ta = (short) (255 * alpha);
        }

        // compute transform coeff for blending
        short r0 = 0, g0 = 0, b0 = 0;
        short r1 = 0, g1 = 0, b1 = 0, a1 = 0;

        // get blending type
        short xt = (short) ((base & 0x00FF0000) >> 16);
        short ref = (short) ((base & 0x0000FF00) >> 8);

        if (ref == 1)
        {
            // blend with black
            r0 = 0;
            g0 = 0;
            b0 = 0;
            r1 = redOf(other);
            g1 = greenOf(other);
            b1 = (short) (other & 0xFF);
            a1 = alphaOf(other);
            tr = lerpChannel(r1, r0, xt);
            tg = lerpChannel(g1, g0, xt);
            tb = lerpChannel(b1, b0, xt);

            // Base 0x00800100 (weight 128, black) with other 0xFFC86432 and alpha 1.0 gives
            // channels 100, 50 and 25, so 0xFF643219.
            base = ta << 24 | packArgb(tr, tg, tb, a1) & 0xFFFFFF;
        }
        else if (ref == 2)
        {
            // blend with white
            r0 = 0xFF;
            g0 = 0xFF;
            b0 = 0xFF;
            r1 = redOf(other);
            g1 = greenOf(other);
            b1 = (short) (other & 0xFF);
            a1 = alphaOf(other);
            tr = lerpChannel(r1, r0, xt);
            tg = lerpChannel(g1, g0, xt);
            tb = lerpChannel(b1, b0, xt);

            base = ta << 24 | packArgb(tr, tg, tb, a1) & 0xFFFFFF;
        }


        return base;
    }


    /**
     * Only the plain case and the 0x02000000 case use alpha.
     */
    public static int resolveColor(int color, float alpha)
    {
        switch (color & COLOR_SYS_VAL)
        {
            case COLOR_SYS_VAL:
            case 0:
            {
                // simple color
                color = applyAlpha(color, alpha);
                break;
            }

            // The low 24 bits index indexedPalette directly, and an index past its end throws
            // ArrayIndexOutOfBoundsException; the entry is returned as stored, with no swap.
            case 0x01000000:
            {
                // index palette
                color = ColorUtils.indexedPalette[color & 0xFFFFFF];
                break;
            }

            case 0x02000000:
            {
                color = applyAlpha(color & 0xFFFFFF, alpha);
                break;
            }

            case 0x08000000:
            {
                // The cast keeps only the low 16 bits, so 0x08000041 gives 65, which resolves to
                // opaque white.
                short iIndex = (short) (color & 0xFFFFFF);
                boolean iif = iIndex < 64;

                if (iif)
                {
                    // standard palette index
                    color = ColorUtils.indexedPalette[iIndex];
                    break;
                }
                else switch (iIndex)
                {
                    case 65:
                    case 80:
                    {
                        color = 0xFFFFFFFF;
                        break;
                    }

                    case 64:
                    {
                        color = 0xFF000000;
                        break;
                    }

                    default:
                    {
                        // Any index of 66 or above other than 80 is repacked with 8 in bits
                        // 16..23.
                        color = packAlphaIndex((byte) 8, iIndex);

                        break;
                    }
                }
                break;
            }

            case 0x10000000:
                break;

            default:
            {
                // extended color (alpha + rgb)
                int ialpha = color >> 24;
                color &= 0xFFFFFF;

                // The old high byte moves into bits 16..23 and the low 16 bits are kept:
                // 0x03123456 gives 0x00033456.
                color = packAlphaIndex((byte) ialpha, (short) color);

                break;
            }
        }

        return color;
    }

    public static int normalizeColor(int color)
    {
        return swapRedBlue(color);
    }

    // swaps red and blue and drops the high byte, except for 0x10000000-tagged colors and 0xFF000000
    public static int swapRedBlue(int color)
    {
        // 0xFF112233 becomes 0x00332211, while 0x10112233 and 0xFF000000 pass through as they are.
        if (((color & 0xFF000000) != 0x10000000) && (0xFF000000 != color))
            color = 0
                    | ((color & 0x000000FF) << 16)
                    | ((color & 0x0000FF00) << 0)
                    | ((color & 0x00FF0000) >> 16);

        return color;
    }

    /**
     * Other indices return basicPalette's RGB with alpha cleared, so 6 gives 0x00FF0000; an index
     * outside 0..16 throws ArrayIndexOutOfBoundsException.
     */
    public static int paletteColor(byte index)
    {
        return 0 == index ? 0xFF000000 : basicPalette[index] & 0xFFFFFF;
    }

    // the nearest palette index from 1 to 16

    static int bestDistance = Integer.MAX_VALUE;

    /**
     * Uses squared RGB distance and ignores alpha; the strict < keeps the lower index on ties, so
     * pure black gives 1. 0xFF0000FF returns 2 at once as an exact match, and 0x00FE0101 scans
     * every entry and returns 6 at distance 3.
     */
    public static int nearestPaletteIndex(int color)
    {
        int nBestItem = 0;
        // bestDistance is only read here; no distance exceeds 3 * 255 * 255 = 195075, so the first
        // entry always beats Integer.MAX_VALUE.
        int nBestDistance = ColorUtils.bestDistance;
        int red1 = redComponent(color);
        int green1 = greenComponent(color);
        int blue1 = color & 0xFF;//blueComponent

        // skip first element: 0 (auto)
        final int lim = basicPalette.length;
        int pItem = 1;
        int nCurItem = pItem;

        for (nCurItem = pItem /*1*/; nCurItem < lim;
             nCurItem++)
        {
            final int element = basicPalette[nCurItem];
            // compute distance
            int red2 = redComponent(element);
            int green2 = greenComponent(element);
            int blue2 = element & 0xFF;//blueComponent

            int redDelta = red2 - red1;
            int greenDelta = green2 - green1;
            int blueDelta = blue2 - blue1;

            int nDistance = greenDelta * greenDelta + blueDelta * blueDelta + redDelta * redDelta;
            if (nDistance < nBestDistance)
            {
                // best record
                if (0 == nDistance)
                {
                    // exact match
                    return nCurItem;
                }
                nBestDistance = nDistance;
                nBestItem = nCurItem;
            }
        }//:for(;;)

        return nBestItem;
    }

    private static int redComponent(int color)
    {
        return color >> 16 & 0xFF;
    }

    private static int greenComponent(int color)
    {
        return color >> 8 & 0xFF;
    }

    public static short alphaOf(int color)
    {
        // Masking after the shift removes sign extension, so 0xFF000000 >> 24 is -1 and is masked
        // to 255.
        return (short) (color >> 24 & 0xFF);
    }

    public static short redOf(int color)
    {
        return (short) (color >> 16 & 0xFF);
    }

    public static short greenOf(int color)
    {
        return (short) (color >> 8 & 0xFF);
    }

    public static short blueOf(int color)
    {
        return (short) (color & 0xFF);
    }

    /**
     * The 0x08000000 tag reaches entries 0..63, and the 0x01000000 tag can reach any entry.
     */
    static int[] indexedPalette =
            {
                    0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF
                    , 0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF

                    , 0xFF800000, 0xFF008000, 0xFF000080, 0xFF808000, 0xFF800080, 0xFF008080, 0xFFC0C0C0, 0xFF808080

                    , 0xFF9999FF, 0xFF993366, 0xFFFFFFCC, 0xFFCCFFFF, 0xFF660066, 0xFFFF8080, 0xFF0066CC, 0xFFCCCCFF
                    , 0xFF000080, 0xFFFF00FF, 0xFFFFFF00, 0xFF00FFFF, 0xFF800080, 0xFF800000, 0xFF008080, 0xFF0000FF
                    , 0xFF00CCFF, 0xFFCCFFFF, 0xFFCCFFCC, 0xFFFFFF99, 0xFF99CCFF, 0xFFFF99CC, 0xFFCC99FF, 0xFFFFCC99
                    , 0xFF3366FF, 0xFF33CCCC, 0xFF99CC00, 0xFFFFCC00, 0xFFFF9900, 0xFFFF6600, 0xFF666699, 0xFF969696
                    , 0xFF003366, 0xFF339966, 0xFF003300, 0xFF333300, 0xFF993300, 0xFF993366, 0xFF333399, 0xFF333333

                    , 0xFF000000, 0xFF000000, 0xFF000400, 0xFFBDBEA5, 0xFF000400, 0xFFE7E9D6, 0xFF8C8663, 0xFF8C8E5A
                    , 0xFF000400, 0xFFE7E9D6, 0xFF212429, 0xFFFFFFFF, 0xFF000400, 0xFF000400, 0xFFFFFFFF, 0xFF000400, 0xFFDEDFD6
            };

    /**
     * paletteColor returns black for index 0 without reading entry 0, and nearestPaletteIndex
     * skips that entry.
     */
    static int[] basicPalette =
            {
                    0xFF000000 // "Automatic"
                    , 0xFF000000 // "Black"
                    , 0xFF0000FF // "Blue"
                    , 0xFF00FFFF // "Cyan"
                    , 0xFF00FF00 // "Green"
                    , 0xFFFF00FF // "Magenta"
                    , 0xFFFF0000 // "Red"
                    , 0xFFFFFF00 // "Yellow"
                    , 0xFFFFFFFF // "White"
                    , 0xFF000080 // "Dark Blue"
                    , 0xFF008080 // "Dark Cyan"
                    , 0xFF008000 // "Dark Green"
                    , 0xFF800080 // "Dark Magenta"
                    , 0xFF800000 // "Dark Red"
                    , 0xFF808000 // "Dark Yellow"
                    , 0xFF808080 // "Dark Grey"
                    , 0xFFC0C0C0 // "Grey"
            };

}
