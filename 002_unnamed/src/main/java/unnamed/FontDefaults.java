package unnamed;

/**
 * Default font attributes and font size steps.
 */
public final class FontDefaults implements AttributeKeys {

    static public PropertySet2 getDefaultAttrs() {
        if (defaultAttrs == null) {
            PropertyBuilder builder = new PropertyBuilder();
            builder.put(3, "Times New Roman"); //$NON-NLS-1$
            builder.put(4, "宋体"); //$NON-NLS-1$
            builder.put(5, false);
            builder.put(6, false);
            builder.put(7, 0);
            builder.put(8, 0);
            builder.put(9, 0xff000000);
            builder.put(10, Float.valueOf(10.5f));
            builder.put(11, 0xff000000);
            builder.put(12, Integer.valueOf(0));
            builder.put(13, Integer.valueOf(0));

            defaultAttrs = builder.build();
        }
        return defaultAttrs;
    }

    public static PropertySet2 defaultAttrs = null;

    /**
     * Standard sizes in points, kept in ascending order because the stepping methods depend on it.
     */
    public static final float[] fontSizes = {
        (float) 5.0, (float) 5.5, (float) 6.5, (float) 7.5, (float) 8.0, (float) 9.0, (float) 10.0, (float) 10.5,
        (float) 11.0, (float) 12.0, (float) 14.0, (float) 16.0, (float) 18.0, (float) 20.0, (float) 22.0, (float) 24.0,
        (float) 26.0, (float) 28.0, (float) 36.0, (float) 48.0, (float) 72.0
    };

    /**
     * Returns the index of the largest listed size not above sizePt, or -1. The last size matches
     * only up to 0.01 above it. For example, 9.5 gives 5 (9.0) and 80 gives -1.
     */
    private static int indexOfFontSize(float sizePt) {
        int result = -1;
        for (int i = 0; i < fontSizes.length - 1; i++) {
            if (fontSizes[i] <= sizePt && sizePt < fontSizes[i+1]) {
                result = i;
                break;
            }
        }

        if (result == -1) {
            // Might be the last font size
            final float MAX_FONT_DELTA = 0.01f;
            float last = fontSizes[fontSizes.length - 1];
            if (sizePt >= last && sizePt < last + MAX_FONT_DELTA) {
                result = fontSizes.length - 1;
            }
        }

        return result;
    }

    /**
     * Listed sizes step to the next entry. Below 5, and from 72 up, the size goes to the next
     * integer, or above 70 to the next multiple of 10, capped at 300. For example, 4.2 gives 5, 72
     * gives 80 and 295 gives 300.
     */
    public static float nextFontSize(float sizePt) {
        int index = indexOfFontSize(sizePt);
        float result;

        if (index == -1 || index == fontSizes.length - 1)  {
            // Not a standard font size, or is the last one
            final float LARGE_FONT_HEURISTIC = 70.0f;

            if (sizePt > LARGE_FONT_HEURISTIC) {
                // Round to the next bigger multiple of 10
                result = Math.min(((int) sizePt) / 10 * 10 + 10, 300.0f);
            } else {
                // Round to the next bigger integer
                result = (int) sizePt + 1;
            }
        } else {
            // Just take the next item in the fonts list
            result = fontSizes[index + 1];
        }

        return result;
    }

    /**
     * Listed sizes step to the previous entry. Below 5.1 the result is the integer part minus 1,
     * but at least 4, so 4.5 gives 4. Above 70 up to 80 gives 72, and larger values give the
     * multiple of 10 below, so 95 gives 80.
     */
    public static float previousFontSize(float sizePt) {
        int index = indexOfFontSize(sizePt);
        float result;

        if (index == -1 || index == 0)  {
            // Not a standard font size, or is the first one
            if (sizePt < 5.1f) {
                // Stick to the minimum
                result = Math.max((int) sizePt - 1, 4);
            } else if (index == 0) {
                // Just above the first size, step down to it
                result = fontSizes[0];
            } else {
                final float LARGE_FONT_HEURISTIC = 70.0f;
                if (sizePt > LARGE_FONT_HEURISTIC && sizePt <= LARGE_FONT_HEURISTIC + 10.0f) {
                    // Round to the lower 'rounded' big size
                    result = 72.0f;
                } else {
                    // Round to the lower multiple of 10
                    result = ((int) sizePt) / 10 * 10 - 10;
                }
            }
        } else {
            // Just take the previous item in the fonts list
            result = fontSizes[index - 1];
        }

        return result;
    }

} // FontDefaults
