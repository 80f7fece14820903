package unnamed;

/**
 * Describes the font style of a font family.
 */
public abstract class AbstractFontStyle implements Font {
    /**
     * The {@code FontFamily} object this {@code FontStyle} belongs to.
     */
    FontFamily  fontFamily;

    /**
     * The style for this font.
     */
    int         style;

    /**
     * Stores family and style as given. Both fields are package-visible, so subclasses in this
     * package read them directly.
     */
    public AbstractFontStyle(final FontFamily family, final int style) {
        this.fontFamily = family;
        this.style = style;
    }

    /**
     * Returns the style of this font
     */
    @Override
    public final int getStyle() {
        return this.style;
    }

}
