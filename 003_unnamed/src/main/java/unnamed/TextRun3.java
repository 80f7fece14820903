package unnamed;

import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

/**
 * Font and colour of one span of cell text. The layout code treats charLength as the exclusive end
 * offset of the span, not its length.
 */
public final class TextRun3 {
    public String fontName;
    public float fontSize;
    public int color;
    public byte charset;
    public byte underline = 0;
    public boolean bold = false;
    public boolean italic = false;
    public boolean strikethrough = false;
    public boolean subscript = false;
    public boolean superscript = false;
    public int startIndex = 0;
    public int charLength = 0;

    /**
     * Font height is in twips. Colours flagged by PaletteMatcher are looked up in the palette, and
     * those PixelFormat.fitsIn24Bits reports (no alpha byte, so not a colour) become opaque black.
     * Bold is set only for weight 700.
     * Always returns true.
     */
    public final boolean loadFont(ZoomMetrics scale, ColorPalette3 palette, CharStyle defaultStyle, int start, int spanLength) {
        this.fontName = defaultStyle.getFontName();
        this.charset = defaultStyle.getCharset();
        this.fontSize = scale.twipsToPixelX(defaultStyle.getFontHeight());
        this.color = defaultStyle.getColor();
        boolean isTrs = PaletteMatcher.isTransparent(this.color);
        if (isTrs) {
            this.color = palette.getColor((short) this.color);
        }
        boolean isTrs2 = PixelFormat.fitsIn24Bits(this.color);
        if (isTrs2) {
            this.color = -16777216;
        }
        this.underline = defaultStyle.getUnderline();
        short escapement = defaultStyle.getEscapement();
        this.subscript = escapement == 2;
        this.superscript = escapement == 1;
        this.bold = defaultStyle.getBoldWeight() == 700;
        this.strikethrough = defaultStyle.isStrikeout();
        this.italic = defaultStyle.isItalic();
        this.startIndex = start;
        this.charLength = spanLength;
        // Superscript and subscript text is drawn at three quarters of its size.
        if (this.subscript || this.superscript) {
            this.fontSize *= 0.75f;
            return true;
        }
        return true;
    }
}
