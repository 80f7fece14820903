/*
 * A laid-out run of text: a character buffer with a start offset and a length, run style, and a
 * font size worked out on first use from the style and the nearest BodyProperties scale. Measuring
 * methods put a font built from that style on the renderer, get per-character widths and then
 * restore the previous font. When BidiUtils.isRightToLeft2 is true for the text, the run is
 * measured inside a string widened with neighbouring text from getPrefixText and getSuffixText.
 * measureExtent turns a position into a character index, createBounds turns a character range into
 * a rectangle, and splitAt cuts the run in two inside its owner's list.
 */
package unnamed;

public class TextRun extends ShapeBase
{
    private float charSpacing;
    private TextRunStyle runProps;
    /**
     * Holds the font size that getFontSize computes, with 0 meaning not computed yet;
     * setCachedWidth can preset or reset it, and splitAt copies it.
     */
    private int cachedWidth;
    /**
     * Offset of the first character and the character count. getMinHeight and getMinWidth report
     * these two, and splitAt moves the boundary between two runs by changing them.
     */
    private int startIndex;
    private int length;
    /**
     * One buffer for the object's whole life; setText rewrites it in place and getText2 returns
     * the buffer itself.
     */
    private StringBuffer text;
    private TextDirection direction;

    /**
     * Links run and node both ways: the part reference points at the node and the node's tree
     * cache points at this run. A null node throws NullPointerException.
     */
    public TextRun(Node2 partNode)
    {
        this.charSpacing = 0.0F;
        this.startIndex = 0;
        this.length = 0;
        this.setCollapsible(true);
        this.text = new StringBuffer();
        this.setPartRef(partNode);
        partNode.setTreeCache(this);
    }

    /**
     * Looks up the nearest BodyProperties ancestor once and keeps its direction, so later changes
     * there aren't seen; with no such ancestor HORZ is used.
     */
    private TextDirection resolveDirection() {
        if(this.direction == null) {
            BodyProperties currentProps = (BodyProperties)ShapeUtil.findAncestor(this, BodyProperties.class);
            if(currentProps != null)
            {
                this.direction = currentProps.getDirection();
            } else
            {
                this.direction = TextDirection.HORZ;
            }
        }
        return this.direction;
    }

    /**
     * Leaves the part reference unset; splitAt builds runs this way and then copies the reference
     * in.
     */
    public TextRun()
    {
        this.charSpacing = 0.0F;
        this.startIndex = 0;
        this.length = 0;
        this.setCollapsible(true);
        this.text = new StringBuffer();
    }

    /**
     * Only DIST alignment spreads characters: the run box's width minus the measured text width is
     * shared among the gaps between characters. Example: a box of 100, text of 70 and four
     * characters give (100 - 70) / 3 = 10 per gap. Any other alignment gives 0. measureWidth uses
     * the font the renderer holds, which is the run's font at both call sites.
     */
    private float computeJustifySpacing(TextRenderer2 textRenderer, TextAlign hAlign)
    {
        float spacing = 0.0F;
        if(hAlign == TextAlign.DIST)
        {
            FloatRectangle useBox = this.copyGeometryTo(new FloatRectangle());
            float runWidth = textRenderer.measureWidth(this.text.toString(), 0.0F);
            spacing = (useBox.getWidth() - (runWidth))
                / (float)(this.text.length() - 1);
        }
        return spacing;
    }

    /**
     * The font family is always "Arial", with size, style and weight taken from this run. The
     * previous font is returned so the caller can restore it, as every caller here does before
     * returning.
     */
    private TextStyle2 applyFont(TextRenderer2 textRenderer) {
        TextStyle2 prevFont = textRenderer.getTextStyle();
        TextStyle2 newFont = new TextStyle2("Arial");
        newFont.setSize(this.getFontSize());
        newFont.setFontStyle(this.getFontStyle());
        newFont.setFontWeight(this.getFontWeight());
        textRenderer.setTextStyle(newFont);
        return prevFont;
    }

    /**
     * Walks nodes in order from partNode through its end node, stopping at the node after the end.
     * Returns the first P2006_PIECE node cast to TextNode, or null if there is none.
     */
    public static TextNode findPieceNode(Node2 partNode)
    {
        NodeIndex endMarker = (new NodeIndex(partNode.getEndNode())).moveNextNode();
        TextNode result;
        for(NodeIndex pieceIndex = new NodeIndex(partNode); !pieceIndex.isSameNode(endMarker);)
        {
            if(OfficeXmlElement.P2006_PIECE == pieceIndex.getNode().getNodeType())
            {
                result = (TextNode)pieceIndex.getNode();
                return result;
            }
            pieceIndex.moveNextNode();
        }
        result = null;
        return result;
    }

    @Override
    public final int getMinWidth()
    {
        return this.length;
    }

    @Override
    public final int getMinHeight()
    {
        return this.startIndex;
    }

    @Override
    protected final TimeNodeBase getGeometry() {
        return findPieceNode(this.getPartRef());
    }

    /**
     * Only EAVERT counts as vertical; every other direction is treated as horizontal.
     */
    public final boolean isVertical() {
        boolean result = false;
        switch(resolveDirection()) {
            case EAVERT:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    public final float getCharSpacing()
    {
        return this.charSpacing;
    }

    public final TextRunStyle getRunProps()
    {
        return this.runProps;
    }

    public final StringBuffer getText2()
    {
        return this.text;
    }

    /**
     * runProps must be set through setRunProps before any font query, or these methods throw
     * NullPointerException.
     */
    public final FontStyle2 getFontStyle()
    {
        return this.runProps.isItalic() ? FontStyle2.ITALIC : FontStyle2.NONE;
    }

    public final FontWeight getFontWeight()
    {
        return this.runProps.isBold() ? FontWeight.BOLD : FontWeight.NORMAL;
    }

    public final int getStartOffset()
    {
        return this.startIndex;
    }

    public final int getRunLength()
    {
        return this.length;
    }

    public final boolean hasCustomSize()
    {
        Node2 res;
        return (res = this.getPartRef().getChild(OfficeXmlElement.A2006_RPR, 0)) != null
            && !res.getProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SZ).empty();
    }

    /**
     * Walks up the parents to the nearest BodyProperties, which must exist. It multiplies the
     * style value by that scale, divides by 100, rounds and multiplies by 100, so the result is a
     * multiple of 100. Example: a style value of 1800 at scale 0.9 gives 16.2, rounded to 16, for
     * a result of 1600. A result of 0 is worked out again on each call.
     */
    public final int getFontSize()
    {
        if(this.cachedWidth == 0)
        {
            Frame currentFrame;
            for(currentFrame = this.getParent(); !(currentFrame instanceof BodyProperties); currentFrame = currentFrame.getParent());
            BodyProperties bodyProps = (BodyProperties)currentFrame;
            float fontSize = this.runProps.getMaxWidth();
            this.cachedWidth = Math.round(fontSize * bodyProps.getScale() / 100.0F) * 100;
        }
        return this.cachedWidth;
    }

    public final int getLatinIndex()
    {
        return this.runProps.getMaxHeight();
    }

    public final int getEastAsiaIndex()
    {
        return this.runProps.getSpacing();
    }

    public final boolean isFollowedBySubContainer()
    {
        return (ShapeUtil.findAncestor(this, TextBodyNode.class) != null)
            && (this.getPrevious() instanceof SubContainerShape);
    }

    /**
     * Gives left-hand context for measuring: the previous sibling run's text, if that text passes
     * isRightToLeft2 and the run has the same font size. When the previous sibling isn't a
     * TextRun, the first run of the previous line is used instead, if that line has text and the
     * same height as this run's line and the run's text passes the test; no font-size check
     * applies there. The buffer is new and is empty when nothing qualifies.
     */
    public final StringBuffer getPrefixText() {
        StringBuffer text = new StringBuffer();
        TextRun candidate;
        if(this.getPrevious() instanceof TextRun) {
            candidate = (TextRun)this.getPrevious();
        } else {
            candidate = null;
        }
        if(candidate != null) {
            StringBuffer candidateText = candidate.text;
            if(BidiUtils.isRightToLeft2(candidateText.toString()))
            {
                if(candidate.getFontSize() == this.getFontSize())
                {
                    if(candidateText.length() > 0)
                    {
                        text.append(candidateText);
                    }
                }
            }
        } else {
            TextLineGroup candidateLine;
            if(this.getParent().getPrevious() instanceof TextLineGroup) {
                candidateLine = (TextLineGroup)this.getParent().getPrevious();
            } else {
                candidateLine = null;
            }
            if(candidateLine != null && candidateLine.hasText() && candidateLine.getHeight() == this.getParent().getHeight()) {
                TextRun firstRun;
                if(candidateLine.getChildren().getFirst() instanceof TextRun) {
                    firstRun = (TextRun)candidateLine.getChildren().getFirst();
                } else {
                    firstRun = null;
                }
                if(firstRun != null)
                {
                    StringBuffer firstRunText = firstRun.text;
                    if(BidiUtils.isRightToLeft2(firstRunText.substring(0)))
                    {
                        if(firstRunText.length() > 0)
                        {
                            text.append(firstRunText);
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Works like getPrefixText, but uses the next sibling run or, failing that, the last run of
     * the next line.
     */
    public final StringBuffer getSuffixText() {
        StringBuffer text = new StringBuffer();
        TextRun candidate;
        if(this.getNext() instanceof TextRun) {
            candidate = (TextRun)this.getNext();
        } else {
            candidate = null;
        }
        if(candidate != null) {
            StringBuffer candidateText = candidate.text;
            if(BidiUtils.isRightToLeft2(candidateText.toString()))
            {
                if(candidate.getFontSize() == this.getFontSize())
                {
                    if(candidateText.length() > 0)
                    {
                        text.append(candidateText);
                    }
                }
            }
        } else {
            TextLineGroup candidateLine;
            if(this.getParent().getNext() instanceof TextLineGroup) {
                candidateLine = (TextLineGroup)this.getParent().getNext();
            } else {
                candidateLine = null;
            }
            if(candidateLine != null && candidateLine.hasText() && candidateLine.getHeight() == this.getParent().getHeight()) {
                TextRun lastRun;
                if(candidateLine.getChildren().getLast() instanceof TextRun) {
                    lastRun = (TextRun)candidateLine.getChildren().getLast();
                } else {
                    lastRun = null;
                }
                if(lastRun != null)
                {
                    StringBuffer lastRunText = lastRun.text;
                    if(BidiUtils.isRightToLeft2(lastRunText.substring(0)))
                    {
                        if(lastRunText.length() > 0)
                        {
                            text.append(lastRunText);
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Returns false when the previous sibling is a run whose isRightToLeft2 result differs from
     * this run's. It also returns false when that sibling is a SubContainerShape, the text body's
     * bullet type isn't buNone and the body's text is empty. Otherwise it returns true, even with
     * no previous sibling, but the great-grandparent must still be a TextBodyNode because the cast
     * runs first.
     */
    public final boolean isMergeable()
    {
        boolean result = true;
        Frame rangeCandidate = this.getPrevious();
        TextBodyNode currentShape = (TextBodyNode)this.getParent().getParent().getParent();
        boolean isRightToLeft  = BidiUtils.isRightToLeft2(this.text.substring(0));
        if(rangeCandidate != null) {
            if(rangeCandidate instanceof TextRun && isRightToLeft != BidiUtils.isRightToLeft2(((TextRun)rangeCandidate).text.substring(0))) {
                result = false;
            } else {
                if(rangeCandidate instanceof SubContainerShape) {
                    ParagraphStyle currentShapeText = currentShape.getTextBody();
                    if(currentShapeText.getBulletFormat().getBulletType() != BulletType.TextBulletType_buNone)
                    {
                        if(currentShape.isTextEmpty()) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    public final boolean hasText()
    {
        return BidiUtils.isRightToLeft2(this.text.toString());
    }

    @Override
    public final int measureExtent(TextRenderer2 textRenderer, float position)
    {
        float[] charWidths;
        int result = 0;
        // An empty run returns 0 without touching the renderer.
        if(this.length != 0)
        {
            TextStyle2 origFontInfo = this.applyFont(textRenderer);
            String runText = this.text.toString();
            charWidths = new float[runText.length()];
            StringBuffer pfText = this.text;
            if(BidiUtils.isRightToLeft2(runText)) {
                // Positions in such text are mirrored against the run's width, so they count from
                // the right edge.
                position = this.getWidth() - position;
                StringBuffer prefix = this.getPrefixText();
                StringBuffer suffix = this.getSuffixText();
                int prefixIndex = prefix.length();
                // The widened string is measured with the prefix length as the start and the run's
                // length as the count, filling an array sized to the run.
                textRenderer.measureTextSpan(prefix.append(runText).append(suffix).toString(), prefixIndex, runText.length(), charWidths, this.isVertical());
            } else {
                textRenderer.measureTextArray(runText, charWidths, this.isVertical());
            }

            float sumWidth;
            // Turns widths into running totals, so [5, 6, 7] becomes [5, 11, 18] and charWidths[i]
            // is the right edge of character i without spacing.
            for(int i = 0; i < charWidths.length; i++) {
                if(i != 0) {
                    sumWidth = charWidths[(i - 1)];
                    charWidths[i] = (sumWidth + charWidths[i]);
                }
            }
            // A position exactly at the total width maps to the last index.
            if(position == charWidths[(runText.length() - 1)]) {
                textRenderer.setTextStyle(origFontInfo);
                result = runText.length() - 1;
            } else {
                TextBodyNode parentTb = (TextBodyNode)ShapeUtil.findAncestor(this, TextBodyNode.class);
                ParagraphStyle tb = parentTb.getTextBody();
                // The text body's getFont value is passed as the alignment, and the renderer still
                // holds the run's font here.
                float justifySpacing = this.computeJustifySpacing(textRenderer, tb.getFont());
                textRenderer.setTextStyle(origFontInfo);
                // first half of a character maps to its own index, second half to the next one
                for(result = 0; result < charWidths.length; result++) {
                    // Character i starts at the previous total plus i gaps of spacing, and only
                    // the last character has no gap after it. Example with totals [5, 11, 18] and
                    // no spacing: position 3 lies past 2.5, the middle of character 0, so 1 is
                    // returned; 9 gives 2; 16 is in the second half of character 2 and is clamped
                    // to 2.
                    float startBoundary;
                    float endBoundary;
                    float midBoundary;
                    if(result == 0) {
                        startBoundary = 0.0F;
                        endBoundary = charWidths[result] + justifySpacing;
                        midBoundary = endBoundary / 2.0F;
                    } else if(result <= charWidths.length - 2) {
                        startBoundary = charWidths[result - 1] + (float)result * justifySpacing;
                        endBoundary = (float)(result + 1) * justifySpacing + charWidths[result];
                        midBoundary = (charWidths[result] - charWidths[result - 1] + justifySpacing) / 2.0F + startBoundary;
                    } else {
                        startBoundary = charWidths[result - 1] + (float)result * justifySpacing;
                        endBoundary = startBoundary + (charWidths[result] - charWidths[result - 1]);
                        midBoundary = (charWidths[result] - charWidths[result - 1]) / 2.0F + startBoundary;
                    }
                    if(startBoundary <= position) {
                        if(position < midBoundary) {
                            return result;
                        }
                        if(position <= endBoundary) {
                            return result + 1 >= runText.length() ? runText.length() - 1 : result + 1;
                        }
                    }
                }
                // A position before 0 or past every end boundary falls through to the last index.
                result = charWidths.length - 1;
            }
        }
        return result;
    }

    /**
     * Starts from a copy of the run's geometry and narrows one axis to the requested characters,
     * using widths that include justify spacing. A start past the end selects the whole text, and
     * a count that runs past the end is cut to what remains.
     */
    @Override
    public final FloatRectangle createBounds(TextRenderer2 textRenderer, int indexStart, int charCount)
    {
        float offsetX;
        FloatRectangle result = this.copyGeometryTo(new FloatRectangle());
        String runText = this.text.toString();
        if(indexStart > runText.length())
        {
            indexStart = 0;
            charCount = runText.length();
        } else
        {
            if(indexStart + charCount > runText.length())
            {
                charCount = runText.length() - indexStart;
            }
        }
        float[] charWidths = this.measureCharWidths(textRenderer, true);
        offsetX = 0;
        for(int i = 0, b = indexStart; i < b; i++) {
            offsetX = charWidths[i] + offsetX;
        }
        float charWidthsum = 0;
        for(int i = indexStart, b = indexStart + charCount; i < b; i++) {
            charWidthsum += charWidths[i];
        }
        // Example: widths [10, 10, 10], start 1 and count 5 become count 2, offset 10 and width
        // 20. EAVERT sets top 10 and height 20. HORZ sets left 10, or 30 - 10 - 20 = 0 when the
        // text passes isRightToLeft2 and the run is 30 wide. Other directions return the copy
        // unchanged.
        if(this.resolveDirection() == TextDirection.EAVERT) {
            result.setTopOnly(offsetX);
            result.setHeight(charWidthsum);
        } else if(this.resolveDirection() == TextDirection.HORZ) {
            float originX = BidiUtils.isRightToLeft2(runText) ? this.getWidth() - offsetX - charWidthsum : offsetX;
            result.setLeftOnly(originX);
            result.setWidth(charWidthsum);
        }
        return result;
    }


    public final void setRunProps(TextRunStyle nodeTag)
    {
        this.runProps = nodeTag;
    }

    /**
     * Returns plain per-character widths, not running totals, measured with the run's font, which
     * is restored before returning. With useTextSpacing and direction HORZ, the DIST spacing is
     * added to every character but the last, so the amount added sums to the box width minus the
     * measured text width. A TextBodyNode ancestor is required even when no spacing is added.
     */
    public final float[] measureCharWidths(TextRenderer2 textRenderer, boolean useTextSpacing)
    {
        TextStyle2 oldStyle = this.applyFont(textRenderer);
        String str = this.text.toString();
        float[] charWidthInfo = new float[str.length()];
        StringBuffer pfText = this.text;
        if(BidiUtils.isRightToLeft2(str)) {
            StringBuffer prefix = this.getPrefixText();
            StringBuffer suffix = this.getSuffixText();
            int prefixIndex = prefix.length();
            textRenderer.measureTextSpan(prefix.append(str).append(suffix).toString(), prefixIndex, str.length(), charWidthInfo, this.isVertical());
        } else {
            textRenderer.measureTextArray(this.text.toString(), charWidthInfo, this.isVertical());
        }
        TextBodyNode parentTb = (TextBodyNode)ShapeUtil.findAncestor(this, TextBodyNode.class);
        ParagraphStyle tb = parentTb.getTextBody();
        float justifySpacing = this.computeJustifySpacing(textRenderer, tb.getFont());
        if(this.resolveDirection() == TextDirection.HORZ && useTextSpacing) {
            for(int i = 0; i < charWidthInfo.length; i++) {
                if(i != charWidthInfo.length - 1) {
                    charWidthInfo[i] += justifySpacing;
                }
            }
        }
        textRenderer.setTextStyle(oldStyle);
        return charWidthInfo;
    }

    public final void setCharSpacing(float charSpacing)
    {
        this.charSpacing = charSpacing;
    }

    public final void setLength(int textRunLength)
    {
        this.length = textRunLength;
    }

    public final void setCachedWidth(int runWidth)
    {
        this.cachedWidth = runWidth;
    }

    /**
     * This run keeps the characters before charIndex. The new run gets the rest, the same style,
     * cached font size and part reference, and this run's next link, and it is linked next itself.
     * Example: offset 10 with text "abcdef" split at 2 keeps "ab" at 10 with length 2 and returns
     * "cdef" at 12 with length 4. The assertion, checked only when assertions are enabled, leaves
     * the new run at least one character, or two when rtlRun is false.
     */
    public final TextRun splitAt(int charIndex, boolean rtlRun)  {
        assert (rtlRun ?
            charIndex < this.text.length() :
            charIndex < this.text.length() -1 );
        TextRun newTerun = new TextRun();
        if(this.getNext2() != null) {
            newTerun.setNext(getNext2());
        }
        this.setNext(newTerun);
        newTerun.runProps = this.runProps;
        newTerun.cachedWidth = this.cachedWidth;
        newTerun.setPartRef(this.getPartRef());
        newTerun.startIndex = this.startIndex + charIndex;
        newTerun.length = this.length - charIndex;
        this.length = charIndex;
        // The new run is both linked via setNext and inserted into the owner right after this run
        // (the list's insertBefore puts the new entry after the one given).
        this.getOwner().insertBefore(this, newTerun);
        StringBuilder prevTextBuf = new StringBuilder(this.text.substring(0, charIndex));
        StringBuilder nextTextBuf = new StringBuilder(this.text.substring(charIndex));
        this.setText(prevTextBuf.toString());
        newTerun.setText(nextTextBuf.toString());
        return newTerun;
    }

    /**
     * Replaces the contents in place, so a buffer obtained earlier from getText2 shows the new
     * text.
     */
    public final void setText(String str) {
        this.text.setLength(0);
        this.text.append(str);
    }

    @Override
    public String toString() {
        return super.toString() + "+++" + this.text;
    }


}
