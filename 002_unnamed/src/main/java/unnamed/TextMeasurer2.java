/*
 * Lazily created singleton that measures text with fonts from the registry's provider. Each method
 * looks up a family by the id of a font name, picks the font at style index bold + 2 × italic, and
 * asks that font for character widths, glyph bounds or line metrics. measureWidth returns a total
 * that adds extra once per character. measureWithSpacing returns per-character widths, each
 * increased by extra.
 */
package unnamed;

public final class TextMeasurer2 {
    /**
     * Created on the first getInstance call and reused after that.
     */
    static TextMeasurer2 instance;
    FamilyRegistryApi fontEngine = FontRegistry.getInstance().getProvider();

    private TextMeasurer2() {
        this.fontEngine = FontRegistry.getInstance().getProvider();
    }

    private float[] measureWithSpacing(final char[] chars, final int start, final int count, final String fontName, final float size, final boolean bold, final boolean italic, final float extra) {
        // Returns a new array of count widths: widths 5 and 6 with extra 1 become 6 and 7.
        final float[] widths = new float[count];
        final FontFamily family = this.fontEngine.getFamily(this.fontEngine.getFamilyId(fontName));
        int style;
        if (bold) {
            style = 1;
        }
        else {
            style = 0;
        }
        // Bold italic gives style 1 + 2 = 3; italic alone gives 2.
        family.getFont(style + ((italic ? 1 : 0) << 1)).getCharWidths(size, chars, start, start + count, widths);
        for (int i = 0; i < count; ++i) {
            widths[i] += extra;
        }
        return widths;
    }

    public static TextMeasurer2 getInstance() {
        if (TextMeasurer2.instance == null) {
            TextMeasurer2.instance = new TextMeasurer2();
        }
        return TextMeasurer2.instance;
    }

    public final float measureWidth(final String text, final String fontName, final float size, final boolean bold, final boolean italic, final float extra) {
        final char[] charArray = text.toCharArray();
        final int length = charArray.length;
        final FontFamily family = this.fontEngine.getFamily(this.fontEngine.getFamilyId(fontName));
        int style;
        if (bold) {
            style = 1;
        }
        else {
            style = 0;
        }
        // style index: bit 0 bold, bit 1 italic
        final Font font = family.getFont(style + ((italic ? 1 : 0) << 1));
        final float[] widths = new float[length];
        font.getCharWidths(size, charArray, 0, 0 + length, widths);
        float total = 0.0f;
        for (int i = 0; i < length; ++i) {
            total += widths[i];
        }
        // Extra is added once per character: widths 5, 6 and 7 with extra 1 total 21.
        return total + extra * length;
    }

    public final BoundsRect measureChar(final TextRun4 textRun4, final char c) {
        final FontFamily family = this.fontEngine.getFamily(this.fontEngine.getFamilyId(textRun4.getFontName()));
        int style;
        if (textRun4.props.getBold()) {
            style = 1;
        }
        else {
            style = 0;
        }
        // Takes font name and size from the run but bold and italic from its props.
        return new BoundsRect(family.getFont(style + ((textRun4.props.getItalic() ? 1 : 0) << 1)).getCharBounds(textRun4.getFontSize(), c));
    }

    public final void fillMetrics(final LineMetrics lineMetrics, final String fontName, final float size, final boolean bold, final boolean italic) {
        final FontFamily family = this.fontEngine.getFamily(this.fontEngine.getFamilyId(fontName));
        int style;
        if (bold) {
            style = 1;
        }
        else {
            style = 0;
        }
        family.getFont(style + ((italic ? 1 : 0) << 1)).getMetrics(size, lineMetrics);
    }

    /**
     * Writes into the caller's array instead of allocating one, which lets TextLayoutHelper reuse
     * its buffer.
     */
    public final void measureInto(final char[] chars, final int start, final int count, final String fontName, final float size, final boolean bold, final boolean italic, final float[] widths) {
        final FontFamily family = this.fontEngine.getFamily(this.fontEngine.getFamilyId(fontName));
        int style;
        if (bold) {
            style = 1;
        }
        else {
            style = 0;
        }
        family.getFont(style + ((italic ? 1 : 0) << 1)).getCharWidths(size, chars, start, start + count, widths);
    }

    public final float[] measureChars(final char[] chars, final int start, final int count, final String fontName, final float size, final boolean bold, final boolean italic) {
        return this.measureWithSpacing(chars, start, count, fontName, size, bold, italic, 0.0f);
    }

    public final LineMetrics createMetrics(final String fontName, final float size, final boolean bold, final boolean italic) {
        final LineMetrics lineMetrics = new LineMetrics();
        this.fillMetrics(lineMetrics, fontName, size, bold, italic);
        return lineMetrics;
    }

    public final float[] measureStringArray(final String text, final String fontName, final float size, final boolean bold, final boolean italic, final float extra) {
        final char[] charArray = text.toCharArray();
        // Measures the whole string from index 0.
        return this.measureWithSpacing(charArray, 0, charArray.length, fontName, size, bold, italic, extra);
    }
}
