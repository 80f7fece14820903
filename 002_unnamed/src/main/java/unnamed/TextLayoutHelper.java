/*
 * Measures a text run and fills in its style, flags and size. layoutText and layoutTextWithStyle
 * both go to doLayoutText, which builds a style with buildCharStyle when none is passed. It
 * measures the characters with TextMeasurer2 into a reusable buffer, writes the widths to the
 * document's cellBounds and takes the run width as their sum. Height comes from the metrics of
 * fontName or fontFamily, with extra room for some style kinds. Half-width and full-width runs are
 * then narrowed using 80% of a glyph-bound amount.
 */
package unnamed;

public final class TextLayoutHelper {
    protected LayoutEnv owner;
    protected KinsokuChecker fontResolver;
    /**
     * Scratch width buffer shared across calls. It starts at 128 entries and is replaced by a
     * larger array when a run is longer, but it never shrinks.
     */
    protected float[] charWidths;
    protected TextMeasurer2 textMeasurer;

    public TextLayoutHelper(LayoutEnv layoutEnv) {
        this.charWidths = new float[128];
        this.textMeasurer = null;
        this.owner = null;
        this.fontResolver = null;
        this.owner = layoutEnv;
        this.fontResolver = this.owner.text.getDocumentLock().getPageSetupHelper();
        this.textMeasurer = TextMeasurer2.getInstance();
    }

    /**
     * Halves lineSpacing in place, then recomputes ascent and descent for both fonts at the new
     * size into the margin fields. For example, 10.5 becomes 5.25, and the halved value stays in
     * the style.
     */
    private void applyFontMetrics(final TextAttributes textAttributes, final LineMetrics[] metrics) {
        textAttributes.lineSpacing *= 0.5f;
        this.textMeasurer.fillMetrics(metrics[0], textAttributes.fontName, textAttributes.lineSpacing, textAttributes.getBold(), textAttributes.getItalic());
        textAttributes.marginLeft = metrics[0].getAscent();
        textAttributes.marginTop = metrics[0].getDescent();
        this.textMeasurer.fillMetrics(metrics[1], textAttributes.fontFamily, textAttributes.lineSpacing, textAttributes.getBold(), textAttributes.getItalic());
        textAttributes.marginRight = metrics[1].getAscent();
        textAttributes.marginBottom = metrics[1].getDescent();
    }

    private void doLayoutText(final TextRun4 textRun4, final PropertySet2 set, final char[] chars, final int start, final int count, final TextAttributes props, final LineMetrics[] metrics) {
        textRun4.setEmpty();
        // Flags are set before any early return, so every run carries them.
        textRun4.setFloating(set.contains(45));
        textRun4.setInlineObject(set.contains(46));
        textRun4.setSpecial(set.contains(48));
        if (textRun4.getRunType() == 12) {
            textRun4.setSpaceLike(true);
        }
        if (!textRun4.isSpaceLike()) {
            textRun4.setSpaceLike(set.getBoolean(18, false));
        }
        // Space-like runs and run types 9 and 11 stop here, with no style or size.
        if (textRun4.isSpaceLike() || textRun4.getRunType() == 9 || textRun4.getRunType() == 11) {
            return;
        }
        TextAttributes style = props;
        LineMetrics[] runMetrics = metrics;
        // When no style is passed, fresh metrics are built. The metrics array holds two entries:
        // index 0 for fontName and index 1 for fontFamily, which is the one used when isLocalAsia
        // is true.
        if (style == null) {
            runMetrics = new LineMetrics[2];
            runMetrics[0] = new LineMetrics();
            runMetrics[1] = new LineMetrics();
            style = this.buildCharStyle(set, runMetrics);
        }
        textRun4.props = style;
        final byte shadingType = (byte)set.getInt(8, 0);
        // A shading object is created only for a non-zero type.
        if (shadingType != 0) {
            (textRun4.shading = new Spacing2()).type = shadingType;
        }
        textRun4.setAllCaps(set.getBoolean(16, false));
        textRun4.setSmallCaps(set.getBoolean(17, false));
        textRun4.setVisible(set.getBoolean(27, true));
        // Type 8 runs keep their style and caps flags but are not measured.
        if (textRun4.getRunType() == 8) {
            return;
        }
        // italic runs in non-symbol fonts are drawn with the generic serif face
        if (!textRun4.isLocalAsia() && textRun4.props.getItalic() && !textRun4.props.fontName.equals("Webdings") && !textRun4.props.fontName.equals("Wingdings") && !textRun4.props.fontName.equals("AIGDT") && !textRun4.props.fontName.equals("CommercialPi BT")) {
            textRun4.props.fontName = "serif";
        }
        if (textRun4.hasCaseTransform() && (textRun4.isSmallCaps() || textRun4.isAllCaps())) {
            // Uppercasing writes into the caller's chars array.
            for (int i = start; i < start + count; ++i) {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }
        final LineMetrics lineMetrics = textRun4.isLocalAsia() ? runMetrics[1] : runMetrics[0];
        textRun4.yOffset = lineMetrics.getLineGap();
        if (this.charWidths.length < textRun4.getLength()) {
            this.charWidths = new float[textRun4.getLength()];
        }
        // When the range falls outside chars, zero widths are stored instead of measured ones.
        if (start >= chars.length || start + count > chars.length) {
            for (int j = 0; j < count; ++j) {
                this.charWidths[j] = 0.0f;
            }
        }
        else {
            this.textMeasurer.measureInto(chars, start, count, textRun4.getFontName(), textRun4.getFontSize(), textRun4.props.getBold(), textRun4.props.getItalic(), this.charWidths);
        }
        this.owner.document.cellBounds.write(textRun4.getPrimaryIndex(), this.charWidths, 0, textRun4.getLength());
        // The run width is the sum of cellBounds from the primary index through the end index
        // inclusive.
        textRun4.setWidth(this.owner.document.cellBounds.sum(textRun4.getPrimaryIndex(), textRun4.getEndIndex() + 1));
        textRun4.setHeight(lineMetrics.getHeight());
        if (textRun4.getRunType() == 6) {
            // Type 6 runs take the view's max zoom as width, replacing the measured sum and
            // skipping the kind and width adjustments.
            textRun4.setWidth(this.owner.view.getMaxZoom());
        }
        else {
            switch (textRun4.props.getKind()) {
                case 0: {
                    break;
                }
                case 2: {
                    // Kind 2 adds 10% of lineSpacing to the height and moves yOffset by the same
                    // amount, e.g. 1.05 for 10.5. Other non-zero kinds adjust the height only.
                    textRun4.setHeight(textRun4.getBottom() + 2.0f * (0.05f * textRun4.props.lineSpacing));
                    textRun4.yOffset += 2.0f * (0.05f * textRun4.props.lineSpacing);
                    break;
                }
                default: {
                    textRun4.setHeight(textRun4.getBottom() + 2.0f * (0.05f * textRun4.props.lineSpacing));
                    break;
                }
            }
            if (textRun4.isHalfWidth() && start < chars.length) {
                // Uses 0.8 of the first glyph's left bound: a left of 2 gives a shift of 1.6,
                // spacing of -1.6 and a width 1.6 smaller. The cell entry is then overwritten with
                // the new width.
                final float shift = 0.8f * TextMeasurer2.getInstance().measureChar(textRun4, chars[start]).left;
                textRun4.spacing = -shift;
                textRun4.setWidth(textRun4.width() - shift);
                this.owner.document.cellBounds.set(textRun4.getPrimaryIndex(), textRun4.width());
            }
            else if (textRun4.isFullWidth() && start < chars.length) {
                final BoundsRect measureChar = TextMeasurer2.getInstance().measureChar(textRun4, chars[start]);
                // Removes 80% of the gap between the width and the glyph's right bound. For
                // example, width 20 and right 15 give 20 - 4 = 16.
                textRun4.setWidth(textRun4.width() - 0.8f * (textRun4.width() - measureChar.right));
                this.owner.document.cellBounds.set(textRun4.getPrimaryIndex(), textRun4.width());
            }
        }
    }

    /**
     * Reads each attribute from the set with a default and computes both fonts' metrics at
     * lineSpacing. It maps the language id to an offset, and for effects 1 and 2 measures again at
     * half size through applyFontMetrics.
     */
    public final TextAttributes buildCharStyle(final PropertySet2 set, final LineMetrics[] metrics) {
        final int textEffect = set.getInt(13, 0);
        final TextAttributes props = new TextAttributes();
        props.fontFamily = set.getString(4, "\u5b8b\u4f53");
        props.fontName = set.getString(3, "Times New Roman");
        props.setKind(set.getInt(12, 0));
        props.setBold(set.getBoolean(5, false));
        props.setItalic(set.getBoolean(6, false));
        props.lineSpacing = set.getFloat(10, 10.5f);
        // Sizes of zero or below fall back to the 10.5 default.
        if (props.lineSpacing <= 0.0f) {
            props.lineSpacing = 10.5f;
        }
        props.indent = set.getFloat(24, 0.0f);
        props.tabStop = set.getInt(9, -16777216);
        props.alignment = set.getInt(11, -16777216);
        props.setSpacingMode(set.getInt(7, 0));
        this.textMeasurer.fillMetrics(metrics[0], props.fontName, props.lineSpacing, props.getBold(), props.getItalic());
        props.marginLeft = metrics[0].getAscent();
        props.marginTop = metrics[0].getDescent();
        this.textMeasurer.fillMetrics(metrics[1], props.fontFamily, props.lineSpacing, props.getBold(), props.getItalic());
        props.marginRight = metrics[1].getAscent();
        props.marginBottom = metrics[1].getDescent();
        props.fill = (CellPlacement)set.getObject(14);
        props.layoutFlags = set.getInt(15, 0);
        final int anchor = set.getInt(40, 0);
        props.setAnchor(anchor);
        // The offset defaults to 2 and changes only for anchor 1 with a language id present;
        // unlisted ids give 0.
        props.setOffset(2);
        if (anchor == 1 && set.contains(42)) {
            // East Asian language ids (LCID)
            switch (set.getInt(42)) {
                case 1042: {
                    props.setOffset(3);
                    break;
                }
                case 1041: {
                    props.setOffset(1);
                    break;
                }
                case 2052:
                case 4100: {
                    props.setOffset(2);
                    break;
                }
                case 1028:
                case 3076:
                case 5124: {
                    props.setOffset(4);
                    break;
                }
                default: {
                    props.setOffset(0);
                    break;
                }
            }
        }
        // Both spacingBefore and spacingAfter get the negated property 25 value, so 3 becomes -3.
        final float spacing = props.spacingBefore = -set.getFloat(25, 0.0f);
        props.spacingAfter = spacing;
        // Any other effect value keeps the full-size metrics.
        switch (textEffect) {
            case 2: {
                props.setStrikethrough(true);
                this.applyFontMetrics(props, metrics);
                break;
            }
            case 1: {
                props.setUnderline(true);
                this.applyFontMetrics(props, metrics);
                break;
            }
        }
        return props;
    }

    public final void dispose() {
        // Drops every reference, so the helper cannot lay out text afterwards.
        this.fontResolver = null;
        this.owner = null;
        this.charWidths = null;
        this.textMeasurer = null;
    }

    public final void layoutText(final TextRun4 textRun4, final PropertySet2 set, final char[] chars, final int start, final int count) {
        // Null style and metrics make doLayoutText build its own.
        this.doLayoutText(textRun4, set, chars, start, count, null, null);
    }

    /**
     * When textAttributes is non-null, metrics must be a two-entry array, because doLayoutText
     * indexes it without rebuilding it.
     */
    public final void layoutTextWithStyle(final TextRun4 textRun4, final PropertySet2 set, final char[] chars, final int start, final int count, final TextAttributes textAttributes, final LineMetrics[] metrics) {
        this.doLayoutText(textRun4, set, chars, start, count, textAttributes, metrics);
    }
}
