package unnamed;

/**
 * color in argb format
 */
public final class Color2 {
    private int argb;

    /**
     * Constructor for default black
     */
    public Color2() {
        // Opaque black: alpha 0xFF, all channels 0.
        argb = 0xFF000000;
    }

    public Color2(int argb) {
        this.argb = argb;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Get the blue component of the color.
     */
    public final int getBlue() {
        return argb & 0xFF;
    }

    /**
     * Get the green component of the color.
     */
    public final int getGreen() {
        return (argb >> 8) & 0xFF;
    }

    /**
     * Get the red component of the color.
     */
    public final int getRed() {
        return (argb >> 16) & 0xFF;
    }

    /**
     * Get the alpha component of the color.
     */
    public final int getAlpha() {
        // Unsigned shift keeps alpha in 0..255 even though the sign bit is set for opaque colors.
        return (argb >>> 24);
    }

    /**
     * Get the color value in hex format.
     */
    @Override
    public final String toString() {
        // Prints RRGGBB only; alpha is not included.
        return String.format("%02x%02x%02x", getRed(), getGreen(),
                getBlue());
    }

    public final Color2 copy() {
        return new Color2(argb);
    }

    public final void setArgb(int argb) {
        this.argb = argb;
    }

    public final int getArgb() {
        return argb;
    }

    /**
     * Accepts "#RRGGBB", which is forced opaque, or "#AARRGGBB", which is kept as given. Parsing
     * uses long because eight hex digits can exceed int; the cast keeps the low 32 bits. An empty
     * string fails in charAt, and non-hex digits throw NumberFormatException before the length
     * check.
     */
    static public Color2 fromHex(String color) {
        int c;

        if (color.charAt(0) == '#')
            c = (int) Long.parseLong(color.substring(1), 16);
        else
            throw new IllegalArgumentException("Unknown color");

        if (color.length() == 7)
            c |= 0xFF000000;
        else if (color.length() != 9)
            throw new IllegalArgumentException("Unknown color");
        return new Color2(c);
    }

    /**
     * Builds a color from its four components, each taken as 0 to 255.
     */
    public static Color2 fromArgb(int alpha, int red, int green, int blue) {
        return new Color2((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
    }

    /**
     * The color of text and lines that state no color of their own: opaque black.
     */
    public static Color2 defaultColor() {
        return black();
    }

    public static Color2 black() {
        return new Color2(0xFF000000);
    }

    public static Color2 gray() {
        return new Color2(0xFF888888);
    }

    public static Color2 white() {
        return new Color2(0xFFFFFFFF);
    }

    public static Color2 blue() {
        return new Color2(0xFF0000FF);
    }

    public static Color2 transparent() {
        return new Color2(0x00000000);
    }
}
