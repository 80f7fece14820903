/*
 * Lays out a frame: a run of consecutive paragraphs whose frame properties (ids 200–209) match is
 * placed in one positioned drawing item, laid out by a nested LineLayoutEngine, and stood in for
 * in the main flow by a fill node. needsContinuation decides from env.tabStops whether such a
 * frame applies, and layoutBlock then either reuses a drawing already registered at
 * env.endCacheIndex or builds a new one. The nested engine is created on first need and reused,
 * with its ParagraphContext range and section overwritten for each frame. On return
 * env.lastLineEnd and env.endCacheIndex point just past the frame's last character, so the caller
 * resumes after it.
 */
package unnamed;

public class InlineLayout extends AbstractLayoutStep {
    /**
     * Property ids compared, with their fallback values, to decide whether a following paragraph
     * joins the same frame; an absent id reads as its default, so absent and explicitly
     * default-valued compare equal.
     */
    protected static PropertyDefault[] STYLE_DEFAULTS = new PropertyDefault[10];

    static {
        STYLE_DEFAULTS[0] = new PropertyDefault(200, StandardValues.spacingDefault);
        STYLE_DEFAULTS[1] = new PropertyDefault(203, 2);
        STYLE_DEFAULTS[2] = new PropertyDefault(209, false);
        STYLE_DEFAULTS[3] = new PropertyDefault(202, null);
        STYLE_DEFAULTS[4] = new PropertyDefault(201, null);
        STYLE_DEFAULTS[5] = new PropertyDefault(205, null);
        STYLE_DEFAULTS[6] = new PropertyDefault(204, null);
        STYLE_DEFAULTS[7] = new PropertyDefault(207, null);
        STYLE_DEFAULTS[8] = new PropertyDefault(208, null);
        STYLE_DEFAULTS[9] = new PropertyDefault(206, null);
    }

    /**
     * Nested engine one column level deeper; shared across calls, so its context must be fully
     * rewritten before each runNodeHandler.
     */
    protected LineLayoutEngine nextLayout = null;
    /**
     * Set when layoutBlock reused an existing drawing; in that case baseY is not lowered to the
     * drawing's top.
     */
    private boolean skipped = false;

    public InlineLayout(LayoutCoordinator param) {
        super(param);
    }

    /**
     * Scales by 1/20 and treats results under 0.05 as zero, so raw 0 or any negative value counts
     * as zero while raw 300 gives 15.
     */
    private static boolean isZeroSize(ValueWithFlag value) {
        return value.value / 20.0f < 0.05f;
    }

    @Override
    protected final void onEnd() {
    }

    public final void layoutBlock() {
        int lastLineEnd;
        this.skipped = false;

        // A drawing already registered at this index is reused as is, skipping all frame
        // construction and nested layout.
        DrawingObject drawing = this.env.section.findStartItem(this.env.endCacheIndex);
        if (drawing != null) {
            this.skipped = true;

        } else {
            drawing = ElementPools.obtainItem();
            PropertySet2 ps2 = this.env.tabStops.getProperties();
            ItemGeometry val = new FrameStyle();

            // Visibility is the negation of 209; opacity (default 9) is also copied into scaleX,
            // and rotation into scaleY.
            val.setVisible(!ps2.getBoolean(209, false));
            val.setOpacity(ps2.getFloat(207, 9));
            val.setScaleX(val.getOpacity());
            val.setRotation(ps2.getFloat(208, 0));
            val.setScaleY(val.getRotation());

            // Known negative codes become priorities 1–5; any other value is an explicit offset,
            // e.g. leftValue 41 gives priority 0 and left (41 − 1) / 20 = 2.0.
            int leftValue = ps2.getInt(201, 0);
            int topValue = ps2.getInt(202, 0);
            switch (leftValue) {
                case 0:
                    val.setPriority(1);
                    break;
                case -16:
                    val.setPriority(5);
                    break;
                case -12:
                    val.setPriority(4);
                    break;
                case -8:
                    val.setPriority(3);
                    break;
                case -4:
                    val.setPriority(2);
                    break;
                default:
                    val.setPriority(0);
                    val.getBounds().left = (leftValue - 1) / 20.0f;break;
            }

            // Same scheme as the left value but with codes −20…−8; e.g. topValue 101 gives style 0
            // and top 5.0.
            switch (topValue) {
                case 0:
                    val.setStyleId(1);
                    break;
                case -20:
                    val.setStyleId(5);
                    break;
                case -16:
                    val.setStyleId(4);
                    break;
                case -12:
                    val.setStyleId(3);
                    break;
                case -8:
                    val.setStyleId(2);
                    break;
                default:
                    val.setStyleId(0);
                    val.getBounds().top = (topValue - 1) / 20.0f;break;
            }

            // These defaults stay in effect when 200 is absent; unknown codes in either byte also
            // fall back to them.
            val.setGravity(2);
            val.setColor(0);

            if (ps2.has(200)) {
                BytePair bytePair = (BytePair) ps2.get(200);
                switch (bytePair.first) {
                    case 0:
                        val.setColor(0);
                        break;
                    case 1:
                        val.setColor(1);
                        break;
                    case 2:
                        val.setColor(2);
                        break;
                    default:
                        val.setColor(0);
                        break;
                }

                switch (bytePair.second) {
                    case 0:
                        val.setGravity(2);
                        break;
                    case 1:
                        val.setGravity(0);
                        break;
                    case 2:
                        val.setGravity(1);
                        break;
                    default:
                        val.setGravity(2);
                        break;
                }
            }

            // Codes 0 and anything unrecognised collapse to state 2, the same as the default of
            // 203.
            switch(ps2.getInt(203, 2)) {
                case 0:
                case 2:
                    val.setState(2);
                    break;
                case 1:
                    val.setState(1);
                    break;
                case 3:
                    val.setState(3);
                    break;
                case 4:
                    val.setState(4);
                    break;
                case 5:
                    val.setState(5);
                    break;
                default:
                    val.setState(2);
            }

            // Registering the drawing in the section under endCacheIndex is what lets a later call
            // at the same index find it through findStartItem.
            drawing.setFill(val);
            drawing.setKind(7);
            drawing.setLocked(true);
            drawing.setIndex(this.env.endCacheIndex);

            this.env.section.addStartItem(drawing);
            drawing.setParent(this.env.section);

            // The nested context copies the view, document, editor and text, and is marked as
            // splitting and visible.
            if (this.nextLayout == null) {
                LayoutEnv cxt = new ParagraphContext();
                cxt.view = this.env.view;
                cxt.document = this.env.document;
                cxt.editor = this.env.editor;
                cxt.text = this.env.text;
                cxt.isSplitting = true;
                cxt.visible = true;
                cxt.columnIndex = this.env.columnIndex + 1;
                this.nextLayout = new LineLayoutEngine(cxt);
            }

            drawing.border = ElementPools.obtainImage();
            drawing.border.setParent(drawing);

            ParagraphContext cxt = (ParagraphContext) this.nextLayout.context;
            Span cachedSpan = cxt.range;
            lastLineEnd = this.env.lastLineEnd;
            ParagraphCollection.ParagraphCursor paragraphCursor = this.env.text.getLineModel().paragraphAt(this.env.lastLineEnd);
            PropertySet2 firstPS = layouter.styleCache.buildPropertiesFlags(paragraphCursor, true, this.env.isViewMode());

            // Extend the range over following paragraphs whose frame properties match the first one
            ParagraphCollection.ParagraphCursor following;
            for (ParagraphCollection.ParagraphCursor nPC = paragraphCursor.nextParagraph(); nPC != null && !nPC.isStart(); nPC = following) {
                PropertySet2 nPS = layouter.styleCache.buildPropertiesFlags(nPC, true, this.env.isViewMode());

                // Identical property sets short-circuit; otherwise every id in STYLE_DEFAULTS must
                // match, with two nulls equal and one null unequal.
                boolean equals = firstPS == nPS;
                if (!equals) {
                    equals = true;
                    for (PropertyDefault propertyDefault : STYLE_DEFAULTS) {
                        Object ov1 = firstPS.getOrDefault(propertyDefault.id, propertyDefault.defaultValue);
                        Object ov2 = nPS.getOrDefault(propertyDefault.id, propertyDefault.defaultValue);

                        equals = ov1 == null && ov2 == null ? true :
                                ov1 == null || ov2 == null ? false :
                                ov1.equals(ov2);

                        if (!equals) {
                            break;
                        }
                    }
                }

                if (!equals) {
                    break;
                }

                // For a table paragraph the cursor jumps to the paragraph holding the last
                // character of the row, so the whole row joins the frame and scanning resumes
                // after it.
                if (nPS.getBoolean(183, false)) {
                    int tableEnd = this.env.text.getStyleSet().findRowRange(nPC.getRange().start, this.env.columnCount).getEnd();
                    nPC = this.env.text.getLineModel().paragraphAt(tableEnd - 1);
                }

                following = nPC.nextParagraph();
                paragraphCursor = nPC;
            }

            // The frame's range runs from lastLineEnd to the exclusive end of the last matching
            // paragraph.
            cachedSpan.set(lastLineEnd, paragraphCursor.getRange().end);

            cxt.spaceBefore = this.env.spaceBefore;
            cxt.spaceAfter = this.env.spaceAfter;
            cxt.anchorType = this.env.anchorType;
            cxt.gutterOffset = this.env.gutterOffset;
            cxt.text = this.env.text;

            drawing.setBorder(drawing.border);
            cxt.section = drawing.border;
            PropertySet2 ps12 = this.env.tabStops.getProperties();

            BoundsRect bounds = new BoundsRect();

            // Without a usable width (under 0.05) the frame takes firstLineIndent as its right
            // bound.
            float frameWidth = ps12.getFloat(204, 0.0f);
            if (frameWidth < 0.05f) {
                bounds.right = this.env.firstLineIndent;
            } else {
                bounds.right = frameWidth;
            }

            // A flagged or zero-size height falls back to indent plus padding; otherwise the value
            // is scaled by 1/20.
            ValueWithFlag vwf = (ValueWithFlag) ps12.getOrDefault(205, StandardValues.shadingNone);
            if (vwf.flag) {
                bounds.bottom = this.env.indentRight + this.env.paddingRight + this.env.paddingBottom;
            } else if (isZeroSize(vwf)) {
                bounds.bottom = this.env.indentRight + this.env.paddingRight + this.env.paddingBottom;
            } else {
                bounds.bottom = vwf.value / 20.0F;
            }

            drawing.border.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            drawing.border.setMargin(0, 0, 0, 0);
            // First pass of the nested layout inside the border container.
            this.nextLayout.runNodeHandler();

            drawing.border.setPrimaryIndex(LayoutDocument.convertPosition(cxt.range.start, cxt.text));
            // The range end is exclusive, hence −1 to address the last character.
            drawing.border.setEndIndex(LayoutDocument.convertPosition(cxt.range.end - 1, cxt.text));

            float givenWidth = this.env.tabStops.getFloat(204, 0.0f);
            // With no given width, the frame is sized to its widest child plus side margins,
            // recycleContainer is called on the border, and the nested layout runs a second pass
            // at that width.
            if (givenWidth < 0.05f) {
                CircularList.Cursor2<ChildNode> children = drawing.border.getChildren().iterator();
                float widest = 0;

                while (!children.isEnd()) {
                    ChildNode child = children.next();
                    widest = Math.max(widest, child.width());
                }

                drawing.border.setWidth(drawing.border.getMarginLeft() + widest + drawing.border.getMarginRight());
                ElementPools.recycleContainer(drawing.border);
                this.nextLayout.runNodeHandler();
            }

            ValueWithFlag valueWithFlag = (ValueWithFlag) this.env.tabStops.getOrDefault(205, StandardValues.shadingNone);
            // A flagged height is a minimum: e.g. value 400 gives 20, kept unless the content's
            // last bottom plus margins is larger; a zero-size height fits the content exactly; any
            // other value leaves the height untouched.
            if (valueWithFlag.flag) {
                float minHeight = valueWithFlag.value / 20.0F;
                ChildNode child = (ChildNode) drawing.border.getChildren().last();

                float margins = drawing.border.getMarginTop() + drawing.border.getMarginBottom();
                drawing.border.setHeight(Math.max(minHeight, child.getBottom() + margins));
            } else if (isZeroSize(valueWithFlag)) {
                ChildNode child = (ChildNode) drawing.border.getChildren().last();

                float margins = drawing.border.getMarginTop() + drawing.border.getMarginBottom();
                drawing.border.setHeight(child.getBottom() + margins);
            }

            layouter.revisionHandler.layoutAbsolute(drawing, this.env.baseX);
        }

        // Both branches end here: a fill node at (0, baseX) is inserted into the pending flow as
        // the drawing's anchor.
        FillNode fill = ElementPools.obtainPlace();
        drawing.getBorder().owner3 = this.env.tableInfo;
        fill.offsetTo(0, this.env.baseX);

        drawing.setAnchor(fill);
        this.env.pendingIterator.insertBefore(fill);
        fill.setParent(this.env.section);

        // baseY starts at baseX and, for a newly built drawing, moves up to its top if that is
        // higher.
        this.env.baseY = this.env.baseX;
        if (!this.skipped) {
            FloatRect rect = ElementPools.obtainRect();
            drawing.copyBoundsTo(rect);
            this.env.baseY = Math.min(this.env.baseY, rect.getTop());

            ElementPools.recycleRect(rect);
        }

        fill.setPrimaryIndex(drawing.border.getPrimaryIndex());
        fill.setEndIndex(drawing.border.getEndIndex());

        // The next layout position is one past the start position of the fill's end index, i.e.
        // just after the frame's last character.
        this.env.lastLineEnd = (LayoutDocument.getStartPosition(fill.getEndIndex(), this.env.text) + 1);
        this.env.endCacheIndex = LayoutDocument.convertPosition(this.env.lastLineEnd, this.env.text);

        layouter.indexHandler.end();

        this.env.pendingIterator.next();
        layouter.splitAtNode(fill);
    }

    @Override
    protected final void onRectChanged() {
    }

    /**
     * Nested engines (columnIndex > 0) never start another frame; for a table cell, a boundary
     * holding 272, 273 or 274 also rules it out.
     */
    public boolean needsContinuation() {
        boolean result;

        if (this.env.columnIndex > 0) {
            result = false;
        } else {
            if (this.env.tabStops.getBoolean(183, false)) {
                TableScanner.TableCellBoundary cellBoundary = this.env.text.getStyleSet().findBoundary(this.env.lastLineEnd, this.env.columnCount);
                if (cellBoundary != null) {
                    PropertySet2 ps2 = cellBoundary.getProperties();
                    if (ps2.has(273) || ps2.has(274) || ps2.has(272)) {
                        return false;
                    }
                }
            }

            // Any of 200–204 being present is enough to request a frame.
            result = this.env.tabStops.has(200) ||
                    this.env.tabStops.has(203) ||
                    this.env.tabStops.has(202) ||
                    this.env.tabStops.has(201) ||
                    this.env.tabStops.has(204);

            if (!result) {
                Object ov = this.env.tabStops.get(205);
                if (ov != null) {
                    ValueWithFlag vwf = (ValueWithFlag) ov;
                    // Otherwise 205 decides: an unflagged value always counts, a flagged one only
                    // if nonzero, so flag true with value 0 gives false.
                    result = !vwf.flag || (vwf.flag && vwf.value != 0);
                }
            }
        }

        return result;
    }

    @Override
    protected final void onStart() {
    }

    /**
     * Pairs a property id with the value assumed when that id is absent.
     */
    static final class PropertyDefault {
        int id;
        Object defaultValue;

        public PropertyDefault(int param, Object param2) {
            this.id = param;
            this.defaultValue = param2;
        }
    }
}
