/*
 * Holds a 32-bit ARGB color as a paint of type 0; fromColor hands back the shared BLACK, WHITE or
 * TRANSPARENT constant for those exact values and a new instance for anything else.
 */
package unnamed;

public final class ColorValue2 implements Fill3 {
    public static final ColorValue2 BLACK = new ColorValue2(0xFF000000);
    public static final ColorValue2 TRANSPARENT = new ColorValue2(0);
    public static final ColorValue2 WHITE = new ColorValue2(0xFFFFFFFF);
    int color;

    private ColorValue2(int color) {
        this.color = color;
    }

    public static ColorValue2 fromColor(int color) {
        ColorValue2 c;
        switch (color) {
            case 0xFFFFFFFF: {
                c = WHITE;
            } break;
            case 0xFF000000: {
                c = BLACK;
            } break;
            case 0: {
                c = TRANSPARENT;
            } break;
            default: {
                c = new ColorValue2(color);
            } break;
        }
        return c;
    }

    public final int getColor() {
        return color;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String toString() {
        // Unsigned hex without leading zeros, e.g. 0xFF00FF00 gives ff00ff00 and 0x000000FF gives
        // ff.
        return Integer.toHexString(color);
    }
}
