/*
 * Lays out the paragraph-level settings for each paragraph in a text range before its lines are
 * built. onStart runs first: it finds the paragraph at env.lastLineEnd, loads its properties into
 * env.tabStops and env.pendingTabs, and derives the spacing, margins, clamped values, sorted float
 * slots, borders and flags that later steps read from the shared LayoutEnv. onEnd then carries
 * tabPosition into tabWidth and recycles the shapes. The paragraph keys 194 and 195 are remembered
 * between calls, so the spacing of a paragraph can depend on the one before it.
 */
package unnamed;

public class EffectProcessor extends AbstractLayoutStep {
    protected TextLayoutEngine stateBuffer;
    int[] sampleCounts;
    int[] sampleOffsets;
    RangeTable[] curveSources;
    /**
     * Values of keys 194 and 195 from the paragraph handled before the current one; -1 means none
     * has been seen in this range.
     */
    private int lastKeyA;
    private int lastKeyB;

    public EffectProcessor(LayoutCoordinator coordinator) {
        super(coordinator);
        this.stateBuffer = null;
        this.sampleCounts = new int[1];
        this.sampleOffsets = new int[1];
        // Slot 0 holds the table read from key 196 (env.nextBreak) and slot 1 holds env.prevBreak;
        // onStart turns both into float slots.
        this.curveSources = new RangeTable[2];
        this.lastKeyA = -1;
        this.lastKeyB = -1;
        // Created last, because env is only available once the super constructor has run.
        this.stateBuffer = new TextLayoutEngine(this.env);
    }

    /**
     * Keeps the list in ascending position order by walking back from the tail past every larger
     * entry. A slot with an equal position goes after the existing ones. Example: with 10 and 30
     * in the list, inserting 20 steps back from 30 to 10, stops there, moves forward to 30 and
     * inserts before it, giving 10, 20, 30.
     */
    private static void insertSorted(CircularList<FloatPlacer.FloatSlot> list, FloatPlacer.FloatSlot slot) {
        if (list.isEmpty()) {
            list.addLast(slot);
        } else {
            CircularList.Cursor2<FloatPlacer.FloatSlot> cursor = list.iterator();
            cursor.resetToLast();
            while (!cursor.isEnd() && slot.position < ((FloatPlacer.FloatSlot) cursor.value()).position) {
                cursor.previous();
            }
            cursor.next();
            cursor.insertBefore(slot);
        }
    }

    @Override // unnamed.AbstractLayoutStep
    protected final void onEnd() {
        // The spacing worked out in onStart becomes tabWidth for whatever step reads it next.
        this.env.tabWidth = this.env.tabPosition;
        ElementPools.recycleList(this.env.shapes);
        this.env.flowState.reset();
    }

    @Override // unnamed.AbstractLayoutStep
    protected final void onRectChanged() {
        // Keeps the line engine on the same LayoutEnv after the layout rectangle changes.
        this.stateBuffer.setContext(this.env);
    }

    /**
     * Finds the paragraph that contains env.lastLineEnd and records its start and end offsets. It
     * clears and refills both property sets, so any values left from the previous paragraph are
     * discarded: tabStops comes from the paragraph node and pendingTabs from the run at its start
     * offset.
     */
    protected final void loadParams() {
        int i = this.env.lastLineEnd;
        ParagraphList2 text = this.env.text.getLineModel();
        ParagraphCollection.ParagraphCursor node = text.paragraphAt(i);
        this.env.currentNode = node;
        this.env.startOffset = node.position();
        this.env.endOffset = text.rangeEnd(node);
        this.env.tabStops.clear();
        this.env.pendingTabs.clear();
        layouter.styleCache.applyNode(this.env.tabStops, node, true, this.env.isViewMode());
        PropertyBuilder properties = this.env.tabStops;
        if (this.env.tabStops == null) {
            throw new RuntimeException("env.paraProperty must not been null!");
        }
        layouter.styleCache.applyNodeValues(this.env.pendingTabs, this.env.text.getColumnModel().runAt2(this.env.startOffset), this.env.isViewMode());
    }

    protected void clearExtras() {
        // prevBreak is cleared before the engine lays out the shape list, so any break table it
        // holds is one set during this call.
        TextLayoutEngine stateBuffer = this.stateBuffer;
        this.env.prevBreak = null;
        stateBuffer.layoutLine(this.env.shapes);
    }

    /**
     * Each margin is a percentage of a base length when its percent key is non-zero, and an
     * absolute value otherwise. Example: with spaceAfter 200 and key 173 set to 25, the right
     * margin is 200 * 25 * 0.01 = 50.
     */
    protected void computeOffsets() {
        this.env.cellMarginLeft = 0.0f;
        this.env.cellMarginRight = 0.0f;
        this.env.gutterWidth = 0.0f;
        int percentRight = this.env.tabStops.getInt(173, 0);
        if (percentRight != 0) {
            this.env.cellMarginRight = (float) ((this.env.spaceAfter * percentRight) * 0.01d);
        } else {
            this.env.cellMarginRight = this.env.tabStops.getFloat(172, 0.0f);
        }
        int percentLeft = this.env.tabStops.getInt(169, 0);
        if (percentLeft != 0) {
            // This percentage uses pendingHeight, while the other two margins use spaceAfter.
            this.env.gutterWidth = (float) ((this.env.pendingHeight * percentLeft) * 0.01d);
        } else {
            this.env.gutterWidth = this.env.tabStops.getFloat(168, 0.0f);
        }
        int percentFirst = this.env.tabStops.getInt(171, 0);
        // gutterWidth must already be set here. When it is not positive it is subtracted from the
        // left margin. Example: spaceAfter 100, percent 10 and gutter -5 give 10 - (-5) = 15.
        if (percentFirst != 0 || percentLeft < 0) {
            if (this.env.gutterWidth > 0.0f) {
                this.env.cellMarginLeft = (float) ((this.env.spaceAfter * percentFirst) * 0.01d);
            } else {
                this.env.cellMarginLeft = (float) ((this.env.spaceAfter * percentFirst) * 0.01d);
                this.env.cellMarginLeft -= this.env.gutterWidth;
            }
        } else {
            this.env.cellMarginLeft = this.env.tabStops.getFloat(170, 0.0f);
        }
    }

    @Override // unnamed.AbstractLayoutStep
    public final void dispose() {
        if (this.stateBuffer != null) {
            this.stateBuffer.dispose();
            this.stateBuffer = null;
        }
        this.sampleCounts = null;
        this.sampleOffsets = null;
        // Both slots are cleared before the array is dropped, then the base class disposes last.
        if (this.curveSources != null) {
            RangeTable[] rangeTableArr = this.curveSources;
            this.curveSources[1] = null;
            rangeTableArr[0] = null;
            this.curveSources = null;
        }
        super.dispose();
    }

    @Override // unnamed.AbstractLayoutStep
    protected void onStart() {
        // At the first paragraph of the range the remembered keys are reset. Otherwise they are
        // read before loadParams replaces tabStops, so they still hold the values of the previous
        // paragraph.
        if (this.env.lastLineEnd <= this.env.range.start) {
            this.env.tabWidth = 0.0f;
            this.lastKeyA = -1;
            this.lastKeyB = -1;
        } else if (this.env.tabStops != null) {
            this.lastKeyB = this.env.tabStops.getInt(195, -1);
            this.lastKeyA = this.env.tabStops.getInt(194, 0);
        }
        loadParams();
        this.env.isFloating = this.env.tabStops.getBoolean(211, false);
        // The region stored under key 197 adds its properties only in view modes 0 and 1.
        if (this.env.tabStops.contains(197) && (1 == this.env.view.getViewMode() || this.env.view.getViewMode() == 0)) {
            Bookmark2 formFieldRegion = (Bookmark2) this.env.tabStops.getValue(197);
            this.env.tabStops.putAll(formFieldRegion.getKind());
        }
        this.env.lineHeightRule = this.env.tabStops.getInt(153, 0);
        this.env.verticalAlign = this.env.tabStops.getInt(167, 4);
        LayoutEnv layoutEnv = this.env;
        RunManager paraText = this.env.text.getColumnModel();
        Run run = paraText.runAt2(this.env.currentNode.position());
        layoutEnv.pendingHeight = layouter.styleCache.computeNodeProperties(run).getFloat(10, this.env.spaceAfter);
        clearExtras();
        this.env.tabAdvance = 0.0f;
        if (this.env.tabStops.getBoolean(179, false)) {
            // The spacing is dropped only when the paragraph is not the first child and
            // indexHandler's current 194 and 195 values match the ones it remembered. A missing
            // 195 counts as a mismatch and gives 15.6.
            if (this.env.section.hasChildren() && this.env.pendingIterator.value() != this.env.section.getChildren().first()) {
                EffectProcessor effectProcessor = layouter.indexHandler;
                Object obj = effectProcessor.env.tabStops.getValue(195);
                boolean sameRange = obj != null && effectProcessor.lastKeyB == ((Integer) obj).intValue() && effectProcessor.env.tabStops.getInt(194, 0) == effectProcessor.lastKeyA;
                if (sameRange) {
                    this.env.tabAdvance = 0.0f;
                } else {
                    this.env.tabAdvance = 15.6f;
                }
            } else {
                this.env.tabAdvance = 0.0f;
            }
        } else {
            int percentBefore = this.env.tabStops.getInt(178, 0);
            if (percentBefore != 0) {
                this.env.tabAdvance = (float) ((this.env.spaceBefore * percentBefore) * 0.01d);
            }
        }
        // When the computed spacing is zero, the absolute value under key 177 is used instead, so
        // a 0 percentage can still fall back to it.
        if (0.0f == this.env.tabAdvance && this.env.tabStops.contains(177)) {
            this.env.tabAdvance = this.env.tabStops.getFloat(177, 0.0f);
        }
        this.env.tabPosition = 0.0f;
        if (this.env.tabStops.getBoolean(176, false)) {
            // The spacing before is skipped only when shapes already exist and the previous
            // paragraph resolves the same 195 value and the same 194 order. A missing order counts
            // as 0.
            boolean matchesPrevious = false;
            if (!this.env.shapes.isEmpty()) {
                ParagraphCollection.ParagraphCursor pos = this.env.currentNode.previousParagraph();
                if (!pos.isEnd()) {
                    PropertySet2 paraProps = pos.getAttrs();
                    Object previousValue = layouter.styleCache.resolveInherited(paraProps, 195);
                    if (previousValue != null && previousValue.equals(this.env.tabStops.getValue(195))) {
                        Integer order = (Integer) layouter.styleCache.resolveInherited(paraProps, 194);
                        if (order == null) {
                            order = 0;
                        }
                        if (this.env.tabStops.getInt(194, 0) == order.intValue()) {
                            matchesPrevious = true;
                        }
                    }
                }
            }
            if (matchesPrevious) {
                this.env.tabPosition = 0.0f;
            } else {
                // Otherwise the full spaceBefore is used. Example: a spaceBefore of 12 gives a
                // tabPosition of 12.
                this.env.tabPosition = this.env.spaceBefore;
            }
        } else if (this.env.tabStops.contains(175)) {
            int percentAfter = this.env.tabStops.getInt(175, 0);
            this.env.tabPosition = (float) ((this.env.spaceBefore * percentAfter) * 0.01d);
        }
        if (0.0f == this.env.tabPosition && this.env.tabStops.contains(174)) {
            this.env.tabPosition = this.env.tabStops.getFloat(174, 0.0f);
        }
        this.env.lineCount = this.env.tabStops.getInt(182, 0);
        this.env.cellMarginTop = this.env.tabStops.getFloat(180, 0.0f);
        this.env.cellMarginBottom = this.env.tabStops.getFloat(181, 1.0f);
        // Clamps the value into [0.06, 132]. For example, 200 becomes 132 and 0 becomes 0.06.
        this.env.cellMarginBottom = Math.max(0.06f, this.env.cellMarginBottom);
        this.env.cellMarginBottom = Math.min(132.0f, this.env.cellMarginBottom);
        computeOffsets();
        // Slots left over from the previous paragraph are released before new ones are built.
        FloatPlacer.releaseSlots(this.env.floatingLeft);
        FloatPlacer.releaseSlots(this.env.floatingRight);
        this.env.nextBreak = (RangeTable) this.env.tabStops.getValue(196);
        RangeTable rangeTable = this.env.nextBreak;
        RangeTable rangeTable2 = this.env.prevBreak;
        this.curveSources[0] = rangeTable;
        this.curveSources[1] = rangeTable2;
        CircularList<FloatPlacer.FloatSlot> nPlaceSlots = this.env.floatingLeft;
        for (int i = 0; i < 2; i++) {
            RangeTable curve = this.curveSources[i];
            if (curve != null) {
                // Each entry becomes a slot whose position is taken from keys[j]. All slots from
                // both tables are inserted in sorted order into floatingLeft only.
                for (int j = 0; j < curve.count; j++) {
                    FloatPlacer.FloatSlot slot = FloatPlacer.obtainSlot();
                    slot.setFlags(curve.values[j].first, curve.values[j].second, curve.keys[j]);
                    insertSorted(nPlaceSlots, slot);
                }
            }
        }
        // drop the slots whose positions are listed for removal
        for (int i2 = 0; i2 < 2; i2++) {
            RangeTable curve2 = this.curveSources[i2];
            if (curve2 != null) {
                // For each start listed, up to capacity, only the first slot at that exact
                // position is removed and returned to the pool. Positions are compared before the
                // later division by 20.
                for (int j2 = 0; j2 < curve2.capacity; j2++) {
                    int start = curve2.starts[j2];
                    CircularList.Cursor2<FloatPlacer.FloatSlot> cursor = nPlaceSlots.iterator();
                    while (!cursor.isEnd()) {
                        FloatPlacer.FloatSlot item = cursor.next();
                        if (start == item.position) {
                            FloatPlacer.releaseSlot(nPlaceSlots.removeNode(item));
                            break;
                        }
                    }
                }
            }
        }
        // scale the stored positions down by 20
        CircularList.Cursor2<FloatPlacer.FloatSlot> cursor2 = nPlaceSlots.iterator();
        while (!cursor2.isEnd()) {
            FloatPlacer.FloatSlot slot2 = cursor2.next();
            // For example, a stored position of 720 becomes 36.
            slot2.position /= 20.0f;
        }
        // When a previous break table exists, floatingRight receives a pooled copy of every left
        // slot, in the same order.
        if (this.env.prevBreak != null) {
            CircularList.Cursor2<FloatPlacer.FloatSlot> cursor3 = this.env.floatingLeft.iterator();
            while (!cursor3.isEnd()) {
                FloatPlacer.FloatSlot slot3 = cursor3.next();
                FloatPlacer.FloatSlot item2 = FloatPlacer.obtainSlot();
                item2.copyFrom(slot3);
                this.env.floatingRight.addLastNode(item2);
            }
        }
        // A negative gutter adds an extra slot positioned at cellMarginLeft, which computeOffsets
        // has already set.
        if (0.0f > this.env.gutterWidth) {
            FloatPlacer.FloatSlot slot4 = FloatPlacer.obtainSlot();
            slot4.setFlags(0, 0, this.env.cellMarginLeft);
            insertSorted(this.env.floatingLeft, slot4);
        }
        this.env.tableInfo = null;
        CellPlacement topBorder = (CellPlacement) this.env.tabStops.getUnlessDefault(188, StandardValues.noneAttrs);
        BorderLine leftBorder = (BorderLine) this.env.tabStops.getUnlessDefault(190, StandardValues.borderLeft);
        BorderLine topBorder2 = (BorderLine) this.env.tabStops.getUnlessDefault(189, StandardValues.borderTop);
        BorderLine diagonalBorder = (BorderLine) this.env.tabStops.getUnlessDefault(192, StandardValues.borderBottom);
        BorderLine bottomBorder = (BorderLine) this.env.tabStops.getUnlessDefault(191, StandardValues.borderRight);
        // A CellBorders2 is created only if at least one of the five lookups returned a value,
        // otherwise tableInfo stays null.
        if (null != topBorder || null != leftBorder || null != topBorder2 || null != diagonalBorder || null != bottomBorder) {
            this.env.tableInfo = new CellBorders2();
            this.env.tableInfo.topBorder = topBorder;
            this.env.tableInfo.leftBorder = topBorder2;
            this.env.tableInfo.rightBorder = leftBorder;
            this.env.tableInfo.diagonalBorder = diagonalBorder;
            this.env.tableInfo.bottomBorder = bottomBorder;
        }
        // Most of these flags default to true. Only hasSection, under key 164, defaults to false.
        this.env.autoFit = this.env.tabStops.getBoolean(156, true);
        this.env.keepNext = this.env.tabStops.getBoolean(162, true);
        this.env.isHeader = this.env.tabStops.getBoolean(165, true);
        this.env.isFooter = this.env.tabStops.getBoolean(166, true);
        this.env.keepLines = this.env.tabStops.getBoolean(161, true);
        this.env.widowControl = this.env.tabStops.getBoolean(163, true);
        this.env.hasSection = this.env.tabStops.getBoolean(164, false);
        this.env.flowState.reset();
    }
}
