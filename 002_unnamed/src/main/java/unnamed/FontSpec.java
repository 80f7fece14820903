package unnamed;

import android.graphics.Typeface;

/**
 * Font request resolved to an Android Typeface at construction. The later setters do not change
 * the typeface.
 */
public final class FontSpec {
    /** Style bits above the typeface index: 4 underline, 8 strikethrough (see FontRecord). */
    private static final int UNDERLINE_FLAG = 0x4;
    private static final int STRIKEOUT_FLAG = 0x8;
    /**
     * Indexed by the two low style bits, so it must keep exactly four entries.
     */
    private static Typeface[] TYPEFACES = {
        Typeface.defaultFromStyle(Typeface.NORMAL),
        Typeface.defaultFromStyle(Typeface.BOLD),
        Typeface.create("serif", Typeface.ITALIC),
        Typeface.create("serif", Typeface.BOLD_ITALIC),
    };
    private static Typeface SYMBOL_TYPEFACE = null;
    private static Typeface MT_EXTRA_TYPEFACE = null;

    public String charset = "";
    public String name = "";
    public boolean underline;
    public int flags;
    public boolean strikeOut;
    /** The angle of the text baseline and of each character, in degrees. */
    public int escapement = 0;
    public int orientation = 0;
    int size = 12;
    int spacing = 0;
    int style = 0;
    Typeface typeface = Typeface.DEFAULT;

    /**
     * Create a new font specification from a name, style and size.
     * @param name The name of the font
     * @param style A set of style flags
     * @param size The size
     */
    public FontSpec(String name, int style, int size) {
        this(name, style, size, "");
    }

    /**
     * Create a new font specification from a name, style, size and charset.
     * @param name The name of the font
     * @param style A set of style flags
     * @param size The size
     * @param charset The charset string
     */
    public FontSpec(String name, int style, int size, String charset) {
        Typeface tf;
        this.size = size;
        // Only bits 0-1 pick the typeface, so the index is always 0..3. Bits 0x4 and 0x8 set
        // underline and strikethrough and do not affect the typeface. Example: style 0x6 gives
        // index 2 and underline true.
        this.style = style & 0x3;
        this.underline = (style & UNDERLINE_FLAG) != 0;
        this.strikeOut = (style & STRIKEOUT_FLAG) != 0;
        this.charset = charset;
        this.name = name;
        // name must not be null. Symbol and MT Extra load bundled fonts once and cache them in
        // static fields shared by every instance.
        if (name.equals("Symbol")) {
            if (SYMBOL_TYPEFACE == null) {
                // Without an asset manager the plain default face is cached instead. Later
                // instances keep it even after an asset manager becomes available.
                if (ImageSizes.assetManager != null) {
                    SYMBOL_TYPEFACE = Typeface.createFromAsset(ImageSizes.assetManager, "fonts/symbol.ttf");
                } else {
                    SYMBOL_TYPEFACE = TYPEFACES[0];
                }
            }
            tf = SYMBOL_TYPEFACE;
        } else if (name.equals("MT Extra")) {
            if (MT_EXTRA_TYPEFACE == null) {
                if (ImageSizes.assetManager != null) {
                    MT_EXTRA_TYPEFACE = Typeface.createFromAsset(ImageSizes.assetManager, "fonts/mt_extra.ttf");
                } else {
                    MT_EXTRA_TYPEFACE = TYPEFACES[0];
                }
            }
            tf = MT_EXTRA_TYPEFACE;
        } else {
            tf = TYPEFACES[this.style];
        }
        this.typeface = tf;
    }

    /**
     * Set the spacing.
     * @param spacing The spacing
     */
    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Set the flags value.
     * @param flags The flags value
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Get the charset.
     * @return The charset
     */
    public final String getCharset() {
        return this.charset;
    }

    /**
     * Get the size.
     * @return The size
     */
    public final int getSize() {
        return this.size;
    }

    /**
     * Check whether the flags value is 1.
     * @return true if the flags value is 1
     */
    public final boolean isFlagSet() {
        // True only for the exact value 1, not whenever bit 0 is set.
        return this.flags == 1;
    }

    /**
     * Get the spacing.
     * @return The spacing
     */
    public final int getSpacing() {
        return this.spacing;
    }

    /**
     * Get the typeface.
     * @return The Typeface
     */
    public final Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Set the text orientation.
     * @param orientation The orientation
     */
    public final void setEscapement(int escapement) {
        this.escapement = escapement;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
