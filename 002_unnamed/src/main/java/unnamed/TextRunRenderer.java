/*
 * Draws one laid-out text run of a line. setup binds the run, its line, line metrics and bounds,
 * and may swap the run for a restyled shared scratch copy. It then calls computePositions, which
 * writes per-character x edges into the static glyphX array from a caller-given offset. draw then
 * paints highlights, search ranges, text, lines, spell-check underline and selection according to
 * the run's kind, and adds strokes, flags and shading segments to the caller's DecorationBuffer.
 * Because charBuffer, glyphX and scratchLayout are static and shared by all instances, one run's
 * setup and draw must finish before another run is set up. start and end empty the remembered
 * previous-run bounds that drawCursor uses.
 */
package unnamed;

import android.text.AndroidCharacter;

import cn.norvavio.moffice.writer.view.SpellCheckView;

import java.util.ArrayList;

public class TextRunRenderer extends RenderBase {
    /**
     * Static scratch storage. computePositions replaces charBuffer and glyphX with larger arrays
     * when a run needs more room, so 128 is only the starting size.
     */
    protected static int textBufferSize = 128;
    protected static char[] charBuffer = new char[textBufferSize];
    /**
     * Holds x edges. From glyphOffset there is one entry per character edge plus a final far edge,
     * or just two entries for empty and non-text runs.
     */
    protected static float[] glyphX = new float[textBufferSize];
    /**
     * setup copies restyled runs into this one shared run and points layoutRun at it, so its
     * contents hold only until the next setup on any instance.
     */
    private static TextRun4 scratchLayout = new TextRun4();

    /**
     * Renderer state
     */
    protected TextRun4 layoutRun;
    protected LayoutContainer lineView;
    protected BlockNode lineMetrics;
    protected BoundsRect lineBounds;
    /**
     * The renderer's own copy of the run bounds, filled by setup. draw does not write to it, and
     * computePositions takes the outer glyph edges from it.
     */
    protected BoundsRect runBounds = new BoundsRect();

    /**
     * Holds -2 until getTextColor resolves it; -2 is used as the marker because -1 is a valid ARGB
     * value.
     */
    protected int cachedTextColor;

    /**
     * Spell-check underline state that lasts across draw calls. When a misspelled word runs past
     * this run, spellOpen stays true, and a later draw closes it and draws from the remembered
     * spellLeft.
     */
    private int spellStart = -1;
    private int end = -1;
    private float spellLeft = -1;
    private float spellRight = -1;
    private boolean spellOpen = false;

    /**
     * Bounds of the last run drawn outside DRAW_BACKGROUND mode. drawCursor uses them for a cursor
     * at a run's first index, and start and end empty them.
     */
    private BoundsRect selectionBounds = new BoundsRect();

    /**
     * A value of -1 means not yet read. setup resets both, so getStartIndex and getLimitIndex read
     * the current run.
     */
    protected int cachedStartIndex;
    protected int cachedLimitIndex;

    /**
     * Set by computePositions from the current run. glyphOffset is where this run's entries begin
     * in glyphX, and runLength is 0 for empty or non-text runs.
     */
    protected boolean hasText;
    protected boolean isEmptyRun;
    protected boolean isRtl;
    protected int glyphOffset;
    protected int runLength;

    /**
     * Only DRAW_BACKGROUND changes behaviour: it stops draw from recording runBounds into
     * selectionBounds.
     */
    private DrawMode drawMode = DrawMode.DRAW_ALL;

    public static enum DrawMode {
        DRAW_ALL, DRAW_BACKGROUND, DRAW_FORE
    }

    private TextMeasurer2 textMeasurer = null;

    MutableRect scratchRect = new MutableRect();

    public TextRunRenderer(
            ViewContext view ) {
        super(view);
        textMeasurer = TextMeasurer2.getInstance();
    }

    /**
     * Returns the x-coordinate for the character at the given absolute text position.
     *
     * @param textIndex the absolute text position of the character.
     * @return X-coordinate corresponding to the give text position.
     */
    private float charPosition(TextRun4 run, float[] glyphX, int textIndex) {
        // Empty and non-text runs store only two edges, so the start index gives the first edge
        // and any other index the second. Document-store runs likewise choose between the start
        // edge and the far edge. Otherwise the index is offset from the run start: start 100,
        // glyphOffset 5 and index 103 read glyphX[8]. Indexes must lie between the run start and
        // the start plus runLength.
        if (isEmptyRun || !hasText) {
            if (textIndex == this.getStartIndex()) {
                return glyphX[glyphOffset];
            }
            return glyphX[glyphOffset + 1];
        }

        if (run.isFromDocumentStore()) {
            if (textIndex == this.getStartIndex()) {
                return glyphX[glyphOffset];
            }
            return glyphX[glyphOffset + runLength];
        }

        return glyphX[glyphOffset + textIndex - this.getStartIndex()];
    }

    private void drawSelection() {
        // Draws nothing unless the magnifier or selection display is on and the run is not
        // underlined. Shape and inline-shape selections return without drawing.
        if ((viewState.magnifier || viewState.showSelection)
                && !layoutRun.isUnderlined()) {
            SelectionMode selectionMode = viewState
                    .getCurrentSelection().getSelectionMode();
            if (selectionMode == SelectionMode.SHAPE
                    || selectionMode == SelectionMode.INLINESHAPE) {
                return;
            }

            // Cursors at both selection ends are stroked only when the magnifier and selection
            // display are both on and the selection targets the same type as this line's owner.
            // drawCursor ignores ends outside this run.
            if (this.viewState.magnifier && this.viewState.showSelection
                    && this.viewState.targetType == this.lineView.getOwner()
                    .getType()) {
                /**
                 * Render endpoints.
                 */
                drawCursor(this.viewState.selectionStart);
                drawCursor(this.viewState.selectionEnd);
            }

            if (this.viewState.showSelection && !this.viewState.isCollapsed()) {
                // Clips the selection to this run's range. A null or empty span means the run
                // holds no selected text.
                Span runSelection = WriterDocumentRenderer.intersectSpan(
                        viewState.selectionStart,
                        viewState.selectionEnd,
                        this.viewState.targetType, getStartIndex(),
                        getLimitIndex(), this.lineView.getOwner().getType());

                if (runSelection != null && !runSelection.isEmpty()) {
                    BoundsRect effectiveSelection = new BoundsRect();

                    // The rectangle spans the line bounds, with its bottom capped at the line
                    // height minus the line's top margin.
                    float lineBottom = lineView.height()
                            - lineView.getMarginTop();

                    effectiveSelection.set(
                            lineBounds.left,
                            lineBounds.top,
                            lineBounds.right,
                            lineBounds.bottom);
                    effectiveSelection.bottom = Math.min(
                            effectiveSelection.bottom, lineBottom);

                    /**
                     * Don't bother to draw empty selection
                     */
                    if (effectiveSelection.bottom > effectiveSelection.top) {
                        // The two edges are ordered after lookup because in right-to-left runs the
                        // start index has the larger x.
                        float startX = charPosition(layoutRun, glyphX,
                                runSelection.start);
                        float endX = charPosition(layoutRun, glyphX,
                                runSelection.end);
                        float selLeft =  (startX < endX) ? startX : endX;
                        float selRight = (startX < endX) ? endX : startX;
                        BoundsRect runSelectionBounds = new BoundsRect(
                                selLeft,
                                effectiveSelection.top,
                                selRight,
                                effectiveSelection.bottom);

                        // The rectangle is added to the text cache rather than painted here.
                        getTextCache().addRect(
                                runSelectionBounds);
                    }
                }
            }
        }
    }

    private float getTextTop() {
        return lineBounds.top + lineMetrics.paddingTop;
    }

    private float getBaseline() {
        // The baseline is the text top plus the run's own vertical offset.
        return lineBounds.top + lineMetrics.paddingTop + layoutRun.yOffset;
    }

    private int getStartIndex() {
        // Read once from the run and cached until setup resets the value to -1.
        if (cachedStartIndex < 0) {
            cachedStartIndex = this.layoutRun.getStartOffset();
        }
        return cachedStartIndex;
    }

    private int getLimitIndex() {
        if (cachedLimitIndex < 0) {
            cachedLimitIndex = this.layoutRun.getEndOffset();
        }
        return cachedLimitIndex;
    }

    private int getTextColor() {
        if (cachedTextColor == -2) {
            cachedTextColor = WriterDocumentRenderer.resolveOffset(
                    viewState.displayTheme, layoutRun,
                    lineMetrics, viewState.backgroundColor);
        }
        return cachedTextColor;
    }

    private static final int getBackgroundColor(LayoutContainer line, int pos) {
        // The shading of the paragraph line holding pos; lines without shading use the default
        // color.
        CircularList.Cursor2<ChildNode> lines = line.getChildren().iterator();
        // Returns the color for the first child of type 1 whose range contains pos.
        while (!lines.isEnd()) {
            ChildNode node = lines.next();
            if (node.getType() == 1 && node.containsIndex(pos)) {
                CellPlacement shading = ((BlockNode) node).getOwnerSheet();
                return shading == null ? SeriesColors.getDefaultColor() : shading.getColumn();
            }
        }
        return SeriesColors.getDefaultColor();
    }

    /**
     * Draws the border and highlight of the run, then its search ranges.
     */
    private void drawHighlights(ParagraphRenderer.DecorationBuffer decoBuffer) {
        // Run types 5 and 4 get no border, highlight or search ranges from this method.
        if (layoutRun.getRunType() == 5
                || layoutRun.getRunType() == 4) {
            return;
        }

        // The border is drawn only in the default theme and only when the fill's sheet value is
        // not 0xffff. Both rectangles in this method span the content height from the text top,
        // widened by 0.5 at the right and bottom.
        if ((viewState.displayTheme.isDefault())
                && layoutRun.props.fill != null
                && layoutRun.props.fill.getSheet() != 0xffff) {
            BoundsRect borderBounds = new BoundsRect(runBounds);
            borderBounds.top = getTextTop();
            borderBounds.bottom = borderBounds.top
                    + lineMetrics.contentHeight + 0.5f;
            borderBounds.right += 0.5f;

            WriterDocumentRenderer.drawBorder(viewState.displayTheme,
                    layoutRun.props.fill, borderBounds, getPainter());
        }
        // A non-zero layoutFlags picks a palette color that fills the same rectangle as the
        // border.
        if ((viewState.displayTheme.isDefault())
                && layoutRun.props.layoutFlags != 0) {
            BoundsRect highlightBounds = new MutableRect();
            highlightBounds.copyFrom(runBounds);
            highlightBounds.top = getTextTop();
            highlightBounds.bottom = highlightBounds.top
                    + lineMetrics.contentHeight + 0.5f;
            highlightBounds.right += 0.5f;

            int color = ColorPalette2.colorAt(layoutRun.props.layoutFlags);

            getPainter().fillBounds(highlightBounds,
                    color);
        }

        if (viewState.highlightsVisible
                && this.viewState.highlightCount != 0) {
            drawSearchRanges(decoBuffer);
        }
    }

    private void drawSearchRanges(ParagraphRenderer.DecorationBuffer decoBuffer) {
        // Runs only when highlights are visible, markup is shown and the run's container belongs
        // to an owner of type 0. Each range is intersected as type 0 against this run's range and
        // owner type.
        if (viewState.highlightsVisible
                && this.viewState.highlightCount != 0
                && viewState.showMarkup
                && layoutRun.getContainer()
                .getOwner().getType() == 0) {
            for (int i = 0; i < this.viewState.highlightCount; ++i) {
                ColorRangeCache.ColorRange value = this.viewState.highlights
                        .get(i);

                Span runRange = WriterDocumentRenderer.intersectSpan(
                        value.start, value.end,
                        /** 0=TYPE_DOCUMENT */
                        0, getStartIndex(),
                        getLimitIndex(), this.lineView.getOwner().getType());

                // Only non-point ranges are filled, with the range color blended toward white over
                // the content height widened by 0.5. Zero-width runs and run types 5, 4 and 6 get
                // no fill.
                if (viewState.displayTheme.isDefault()
                        && runRange != null
                        && value.start != value.end) {
                    int runType = layoutRun.getRunType();
                    if (layoutRun.width() != 0
                            && runType != 5
                            && runType != 4
                            && runType != 6) {
                        float startX = charPosition(layoutRun, glyphX, runRange.start);
                        float endX = charPosition(layoutRun, glyphX, runRange.end);
                        float left = (startX < endX)?startX:endX;
                        float right = (startX < endX)?endX:startX;
                        BoundsRect runSelectionBounds = new BoundsRect(left,
                                lineBounds.top + lineMetrics.paddingTop,
                                right,
                                lineBounds.top + lineMetrics.paddingTop + lineMetrics.contentHeight);
                        runSelectionBounds.right += 0.5f;
                        runSelectionBounds.bottom += 0.5f;

                        painter.fillBounds(runSelectionBounds,
                                SeriesColors.blendWithWhite(value.color, CanvasRenderer2.DIM_ALPHA));

                    }
                }

                // Edge strokes and flags need a decoration buffer. Without one, only the fill
                // above is drawn.
                if (decoBuffer != null) {
                    if (value.start == value.end) {
                        /**
                         * point range.
                         */
                        if (value.start >= getStartIndex()
                                && value.start < getLimitIndex()) {
                            // A point range inside [start, limit) adds one stroke with alignment 2
                            // at that character's x.
                            float startX = charPosition(layoutRun, glyphX,
                                    value.start);
                            float lineWidth = CanvasRenderer2.UNIT_SCALE;
                            decoBuffer.addStroke(
                                    2,
                                    startX, value.color,
                                    lineWidth);

                            /**
                             * Mark the range with a flag
                             */
                            float poleX = runBounds.right;
                            // The flag sits at the run's right edge and at the bottom of the
                            // content area, not at the range's own x. When this run ends at
                            // flagEndIndex, the flag also becomes the active one.
                            float poleTop = lineBounds.top + lineMetrics.paddingTop + lineMetrics.contentHeight;
                            getTextCache().addPoint(poleX, poleTop, value.color);

                            if (layoutRun.getEndIndex() == viewState.flagEndIndex) {
                                getTextCache().setActivePoint(poleX, poleTop, value.color);
                            }
                        }
                    } else {
                        // The start and end of a span are each handled only when they fall inside
                        // [start, limit). A span crossing several runs therefore gets its start
                        // stroke in one run and its end stroke and flag in another.
                        if (value.start >= getStartIndex()
                                && value.start < getLimitIndex()) {
                            float startX = charPosition(layoutRun, glyphX,
                                    value.start);
                            float lineWidth = CanvasRenderer2.UNIT_SCALE;
                            // The edges of the active range are stroked twice as thick.
                            if (value.start == viewState.activeRangeStart) {
                                lineWidth *= 2;
                            }
                            // In right-to-left runs the start and end strokes trade alignment
                            // codes 0 and 1.
                            int hAlign = isRtl ? 1 : 0;
                            decoBuffer.addStroke(hAlign, startX,
                                    value.color, lineWidth);
                        }
                        if (value.end >= getStartIndex()
                                && value.end < getLimitIndex()) {
                            float endX = charPosition(layoutRun, glyphX, value.end);
                            float lineWidth = CanvasRenderer2.UNIT_SCALE;
                            if (value.end == viewState.activeRangeEnd) {
                                lineWidth *= 2;
                            }
                            int hAlign = isRtl ? 0 : 1;
                            decoBuffer.addStroke(hAlign, endX, value.color,
                                    lineWidth);

                            /**
                             * Mark the range with a flag
                             */
                            float poleX = runBounds.right;
                            float poleTop = lineBounds.top + lineMetrics.paddingTop + lineMetrics.contentHeight;
                            getTextCache().addPoint(poleX, poleTop, value.color);

                            if (layoutRun.getEndIndex() == viewState.flagEndIndex) {
                                getTextCache().setActivePoint(poleX, poleTop, value.color);
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawUnderline(int textColor) {
        // Spacing mode 1 draws one line across the run and mode 2 draws two; mode 0 draws none.
        if (layoutRun.props.getSpacingMode() != 0) {
            // Baseline minus ascent is the text top, and adding half of ascent plus descent gives
            // the middle of the text box.
            float lineTop = layoutRun.yOffset
                    - layoutRun.getAscentValue()
                    + (layoutRun.getAscentValue() + layoutRun.getDescentValue()) / 2
                    + lineBounds.top + lineMetrics.paddingTop;
            // The width is 0.05 of the font size, so a 20-unit font gives width 1.
            float lineWidth = 0.05f * layoutRun.getFontSize();
            if (layoutRun.props
                    .getSpacingMode() == 1) {
                getPainter().strokeLine(runBounds.left,
                        lineTop, runBounds.right, lineTop, textColor,
                        lineWidth);
            } else if (layoutRun.props
                    .getSpacingMode() == 2) {

                // Mode 2 moves up half a width and adds a second line two widths lower. With width
                // 1 and a middle at 50, the lines sit at 49.5 and 51.5.
                lineTop -= lineWidth / 2;
                getPainter().strokeLine(runBounds.left,
                        lineTop, runBounds.right, lineTop, textColor,
                        lineWidth);
                getPainter().strokeLine(runBounds.left,
                        lineTop + 2 * lineWidth, runBounds.right,
                        lineTop + 2 * lineWidth, textColor, lineWidth);
            }
        }
    }

    private void drawCursor(int position) {
        // Strokes a blue vertical cursor only for a position in [start, limit), so a position
        // equal to the limit is left to the next run. At the run's first index a non-empty
        // previous-run height sets the top and bottom. x comes from glyphX, using the first entry
        // for empty or non-text runs.
        if (position >= getStartIndex()
                && position < getLimitIndex()) {
            float cursorTop = runBounds.top;
            float cursorBottom = runBounds.bottom;
            if (getStartIndex() == position
                    && selectionBounds.height() != 0) {
                cursorTop = selectionBounds.top;
                cursorBottom = selectionBounds.bottom;
            }

            float posX = glyphX[glyphOffset];
            if (!isEmptyRun && hasText) {
                posX = glyphX[glyphOffset + position
                        - getStartIndex()];
            }

            painter.strokeLine(posX, cursorTop, posX,
                    cursorBottom, CanvasRenderer2.BLUE_COLOR,
                    3 * CanvasRenderer2.HALF_SCALE);
        }
    }

    /**
     * Binds a run and must be called before draw. The last parameter is a start index into the
     * static glyphX array, not an array, and it hides the field of that name.
     */
    public final void setup(LayoutContainer line, BlockNode metrics,
                            BoundsRect bLineBounds, TextRun4 run, BoundsRect bRunBounds,
                            int glyphX) {
        layoutRun = run;
        // Cleared first so that getStartIndex in the restyle branch reads the new run and not a
        // previous one.
        cachedStartIndex = -1;
        cachedLimitIndex = -1;

        // In markup view, revision view 0 restyles insertions and view 2 restyles deletions
        // through the scratch copy, keeping the paragraph background as the shade or back color.
        // A run's insertion mark (key 46) is isInlineObject, its deletion mark (45) isFloating.
        if (viewState.showMarkup
                && !viewState.finalView) {
            if (editorView.getViewType() == 0) {
                if (layoutRun.isInlineObject()) {
                    PropertySet2 merged = editorView.getHighlightStyle1();
                    layoutRun.copyStyleTo(scratchLayout, merged);
                    scratchLayout.props.tabStop = getBackgroundColor(line,
                            getStartIndex());
                    layoutRun = scratchLayout;
                }
            } else if (editorView.getViewType() == 2) {
                if (layoutRun.isFloating()) {
                    PropertySet2 merged = editorView.getHighlightStyle2();
                    layoutRun.copyStyleTo(scratchLayout, merged);
                    scratchLayout.props.alignment = getBackgroundColor(line,
                            getStartIndex());
                    layoutRun = scratchLayout;
                }
            }
        }

        // Runs after the markup step and copies from whatever layoutRun is by then. A shaded run
        // whose field at the run start has a highlighted end is restyled with the secondary text
        // style.
        if (layoutRun.isShaded()) {
            FieldLayer.FieldRange fr = layoutRun.getContainer().getOwner()
                    .getCommentModel().findFieldAt(getStartIndex());
            if (fr != null) {
                Boolean b = fr.end.isHighlighted();
                // Checked for null before unboxing, since unboxing a null Boolean throws.
                if (b != null && b.booleanValue()) {
                    PropertySet2 merged = editorView.getSecondaryTextStyle();
                    layoutRun.copyStyleTo(scratchLayout, merged);
                    layoutRun = scratchLayout;
                }
            }
        }

        lineView = line;
        lineMetrics = metrics;
        lineBounds = bLineBounds;
        // Copied, so later changes to the caller's rectangle do not affect this renderer.
        runBounds.copyFrom(bRunBounds);

        // Caches are cleared again because layoutRun may now be the scratch copy.
        cachedTextColor = -2;
        cachedStartIndex = -1;
        cachedLimitIndex = -1;

        // Must come after runBounds is set, since the outer glyph edges are taken from it.
        computePositions(glyphX);
    }

    /**
     * draw a text segment with the color provided.
     */
    public final void draw(ParagraphRenderer.DecorationBuffer decoBuffer) {
        int runType;
        // Empty runs get only search ranges and selection. Other runs branch by kind, and the
        // type-6 branch adds its own overlay rectangle instead of calling drawSelection.
        if (isEmptyRun) {
            drawSearchRanges(decoBuffer);
            drawSelection();
        } else {
            runType = layoutRun.getRunType();

            if (hasText) {
                int textColor = getTextColor();

                drawHighlights(decoBuffer);

                drawSearchRanges(decoBuffer);

                /** start of draw text. */
                int startPos = glyphOffset;
                // endPos is passed back as endPos - 1, so drawSkewedText receives runLength as its
                // third argument.
                int endPos = runLength + 1;

                if (hasText) {

                    // Kinds 1 and 2 add a mark for each character before the text itself: kind 1 a
                    // dot below it and kind 2 a fixed mark character at the text top.
                    if (layoutRun.props.getKind() != 0) {
                        float charWidths[] = textMeasurer.measureChars(charBuffer,
                                0, runLength, layoutRun.getFontName(),
                                layoutRun.getFontSize(), layoutRun.props.getBold(),
                                layoutRun.props.getItalic());
                        if (layoutRun.props.getKind() == 1) {
                            // The dot sits half the descent below the baseline plus one line
                            // width, with a radius of 0.05 of the font size. It is centred by
                            // adding half the measured width to the character's edge, or
                            // subtracting it in right-to-left runs, where edges decrease.
                            float baseline = getBaseline() + layoutRun.getDescentValue() / 2.0f;
                            float lineWidth = .05f * layoutRun.getFontSize();
                            for (int i = 0; i < runLength; ++i) {
                                float charWidth = charWidths[i] / 2.0f;
                                float charX = glyphX[glyphOffset + i]
                                        + (isRtl ? -1 : 1) * charWidth;
                                getPainter().fillCircle(charX, baseline + lineWidth,
                                        lineWidth, textColor);
                            }
                        } else if (layoutRun.props.getKind() == 2) {
                            getPainter().setTextStyle(textColor,
                                    layoutRun.getFontSize(),
                                    layoutRun.getFontName(),
                                    layoutRun.props.getBold(),
                                    layoutRun.props.getItalic());

                            float charY = getBaseline() - layoutRun.getAscentValue();
                            for (int i = 0; i < runLength; ++i) {

                                float charWidth = charWidths[i] / 2.0f;
                                // The mark is shifted left of the character's centre by a quarter
                                // of the font size.
                                float charX = glyphX[glyphOffset + i]
                                        + (isRtl ? -1 : 1) * charWidth
                                        - layoutRun.getFontSize() / 4.0f;

                                getPainter().drawText("\ufe51",
                                        charX, charY);
                            }
                        }
                    }

                    painter.setTextStyle(textColor,
                            layoutRun.getFontSize(),
                            layoutRun.getFontName(),
                            layoutRun.props.getBold(),
                            layoutRun.props.getItalic());

                    // Bold and italic are passed as synthetic flags only for isLocalAsia or
                    // right-to-left runs, and an italic one is drawn with a shear of -0.4.
                    boolean isBold = false;
                    boolean isItalic = false;
                    if (layoutRun.isLocalAsia() || isRtl) {
                        isBold = layoutRun.props.getBold();
                        isItalic = layoutRun.props.getItalic();
                    }

                    float shearAngle = (isItalic) ? -.4f : .0f;

                    // In right-to-left runs, entry glyphOffset holds the run's right edge and
                    // entry glyphOffset+1+i holds the left edge of character i, so positions start
                    // one entry later. In left-to-right runs, entry glyphOffset+i is already
                    // character i's left edge.
                    int iRtlOffset = glyphOffset + (isRtl ? 1 : 0);

                    painter.drawSkewedText(charBuffer, startPos, endPos - 1, glyphX,
                            iRtlOffset, getBaseline(), layoutRun.spacing,
                            isBold, shearAngle);

                }
                // Drawn after the text, so the line is painted over the glyphs.
                drawUnderline(textColor);
                // spell check

                if (viewState.spellCheckEnabled) {

                    SpellCheckView spellCheckView =
                            view.getPageState()
                                    .getEditor().getSpellCheckView();
                    // The error list is read under the view's lock, which is released on both
                    // branches below.
                    spellCheckView.lock();
                    ArrayList<WordNode> errorList = spellCheckView.getErrorList();	 //get the full error list

                    if (errorList != null && !errorList.isEmpty()) {
                        boolean isBreak = false;
                        AttributeEditor attrEditor = view.getPageState().getDocument().getMainStory().getPageModel();
                        // The run ends and every error position all pass through paragraphEnd, so
                        // the overlap test compares positions in that mapped space. nodeEnd is
                        // inclusive.
                        int selectionStart = attrEditor.paragraphEnd(layoutRun.getStartIndex());
                        int selectionEnd = attrEditor.paragraphEnd(layoutRun.getEndIndex());
                        for (WordNode node : errorList) {
                            if (isBreak) {
                                break;
                            }
                            int wordLen = node.getWord().length();
                            for (Integer pos : node.getPositions()) {

                                int nodeStart = attrEditor.paragraphEnd(pos);
                                int nodeEnd = nodeStart + wordLen - 1;	//set the error node`s start and end position;
                                /**
                                 * Determines whether the two intervals intersect*/
                                if (nodeStart <= selectionEnd && nodeEnd >= selectionStart) {
                                    if (spellStart == -1) {
                                        spellOpen = true;
                                        // The underline starts at the later of the word start and
                                        // the run start. Its x is the run's left edge plus the
                                        // cellBounds sum from the run start to that point.
                                        spellStart = nodeStart > selectionStart ? nodeStart : selectionStart;

                                        spellLeft = runBounds.left
                                                + this.layoutRun.getRootBlock().cellBounds.sum(
                                                selectionStart,
                                                spellStart);				//set the spellstart position
                                    }
                                    // When the word ends inside this run, the right end is the
                                    // run's right edge minus the cellBounds sum from the word end
                                    // to the run end, and the underline is closed. Otherwise it
                                    // stays open for a later run.
                                    if (nodeEnd <= selectionEnd) {
                                        end = nodeEnd;
                                        spellRight = runBounds.right
                                                - this.layoutRun.getRootBlock().cellBounds.sum(
                                                end,
                                                selectionEnd);			//set the spellend position
                                        spellOpen = false;
                                    }
                                    // Each draw handles only the first overlapping position of the
                                    // first overlapping word.
                                    isBreak = true;
                                    break;
                                }
                            }

                        }
                        spellCheckView.unlock();
                    } else {

                        spellCheckView.unlock();

                    }
                    // Once closed, the underline is drawn in one call at this run's baseline, and
                    // the state is reset for the next word.
                    if (!spellOpen && spellStart != -1)    // underline the misspelled range
                    {
                        getPainter().drawLineStyle(0x0F,
                                0xAAFF0000,
                                (0.05f * layoutRun.getFontSize()),
                                spellLeft, getBaseline(),
                                spellRight, getBaseline());
                        spellStart = -1;
                        end = -1;
                        spellLeft = -1;
                        spellRight = -1;
                    }
                }
                // end

                drawSelection();
            } else if (layoutRun.isTextRun()) {

                int textColor = getTextColor();
                drawHighlights(decoBuffer);

                drawSearchRanges(decoBuffer);

                drawUnderline(textColor);

                drawSelection();
            } else if (layoutRun.isDrawingOrEmbed()) {

                drawSearchRanges(decoBuffer);

                DrawingObject shape = null;
                // Type 8 looks up a drawing by the run's end index, and by its start index when
                // the two differ.
                if (runType == 8) {
                    shape = lineView.findEndItem(layoutRun.getEndIndex());

                    if (shape == null
                            && layoutRun.getStartIndex() != layoutRun.getEndIndex()) {
                        shape = lineView.findEndItem(layoutRun.getStartIndex());
                    }
                }

                // The drawing is painted by making it the view's draw context and dispatching the
                // view. Clip state is updated first when a selection exists.
                if (shape != null) {
                    SelectionController currentSC = viewState.getCurrentSelection();
                    if (currentSC != null) {
                        view.updateClipState(
                                currentSC.getFormFields(), shape.getActivePaint());
                    }
                    view.setDrawContext(shape);
                    RenderDispatcher dispatcher = new RenderDispatcher();
                    dispatcher.dispatchTo(view,null);//paint the picture
                }


                drawSelection();
            } else if (3 == runType) {

                drawHighlights(decoBuffer);

                drawSearchRanges(decoBuffer);

                int level = layoutRun.getLevel();

                // Level 2 uses style 22 and falls through to case 5's placement at the middle of
                // the text box, while level 5 uses style 6 there. Levels 3 and 4 use styles 1 and
                // 2 at the baseline. Any other non-zero level uses style 6 at the baseline, and
                // level 0 draws nothing.
                if (level != 0) {
                    int lineStyle = 6;
                    int textColor = getTextColor();
                    float lineTop = getBaseline();
                    float lineWidth = 0.05f * layoutRun.getFontSize();

                    switch (level) {
                        case 2:
                            lineStyle = 22;
                        case 5:
                        {
                            float textTop = getBaseline() - layoutRun.getAscentValue();
                            lineTop = (layoutRun.getAscentValue() + layoutRun.getDescentValue()) / 2.0f + textTop;
                            break;
                        }
                        case 3:
                            lineStyle = 1;
                            break;
                        case 4:
                            lineStyle = 2;
                            break;
                        default:
                            lineStyle = 6;
                            break;
                    }
                    getPainter().drawLineByStyle(runBounds.left,
                            lineTop, runBounds.right,
                            lineTop, lineStyle, textColor,
                            lineWidth);
                }

                drawUnderline(getTextColor());

                drawSelection();
            } else if (11 == runType) {

                drawSearchRanges(decoBuffer);

                drawSelection();
            } else if (runType != 5 && runType != 4) {
                if (6 == runType) {

                    drawSearchRanges(decoBuffer);

                    if (!(viewState.inTableSelection)) {
                        FontMetricsCache.get(view.getPageView());
                        float left = runBounds.left;
                        float right = runBounds.right;
                        // The break's selection reaches the line end. A break that starts its line
                        // spans the whole content width; otherwise the run stretches to the left edge
                        // in right-to-left and to the right edge in left-to-right.
                        if (layoutRun == this.lineMetrics.getFirstChild()) {
                            /**
                             * Alone on the line: span the whole line width
                             */
                            left = 0;
                            right = lineView.getContentWidth();
                        } else if (isRtl) {
                            left = 0;
                        } else {
                            right = lineView.getContentWidth();
                        }
                        // The buffer receives the stretched extent.
                        if (decoBuffer != null) {
                            decoBuffer.startX = left;
                            decoBuffer.endX = right;
                        }
                        BoundsRect transform = new BoundsRect(
                                left,
                                lineBounds.top, right, lineBounds.bottom);

                        CanvasDrawer drawContext = this.drawContext;

                        ViewSettings2 view = this.viewState;
                        int certainChar = getStartIndex();
                        int selectionType = getLimitIndex();
                        int limitType = lineView.getOwner().getType();

                        // If any part of this run's range is selected, the whole stretched
                        // rectangle goes to the draw context's overlay.
                        if (view.showSelection && !view.isCollapsed()) {
                            Span selectionSpan = WriterDocumentRenderer
                                    .intersectSpan(view.selectionStart,
                                            view.selectionEnd,
                                            view.targetType, certainChar,
                                            selectionType, limitType);

                            if (selectionSpan != null && !selectionSpan.isEmpty()) {
                                drawContext.getOverlay().addRect(transform);
                            }
                        }
                    }
                } else if (!isEmptyRun) {
                    drawHighlights(decoBuffer);

                    drawSearchRanges(decoBuffer);

                    drawSelection();
                }
            } else {
                drawSearchRanges(decoBuffer);

                drawSelection();
            }
        }
        if (decoBuffer != null) {
            // Don't add shading rectangle if the shading type is none
            if (layoutRun.shading != null
                    && layoutRun.shading.type != 0) {
                runType = layoutRun.getRunType();
                if (runType != 5
                        && runType != 4
                        && runType != 6) {

                    int shadingColor = layoutRun.props.tabStop;

                    // This color value is replaced by the run's text color.
                    if (shadingColor == 0xFF000000) {
                        shadingColor = getTextColor();
                    }

                    // A run continues the current segment when it has the same y, color and style,
                    // starts exactly at the segment's right end, and the style is not 2. The
                    // segment is then extended to this run's right edge and takes this run's
                    // width. For example, a segment from 0 to 40 and a run from 40 to 70 become
                    // one segment from 0 to 70.
                    if (decoBuffer.currentLine != null
                            && layoutRun.shading.start + getTextTop() == decoBuffer.currentLine.y
                            && shadingColor == decoBuffer.currentLine.color
                            && layoutRun.shading.type == decoBuffer.currentLine.style
                            && runBounds.left == decoBuffer.currentLine.right
                            && layoutRun.shading.type != 2
                            && (runBounds.left == decoBuffer.currentLine.right
                                    || runBounds.right == decoBuffer.currentLine.left)) {
                        if (runBounds.left == decoBuffer.currentLine.right)
                            decoBuffer.currentLine.right = runBounds.right;
                        else
                            decoBuffer.currentLine.left = runBounds.left;
                        decoBuffer.currentLine.lineWidth = layoutRun.shading.scale;
                    } else if (layoutRun.shading.type != 2
                            || !layoutRun.isTextRun()) {
                        // Otherwise a new segment starts, except for style 2 on text runs, which
                        // get none. The list is created on first use, and the new segment becomes
                        // current for the next run.
                        ParagraphRenderer.LineSegment line = new ParagraphRenderer.LineSegment();
                        line.color = shadingColor;
                        line.style = layoutRun.shading.type;
                        line.left = runBounds.left;
                        line.right = runBounds.right;

                        line.y = layoutRun.shading.start
                                + getTextTop();
                        line.lineWidth = layoutRun.shading.scale;
                        if (decoBuffer.lines == null)
                            decoBuffer.lines = new ArrayList<>();
                        decoBuffer.lines.add(line);
                        decoBuffer.currentLine = line;
                    }
                }
            }
        }

        // Remembered for the next run's drawCursor.
        if (this.drawMode != DrawMode.DRAW_BACKGROUND) {
            selectionBounds.copyFrom(runBounds);
        }
    }

    public final void end() {
        // Empties the remembered bounds, so the next cursor at a run start uses that run's own
        // bounds.
        selectionBounds.setEmpty();
    }

    protected void computePositions(int pos) {
        // Sets the run flags from the current run, then writes this run's glyph edges into glyphX
        // starting at pos.
        hasText = layoutRun.isNormalRun() || (10 == layoutRun.getRunType());
        isEmptyRun = layoutRun.isSpaceLike();
        isRtl = layoutRun.isWrapped();
        glyphOffset = pos;

        if (isEmptyRun || !hasText) {
            runLength = 0;
        } else {

            runLength = layoutRun.getLength();

            // Grown without copying, since readChars refills it.
            if (charBuffer.length < runLength) {
                charBuffer = new char[runLength];
            }

            layoutRun.readChars(charBuffer);
            // A single punctuation character in a right-to-left run is replaced by its mirrored
            // form, for example '(' becomes ')'.
            if (isRtl && 1 == runLength && (layoutRun.isStartPunct() || layoutRun.isEndPunct())) {
                charBuffer[0] = AndroidCharacter.getMirror(charBuffer[0]);
            }
        }

        // Empty and non-text runs need two slots, for the start and end edges; copyOf keeps the
        // earlier entries.
        if ((isEmptyRun || !hasText) && glyphX.length < glyphOffset + 2) {
            glyphX = java.util.Arrays.copyOf(glyphX, glyphOffset + 2);
        }

        if (isRtl) {
            if (isEmptyRun || !hasText) {
                glyphX[glyphOffset] = this.runBounds.right;
                glyphX[glyphOffset + 1] = this.runBounds.left;
            } else {
                // Text runs need glyphOffset + runLength + 1 entries.
                if (glyphX.length < glyphOffset + runLength + 1) {
                    glyphX = new float[glyphOffset + runLength + 1];
                }

                // Entries from glyphOffset+1 onward are then treated as per-character widths and
                // turned into edges.
                layoutRun
                        .fillAdvancesFrom(glyphX, glyphOffset + 1);
                glyphX[glyphOffset] = this.runBounds.right;
                // The edges step down from the right edge. With a right edge of 100 and widths 10,
                // 12 and 8, the entries become 100, 90 and 78, and the last entry is set to
                // runBounds.left.
                for (int i = glyphOffset; i < glyphOffset + runLength - 1; i++) {
                    glyphX[i + 1] = glyphX[i] - glyphX[i + 1];
                }
                glyphX[glyphOffset + runLength] = this.runBounds.left;
            }
        } else {
            if (isEmptyRun || !hasText) {

                glyphX[0 + glyphOffset] = this.runBounds.left;
                glyphX[1 + glyphOffset] = this.runBounds.right;
            } else {
                if (glyphX.length < glyphOffset + runLength + 1) {
                    glyphX = new float[glyphOffset + runLength + 1];
                }

                layoutRun
                        .fillAdvancesFrom(glyphX, glyphOffset + 1);

                glyphX[glyphOffset + 0] = this.runBounds.left;
                // A running sum: a left edge of 0 and widths 10, 12 and 8 give 0, 10 and 22, and
                // runBounds.right becomes the last entry.
                for (int i = glyphOffset; i < glyphOffset + runLength - 1; i++) {
                    glyphX[i + 1] += glyphX[i];
                }
                glyphX[glyphOffset + runLength] = this.runBounds.right;
            }
        }
    }

    public final void start() {
        // Empties the remembered previous-run bounds before a new sequence of runs.
        selectionBounds.setEmpty();
    }

}
