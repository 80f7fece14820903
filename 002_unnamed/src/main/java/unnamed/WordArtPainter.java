/*
 * Draws one string as word art on a canvas: each character is measured into a running x-position
 * array, the whole string is scaled and centred in the given width and height, and each character
 * is then passed alone to the paragraph renderer's line layer. The string comes from the style's
 * getFontName(), and style flags equal to 2 change case, size, underline, spacing mode and
 * shading. One TextRun, BlockNode and decoration buffer are created on first use and reused by
 * later calls, so their fields carry over unless reset. The canvas is saved on entry and restored
 * on exit.
 */
package unnamed;

import android.graphics.Canvas;

public final class WordArtPainter {
    WriterDocumentRenderer renderer = null;
    private BlockNode tempCell = null;
    private TextRun textRun = null;
    private ParagraphRenderer.DecorationBuffer glyphCache;

    final class TextRun extends TextRun4 {
        String text;

        /**
         * Copies the whole text into result from index 0, so result must hold at least getLength()
         * chars; the return value is always 0.
         */
        @Override
        public final int readChars(char[] result) {
            System.arraycopy(this.text.toCharArray(), 0, result, 0, this.text.length());
            return 0;
        }

        /**
         * Measures every character of the text and writes the advances starting at advanceIndex,
         * so advances needs room for getLength() entries past that index; returns 0.
         */
        @Override
        public final int fillAdvancesFrom(float[] advances, int advanceIndex) {
            float[] subAdvances = TextMeasurer2.getInstance().measureStringArray(this.text, "whatever", this.props.lineSpacing, this.props.getBold(), this.props.getItalic(), this.props.indent);
            System.arraycopy(subAdvances, 0, advances, advanceIndex, this.text.length());
            return 0;
        }

        @Override
        public final int getLength() {
            return this.text.length();
        }

        public final void copyBoundsTo(BoundsRect rect) {
            rect.set(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    public WordArtPainter(WriterDocumentRenderer renderer) {
        this.renderer = renderer;
    }

    public final void drawWordArt(Canvas canvas, CharacterProperties fontStyle, int width, int height) {
        canvas.save();

        if (this.textRun == null) {
            this.textRun = new TextRun();
            this.textRun.props = new TextAttributes();
            this.textRun.shading = new Spacing2();
            this.textRun.props.fontFamily = "whatever";
            this.textRun.props.fontName = "whatever";
            this.tempCell = new BlockNode();
        }
        this.textRun.setRunType(1);
        this.textRun.yOffset = 0.0f;
        this.textRun.spacing = 0.0f;
        this.textRun.setVisible(true);
        if (this.glyphCache == null) {
            this.glyphCache = new ParagraphRenderer.DecorationBuffer();
        }

        this.glyphCache.init();

        float fontHeight = fontStyle.getFontSize();
        // A size of -1 is treated as unset and replaced by 10.5; the first loop below sets
        // lineSpacing from fontHeight again for every character anyway.
        if (fontHeight == -1.0f) {
            fontHeight = 10.5f;
            this.textRun.props.lineSpacing = 10.5f;
        }
        this.textRun.props.alignment = fontStyle.getColor();
        if (this.textRun.props.alignment == -1) {
            this.textRun.props.alignment = -16777216;
        }
        String text = fontStyle.getFontName();
        if (fontStyle.getHidden() == 2) {
            text = text.toUpperCase();
        }
        this.textRun.props.setBold(fontStyle.getBold() == 2);
        this.textRun.props.setItalic(fontStyle.getItalic() == 2);
        // Metrics are taken at half size here and curHeight is doubled back after measuring, so a
        // size of 20 measures glyphs at 10 but keeps a box twice as tall as the size-10 line.
        if (fontStyle.getSmallCaps() == 2 || fontStyle.getShadow() == 2) {
            fontHeight = (float) (((double) fontHeight) * 0.5d);
        }
        LineMetrics lineMetrics = TextMeasurer2.getInstance().createMetrics("宋体", fontHeight, this.textRun.props.getBold(), this.textRun.props.getItalic());
        int i = 0;
        int length = text.length();
        // Cumulative x position of each character
        float[] charXPositions = new float[(length + 1)];
        // For character widths 5 and 7 the array becomes [0, 5, 12]; the entry at index length is
        // the total width.
        while (i < length) {
            this.textRun.props.lineSpacing = fontHeight;
            char c = text.charAt(i);
            // Lowercase ASCII letters 97 to 122 become uppercase by subtracting 32 (98 becomes 66)
            // and are measured at 0.7 of the size; resetting lineSpacing at the top of each pass
            // keeps the reduction from compounding.
            if (fontStyle.getOutline() == 2) {
                if (97 <= c && c <= 122) {
                    c = (char) (c - 32);
                    this.textRun.props.lineSpacing = (float) (((double) this.textRun.props.lineSpacing) * 0.7d);
                }
            }
            this.textRun.text = String.valueOf(c);
            charXPositions[i + 1] = charXPositions[i] + TextMeasurer2.getInstance().measureWidth(this.textRun.text, "whatever", this.textRun.props.lineSpacing, this.textRun.props.getBold(), this.textRun.props.getItalic(), this.textRun.props.indent);
            i++;
        }
        float curWidth = charXPositions[length];
        // Italic widens the box by 0.4 of the run's font size beyond the last character.
        if (this.textRun.props.getItalic()) {
            curWidth += this.textRun.getFontSize() * 0.4f;
        }
        float curHeight = lineMetrics.getHeight();
        this.textRun.set(0.0f, 0.0f, curWidth, curHeight);
        this.tempCell.contentHeight = curHeight;
        if (fontStyle.getSmallCaps() == 2 || fontStyle.getShadow() == 2) {
            curHeight = (float) (((double) curHeight) / 0.5d);
            this.tempCell.contentHeight = curHeight;
        }
        this.textRun.yOffset = lineMetrics.getLineGap();
        // With shadow set the run is underlined and its line-gap offset doubled, in step with the
        // doubled height.
        if (fontStyle.getShadow() == 2) {
            this.textRun.props.setUnderline(true);
            this.textRun.yOffset = (float) (((double) this.textRun.yOffset) / 0.5d);
        }
        this.textRun.props.marginRight = lineMetrics.getAscent();
        this.textRun.props.marginBottom = lineMetrics.getDescent();
        this.textRun.props.marginLeft = lineMetrics.getAscent();
        this.textRun.props.marginTop = lineMetrics.getDescent();
        this.textRun.shading.type = (byte) fontStyle.getHighlight();
        // Highlight -1 becomes 0, and a type of 0 skips the line drawn after the glyphs.
        if (this.textRun.shading.type == (byte) -1) {
            this.textRun.shading.type = (byte) 0;
        }
        this.textRun.shading.scale = 0.05f * fontHeight;
        // The shading line sits half a descent below yOffset, and its width is 5% of the font
        // height.
        this.textRun.shading.start = this.textRun.yOffset + (this.textRun.getDescentValue() / 2.0f);
        // Strike takes precedence over caps when both are set.
        if (fontStyle.getStrike() == 2) {
            this.textRun.props.setSpacingMode(1);
        } else if (fontStyle.getCaps() == 2) {
            this.textRun.props.setSpacingMode(2);
        } else {
            this.textRun.props.setSpacingMode(0);
        }
        // Fit the text into the target area and center it
        float wrapScale = Math.min(((float) height) / (fontHeight * 3.0f), ((float) width) / curWidth);
        // Example: width 200, height 90, fontHeight 10 and curWidth 50 give min(3, 4) = 3; the
        // translate is in scaled units, so x shifts by (200 / 3 - 50) / 2, about 8.3.
        canvas.scale(wrapScale, wrapScale);
        canvas.translate(((((float) width) / wrapScale) - curWidth) / 2.0f, ((((float) height) / wrapScale) - curHeight) / 2.0f);
        // A nonzero underline value fills the full text box, from 0 to curHeight, with that
        // palette colour before any glyph is drawn.
        if (fontStyle.getUnderline() != 0) {
            BoundsRect bounds2 = new MutableRect(this.textRun);
            bounds2.top = 0.0f;
            bounds2.bottom = curHeight;
            int color = ColorPalette2.colorAt(fontStyle.getUnderline());
            this.renderer.getPainter().fillBounds(bounds2, color);
        }
        int j = 0;
        // Repeats the first loop's case and size changes so each drawn glyph matches the slot
        // measured for it, then narrows the run's bounds to that slot.
        while (j < length) {
            this.textRun.props.lineSpacing = fontHeight;
            char c2 = text.charAt(j);
            if (fontStyle.getOutline() == 2) {
                if (97 <= c2 && c2 <= 122) {
                    c2 = (char) (c2 - 32);
                    this.textRun.props.lineSpacing = (float) (((double) this.textRun.props.lineSpacing) * 0.7d);
                }
            }
            this.textRun.text = String.valueOf(c2);
            this.textRun.set(charXPositions[j], this.textRun.getTop(), charXPositions[j + 1], this.textRun.getBottom());
            BoundsRect bounds = new BoundsRect();
            this.textRun.copyBoundsTo(bounds);
            TextRunRenderer runDrawer = this.renderer.getCellDrawer().getLineLayer();
            runDrawer.setup(null, this.tempCell, new MutableRect(this.tempCell), this.textRun, bounds, 0);
            runDrawer.draw(this.glyphCache);
            j++;
        }
        // After all glyphs, one line spanning the whole string is drawn at shading.start in the
        // colour resolveOffset gives for index -1.
        if (!(this.textRun.shading == null || this.textRun.shading.type == (byte) 0)) {
            int color = WriterDocumentRenderer.resolveOffset(PageTheme.DEFAULT, this.textRun, this.tempCell, -1);
            this.textRun.set(charXPositions[0], this.textRun.getTop(), charXPositions[length], this.textRun.getBottom());
            this.renderer.getPainter().drawLineStyle(this.textRun.shading.type, color, this.textRun.shading.scale, this.textRun.getLeft(), this.textRun.shading.start, this.textRun.getRight(), this.textRun.shading.start);
        }
        canvas.restore();
    }
}
