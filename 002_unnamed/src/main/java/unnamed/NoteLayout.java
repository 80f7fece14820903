/*
 * Builds the side column of a page that holds revision balloons and note bodies. onStart replaces
 * the page's background block, and collectBreakPoints queues every marked row and block in a list
 * sorted by scaled top. doLayout walks that list. For each revision or note it finds or creates
 * one DrawingObject in the background block, lays out its text with RevisionBalloonLayout or
 * NoteBodyLayout, and moves nextTop below it. onEnd returns the list nodes to the free list and
 * sets the page's header and footer flags, while layoutBlock and reflowAfterItem adjust item
 * heights and positions. setMargins must come before doLayout, because every item width is derived
 * from it.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import java.util.ArrayList;

public final class NoteLayout extends AbstractLayoutStep
{
    /**
     * The background block of the page being laid out. onStart sets it, and every item created
     * during doLayout is appended to its start items.
     */
    protected BreakNode currentBlock;
    protected int savedStart;
    protected int savedEnd;
    protected NoteBodyLayout commentLayout = null;
    protected RevisionBalloonLayout revisionLayout = null;
    protected float contentWidth = 0.0F;
    protected float marginLeft = 0.0F;
    protected float marginRight = 0.0F;
    /**
     * Earliest top a new item may take: the bottom of the last laid-out item plus 4 × scale.
     * onStart resets it to 0.
     */
    protected float nextTop = 0.0F;
    /**
     * Revision entries shared through the env, which is cast to TableLayoutState. onStart clears
     * the main-story entries from the section start onward, and doLayout looks entries up per run.
     */
    protected EntryList refRegistry = null;
    /**
     * Output rectangle reused by every computeLayoutBounds call, so it is only meaningful right
     * after a call.
     */
    private FloatRect scratchPoint = new FloatRect();
    /**
     * Set when any revision balloon is laid out; onEnd copies it to the page's header visibility.
     * endnoteDirty does the same for note items and the footer.
     */
    boolean footnoteDirty = false;
    boolean endnoteDirty = false;
    /**
     * Sentinels of two circular lists: the pending nodes sorted by position, and the recycled
     * nodes. Each sentinel is linked to itself when its list is empty.
     */
    Node2 listHead = new Node2();
    Node2 freeList = new Node2();
    /**
     * Owned here and disposed in dispose. The same instance is handed to both sub-layouts.
     */
    private LayoutLabels helper;
    LayoutConfig view;

    public NoteLayout(LayoutCoordinator coordinator) {
        super(coordinator);
        refRegistry = ((TableLayoutState)env).revisionEntries;
        helper = new LayoutLabels(env);
        view = coordinator.context.view;
    }
    
    /**
     * Reads the run at the row's last character in the owner's column model. With attribute 45 it
     * returns the string offset of the bookmark name, otherwise -1. doLayout joins rows only when
     * these values match.
     */
    private int findSectionIndex(RowNode row) {
        int result = -1;
        RunCollection.RunCursor cursor = row.getContainer().getOwner().getColumnModel().runAt(row.getEndOffset() - 1);
        if (!cursor.getAttrs().contains(45)) {
            result = -1;
        } else {
            Bookmark2 bookmark = (Bookmark2)cursor.getAttrs().get(45);
            result = env.document.getStringOffset(bookmark.getName());
        }
        return result;
    }

    /**
     * Items are keyed by kind and both indexes, so laying out the same revision again reuses one
     * item and keeps its position. A new item starts at max(top, nextTop), so an anchor top of 100
     * with nextTop 130 places it at 130. primary is stored with setSecondaryIndexRaw and secondary
     * with setPrimaryIndex.
     */
    private DrawingObject getOrCreateBlock(int kind, int primary, int secondary, float top, DocumentView presentation) {
        DrawingObject item = currentBlock.findItem(kind, primary, secondary);
        if (item == null) {
            item = ElementPools.obtainItem();
            currentBlock.getStartItems().addLast(item);
            item.setParent(currentBlock);
            item.setKind(kind);
            item.border = ElementPools.obtainImage();
            item.border.setParent(item);
            item.border.setOwner(presentation);
            item.offsetTo(0.0F, Math.max(top, nextTop));
            item.setWidth(contentWidth - marginLeft - marginRight);
            item.readBoundsFrom(item);
            item.setSecondaryIndexRaw(primary);
            item.setPrimaryIndex(secondary);
        }
        return item;
    }

    // Packs the items against the bottom of the block, moving upwards from the last one.
    private void relayoutBlock(BreakNode block, float height) {
        float top;
        block.setHeight(height);
        CircularList.Cursor2<DrawingObject> cursor = block.getStartItems().iterator();
        cursor.resetToLast();
        // The last item is moved so its bottom meets height. Each earlier item keeps its top
        // unless it would come within 4 × scale of the item below, in which case it moves up. With
        // scale 1 and height 500, a last item 60 tall goes to 440, and an item above it at 420
        // that is 50 tall moves to min(420, 440 - 50 - 4) = 386.
        DrawingObject item = cursor.previous();
        item.offsetTo(item.getLeft(), height - item.height());

        for (top = item.getTop(); !cursor.isEnd(); top = item.getTop()) {
            DrawingObject previous = cursor.previous();
            float newTop = Math.min(previous.getTop(), top - previous.height() - 4.0F * view.getScale());
            previous.offsetTo(previous.getLeft(), newTop);
            item = previous;
        }

    }

    // Keeps the pending list ordered by position.
    private void insertSorted(Node2 pending) {
        Node2 searchPointer;
        // The scan starts at the tail, so a node with an equal position goes after the existing
        // ones and ties keep their insertion order. Inserting 20 into 10, 30: the scan stops at
        // the 30 node and links the new node before it.
        for(searchPointer = listHead; searchPointer.prev != listHead && searchPointer.prev.position > pending.position; searchPointer = searchPointer.prev) {}
        Node2 prev = searchPointer.prev;
        prev.next = pending;
        pending.prev = prev;
        pending.next = searchPointer;
        searchPointer.prev = pending;
    }

    private Node2 obtainNode() {
        Node2 Node2;
        // A recycled node is unlinked from the front of the free list. Its links and item keep old
        // values until insertSorted and the caller overwrite them.
        if (freeList.next == freeList) {
            Node2 = new Node2();
        } else {
            Node2 = freeList.next;
            freeList.next = Node2.next;
            Node2.next.prev = freeList;
        }
        return Node2;
    }

    private void collectBreakPoints(LayoutContainer child) {
        // A page container (type 0) first visits its left and right shapes. Blocks (type 1) are
        // collected when flag four or flag three is set. Rows (type 3) are collected when flag
        // four is set; otherwise their cells are searched, including each cell's left sibling on a
        // container's first row. Cells with flag eight set and flag nine clear are skipped.
        if (child.getType() == 0) {
            PageState page = (PageState)child;
            if (page.leftShape != null) {
                collectBreakPoints(page.leftShape);
            }
            if (page.rightShape != null) {
                collectBreakPoints(page.rightShape);
            }
        }

        CircularList.Cursor2<ChildNode> cursor = child.getChildren().iterator();
        while (!cursor.isEnd()) {
            ChildNode Node3 = cursor.next();
            boolean handled = false;
            if (1 == Node3.getType()) {
                BlockNode block = (BlockNode)Node3;
                if (block.isFlagFour() || block.isFlagThree()) {
                    handled = true;
                }
            }
            else if (3 == Node3.getType()) {
                RowNode row = (RowNode)Node3;
                if (row.isFlagFour()) {
                    handled = true;
                } else {
                    boolean isFirstRow = row.getContainer().getChildren().first() == row;
                    CircularList.Cursor2<CellNode> childCursor = row.getCells().iterator();
                    while (!childCursor.isEnd()) {
                        CellNode clone = childCursor.next();
                        if (isFirstRow && clone.leftSibling != null) {
                            collectBreakPoints(clone.leftSibling);
                        }
                        if (!clone.isFlagEight() || clone.isFlagNine()) {
                            collectBreakPoints(clone);
                        }
                    }
                }
            }

            if (handled) {
                // The stored position is the node's top in scaled view units, the same units
                // doLayout uses for item tops.
                Node3.computeLayoutBounds(scratchPoint);
                Node2 pending = obtainNode();
                pending.item = Node3;
                pending.position = env.view.scaleValue(scratchPoint.getTop());
                insertSorted(pending);
            }
        }

        // The borders of end items and start items are searched as well, so marks inside those
        // containers are found too.
        CircularList.Cursor2<DrawingObject> cursor2 = child.getEndItems().iterator();
        while(!cursor2.isEnd()) {
            DrawingObject endItem = cursor2.next();
            collectBlockItem(endItem);
        }

        cursor2 = child.getStartItems().iterator();
        while(!cursor2.isEnd()) {
            DrawingObject startItem = cursor2.next();
            collectBlockItem(startItem);
        }

    }

    private void collectBlockItem(DrawingObject item) {
        if (item.border != null) {
            collectBreakPoints(item.border);
        }
    }

    public static void reflowAfterItem(DrawingObject anchor) {
		// Acts only on a visible anchor, which is the state fitItemHeight leaves after shrinking
		// an item. It clears that flag, regrows the border to the last child's bottom plus
		// margins, and pushes following items down to the previous bottom. The block's height then
		// becomes the last item's bottom.
		if (anchor != null && anchor.isVisible())
		{
			BreakNode block = (BreakNode)anchor.getParent();
			if (block != null)
			{
				if (anchor != null && anchor.border != null)
				{
					anchor.setVisible(false);
					anchor.border.setHeight(((ChildNode)anchor.border.getChildren().last()).getBottom() + anchor.border.getMarginTop() + anchor.border.getMarginBottom());
					anchor.setHeight(anchor.border.height());
					anchor.readBoundsFrom(anchor);
				}

				CircularList.Cursor2<DrawingObject> cursor = block.getStartItems().iterator();
				cursor.moveTo(anchor);

				DrawingObject next;
				for(cursor.next(); !cursor.isEnd(); anchor = next)
				{
					next = cursor.next();
					// The walk stops at the first item that does not overlap, and items after it
					// are left where they are.
					if (next.getTop() >= anchor.getBottom())
					{
						break;
					}

					next.offsetTo(next.getLeft(), anchor.getBottom());
				}
				block.setHeight(((DrawingObject)block.getStartItems().last()).getBottom());
			}
        }
    }

    // Shrinks a kind 5 item to its first lines when it holds more of them.
    private static void fitItemHeight(DrawingObject item) {
        if (item != null && 5 == item.getKind())
        {
            SpanNode doc = item.border;
            CircularList.Cursor2<ChildNode> cursor = doc.getChildren().iterator();

            int index;
            // The loop calls next() up to three times. If the cursor then rests on a child that is
            // not the last, the border is cut at that child's bottom plus margins and the item is
            // marked visible, so reflowAfterItem can later restore it. With three or fewer
            // children nothing changes.
            for(index = 1; !cursor.isEnd() && index < 4; cursor.next())
            {
                ++index;
            }

            if (!cursor.isEnd() && cursor.value() != doc.getChildren().last())
            {
                doc.setHeight(((ChildNode)cursor.value()).getBottom() + doc.getMarginTop() + doc.getMarginBottom());
                item.setHeight(doc.height());
                item.readBoundsFrom(item);
                item.setVisible(true);
            }
        }
    }

    @Override
    protected final void onEnd() {
        PageState section = (PageState)env.section;
        // The header flag shows whether any revision balloon was laid out in this pass, and the
        // footer flag whether any note item was.
        section.setHeaderVisible(footnoteDirty);
        section.setFooterVisible(endnoteDirty);

        // Moves all pending nodes back to the free list.
        if (listHead.next != listHead) {
            // The whole pending list is spliced onto the free list's tail in constant time, and
            // listHead is reset so the next onStart begins with an empty list.
            Node2 freeTail = freeList.prev;
            Node2 listFirst = listHead.next;
            Node2 listLast = listHead.prev;
            freeTail.next = listFirst;
            listFirst.prev = freeTail;
            listLast.next = freeList;
            freeList.prev = listLast;
            listHead.next = listHead.prev = listHead;
        }
        
        BreakNode background = section.background;
        // The background grows to cover its last item but never shrinks below its current bottom.
        if (background != null && background.hasStartItems()) {
            background.setBottom(Math.max(
                    ((DrawingObject)background.getStartItems().last()).getBottom(),
                    background.getBottom())
            );
        }
    }

    /**
     * Fits a background block's items into the page's scaled height. gapSum is the first item's
     * top plus every gap between consecutive items, so block height minus gapSum is the space the
     * items themselves take. If that exceeds the page height, kind 5 items are shrunk and each
     * anchored item after the first is moved to max(anchor top, previous bottom). If the block
     * still overflows, items are either stacked from 0 with 4 × scale gaps, when their heights
     * alone do not fit, or packed against the bottom. The block never ends shorter than the page.
     */
    public final void layoutBlock(BreakNode block) {
        PageState section = (PageState)block.getParent();
        float gapSum;
        if (block.hasStartItems()) {
            CircularList.Cursor2<DrawingObject> cursor = block.getStartItems().iterator();
            DrawingObject item = cursor.next();
            gapSum = item.getTop();

            while (!cursor.isEnd()) {
                DrawingObject next = cursor.next();
                // Example: tops 10, 120 and 300 with bottoms 100, 250 and 400 give gapSum = 10 +
                // 20 + 50 = 80.
                gapSum = next.getTop() - item.getBottom() + gapSum;
                item = next;
            }
        } else {
            gapSum = 0.0F;
        }
        
        float height = env.view.scaleValue(section.height());
        
        if (block.height() - gapSum > height)
        {
            float fittedGapSum;
            DrawingObject item2;
            CircularList.Cursor2<DrawingObject> cursor;
            if (block.hasStartItems())
            {
                cursor = block.getStartItems().iterator();
                item2 = cursor.next();
                fitItemHeight(item2);
                fittedGapSum = item2.getTop();

                DrawingObject next2;
                while (!cursor.isEnd()) {
                    next2 = cursor.next();
                    fitItemHeight(next2);
                    // Each following item is moved down to its anchor's top, but never above the
                    // previous item's bottom, which removes any overlap the shrinking left.
                    if (next2 != null && next2.getAnchor() != null) {
                        next2.getAnchor().computeLayoutBounds(scratchPoint);
                        float bottom = Math.max(env.view.scaleValue(scratchPoint.getTop()), item2.getBottom());
                        next2.offsetTo(next2.getLeft(), bottom);
                        next2.readBoundsFrom(next2);
                    }
                    fittedGapSum = next2.getTop() - item2.getBottom() + fittedGapSum;
                    item2 = next2;
                }

                block.setHeight(((DrawingObject)block.getStartItems().last()).getBottom());
            }
            else
            {
                fittedGapSum = 0.0F;
            }

            if (block.height() > height)
            {
                // Comparing against fittedGapSum tests whether the items' own heights fit at all.
                // If they don't, the items stack from 0; otherwise relayoutBlock keeps them in
                // order and packs them from the bottom.
                if (block.height() - fittedGapSum > height)
                {
                    // Still too tall: stack the items from the top without gaps.
                    cursor = block.getStartItems().iterator();
                    item2 = cursor.next();
                    item2.offsetTo(item2.getLeft(), 0.0F);

                    while (!cursor.isEnd())
                    {
                        DrawingObject next = cursor.next();
                        next.offsetTo(next.getLeft(), item2.getBottom() + 4.0F * view.getScale());
                        item2 = next;
                    }

                    block.setHeight(((DrawingObject)block.getStartItems().last()).getBottom());
                }
                else
                {
                    relayoutBlock(block, height);
                }
            }
        }
        else
        {
            relayoutBlock(block, height);
        }

        block.setHeight(Math.max(block.height(), height));
    }

    public final void doLayout() {
        PageState pageState = (PageState)env.section;
        // With neither content nor a selection range, the background is recycled and both flags
        // are cleared without collecting anything.
        if (!env.document.hasContent() && !env.document.hasSelectionRange()) {
            if (pageState.background != null) {
                ElementPools.recycleElement(pageState.background);
                pageState.background = null;
            }
            pageState.setHeaderVisible(false);
            pageState.setFooterVisible(false);
        } else {
            // onStart rebuilds the background and fills the pending list, which the loop below
            // consumes in order of position.
            onStart();
            Node2 currentNode = this.listHead.next;

            while (currentNode != this.listHead) {
                float topPosition;
                // Row nodes become kind 2 balloons. The revision layout is created on first use
                // and shares this object's helper.
                if (currentNode.item.getType() == 3) {
                    if (this.revisionLayout == null) {
                        this.revisionLayout = new RevisionBalloonLayout(this.env.document, this.env.view);
                        this.revisionLayout.pageOps = this.helper;
                    }
                    RowNode row = (RowNode)currentNode.item;
                    topPosition = currentNode.position;
                    Span span = new Span(row.getStartOffset(), row.getEndOffset());
                    currentNode = currentNode.next;
                    int index = this.findSectionIndex(row);
                    LayoutContainer referenceBlock = row.getContainer();
                    // Joins the following marked rows of the same container and section.
                    for(; currentNode != this.listHead && currentNode.item.getType() == 3; currentNode = currentNode.next) {
                        RowNode nextRow = (RowNode)currentNode.item;
                        // A following row joins only if flag four is set, it starts exactly where
                        // the span ends, and its container and section index match. Rows [0,10)
                        // and [10,25) give span [0,25). The loop stops on the first node that does
                        // not join, and the outer loop handles that node next.
                        if (!nextRow.isFlagFour() || nextRow.getStartOffset() != span.end || referenceBlock != nextRow.getContainer() || index != this.findSectionIndex(nextRow)) {
                            break;
                        }
                        span.end = nextRow.getEndOffset();
                    }

                    row.getStartOffset();
                    int end = row.getEndOffset();
                    referenceBlock = row.getContainer();
                    // The attribute is looked up at the end of the first row, while the balloon
                    // text covers the whole joined span.
                    RunCollection.RunCursor cursor = referenceBlock.getOwner().getColumnModel().runAt(end - 1);
                    if (cursor.getAttrs().contains(45)) {
                        Bookmark2 bookmark = (Bookmark2)cursor.getAttrs().get(45);
                        int markerIndex = this.env.document.getStringOffset(bookmark.getName());
                        DrawingObject item2 = this.getOrCreateBlock(2, markerIndex, row.getPrimaryIndex(), topPosition, row.getContainer().getOwner());
                        item2.setAnchor(row);
                        // Every balloon is laid out into the item's border, with width equal to
                        // content width minus margins and height 0. reversed is set for row and
                        // paragraph balloons and cleared for entry balloons.
                        RevisionRef state1 = (RevisionRef)this.revisionLayout.context;
                        state1.text = referenceBlock.getOwner();
                        state1.range.copyFrom(span);
                        state1.target = bookmark;
                        state1.section = item2.border;
                        state1.width = this.contentWidth - this.marginLeft - this.marginRight;
                        state1.height = 0.0F;
                        state1.reversed = true;
                        this.revisionLayout.runNodeHandler();
                        item2.setHeight(item2.border.height());
                        item2.readBoundsFrom(item2);
                        // nextTop moves 4 × scale below this item, so the next new item cannot
                        // overlap it.
                        this.nextTop = item2.getBottom() + 4.0F * this.view.getScale();
                        this.footnoteDirty = true;
                    }
                    // continue skips the block handling, because currentNode already points past
                    // the joined rows.
                    continue;
                }
                BlockNode block = (BlockNode)currentNode.item;
                topPosition = currentNode.position;
                if (block.isFlagThree()) {
                    if (this.revisionLayout == null) {
                        this.revisionLayout = new RevisionBalloonLayout(this.env.document, this.env.view);
                        this.revisionLayout.pageOps = this.helper;
                    }

                    // With flag zero set, a paragraph whose start carries attribute 197 gets a
                    // kind 4 balloon from the block start to that paragraph's range end.
                    if (block.isFlagZero()) {
                        int fragmentStart = block.getStartOffset();
                        LayoutContainer referenceContainer = block.getContainer();
                        ParagraphCollection.ParagraphCursor cursor1 = referenceContainer.getOwner().getLineModel().paragraphAt(fragmentStart);
                        if (cursor1.getAttrs().contains(197)) {
                            Bookmark2 bookmark = (Bookmark2)cursor1.getAttrs().get(197);
                            int i = this.env.document.getStringOffset(bookmark.getName());
                            DrawingObject item1 = this.getOrCreateBlock(4, i, block.getPrimaryIndex(),
                                    topPosition, referenceContainer.getOwner());
                            item1.setAnchor(block);
                            RevisionRef state3 = (RevisionRef)this.revisionLayout.context;
                            state3.text = referenceContainer.getOwner();
                            state3.range.set(fragmentStart, referenceContainer.getOwner().getLineModel().rangeEnd(cursor1));
                            state3.target = bookmark;
                            state3.section = item1.border;
                            state3.width = this.contentWidth - this.marginLeft - this.marginRight;
                            state3.height = 0.0F;
                            state3.reversed = true;
                            this.revisionLayout.runNodeHandler();
                            item1.setHeight(item1.border.height());
                            item1.readBoundsFrom(item1);
                            this.nextTop = item1.getBottom() + 4.0F * this.view.getScale();
                            this.footnoteDirty = true;
                        }
                    }

                    CircularList.Cursor2<TextRun4> runs = block.getChildCursor();
                    while (!runs.isEnd()) {
                        TextRun4 r = runs.next();
                        // Only special runs that are neither underlined nor from the document
                        // store are looked up in refRegistry, by owner and start offset.
                        if (r.isSpecial() && !r.isUnderlined() && !r.isFromDocumentStore()) {
                            int start = r.getStartOffset();
                            int end1 = r.getEndOffset();
                            DocumentView presentation = r.getContainer().getOwner();
                            ArrayList<EntryList.Entry> entries = this.refRegistry.getEntries(presentation, start);
                            if (entries != null) {
                                int size = entries.size();
                                for (int j = 0; j < size; j++) {
                                    EntryList.Entry entry = entries.get(j);
                                    // Every entry leaves a marker in the block at its start index.
                                    // A balloon is made only on the run where the entry ends, so
                                    // an entry spanning several runs gets one item.
                                    this.currentBlock.putMarker(entry.startIndex, this.env.document.getStringOffset(entry.node.getName()));
                                    if (end1 == entry.endIndex) {
                                        BlockNode block2 = r.getLine();
                                        int unit;
                                        switch(entry.node.getMark()) {
                                            case 1:
                                                unit = 2;
                                                break;
                                            case 2:
                                                unit = 1;
                                                break;
                                            case 3:
                                                unit = 3;
                                                break;
                                            default:
                                                unit = 0;
                                                break;
                                        }
                                        // The secondary key is the entry's last character
                                        // position, converted for its owner.
                                        DrawingObject item2 = this.getOrCreateBlock(unit, this.env.document.getStringOffset(entry.node.getName()), LayoutDocument.convertPosition(entry.endIndex - 1, entry.owner), topPosition, block2.getContainer().getOwner());
                                        item2.setAnchor(block2);
                                        RevisionRef state2 = (RevisionRef)this.revisionLayout.context;
                                        state2.text = entry.owner;
                                        state2.range.set(entry.startIndex, entry.endIndex);
                                        state2.target = entry.node;
                                        state2.section = item2.border;
                                        state2.width = this.contentWidth - this.marginLeft - this.marginRight;
                                        state2.height = 0.0F;
                                        state2.reversed = false;
                                        // Unlike the row and paragraph paths, this path hands the
                                        // context back through setContext before running.
                                        this.revisionLayout.setContext(state2);
                                        this.revisionLayout.runNodeHandler();
                                        item2.setHeight(item2.border.height());
                                        item2.readBoundsFrom(item2);
                                        this.nextTop = item2.getBottom() + 4.0F * this.view.getScale();
                                        this.footnoteDirty = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The same node is checked again, so a block with both flag three and flag four
                // gets both revision balloons and note items.
                BlockNode block3 = (BlockNode)currentNode.item;
                topPosition = currentNode.position;
                if (block3.isFlagFour()) {
                    // The note layout is created on first use from the coordinator's document and
                    // view, and it shares this object's helper.
                    if (this.commentLayout == null) {
                        this.commentLayout = new NoteBodyLayout(this.layouter.context.document, this.layouter.context.view);
                        this.commentLayout.helper = this.helper;
                    }

                    CircularList.Cursor2<TextRun4> endnoteRuns = block3.getChildCursor();
                    while (!endnoteRuns.isEnd()) {
                        TextRun4 endnoteRun = endnoteRuns.next();
                        // Each run of type 11 gets a kind 5 item keyed only by the run's primary
                        // index. The item is owned by story 3, the story NoteBodyLayout lays out.
                        if (11 == endnoteRun.getRunType()) {
                            int primaryIndex = endnoteRun.getPrimaryIndex();
                            DrawingObject item2 = this.currentBlock.findItemByIndex(primaryIndex);
                            if (item2 == null) {
                                item2 = ElementPools.obtainItem();
                                this.currentBlock.getStartItems().addLast(item2);
                                item2.setParent(this.currentBlock);
                                item2.setKind(5);
                                item2.border = ElementPools.obtainImage();
                                item2.border.setParent(item2);
                                item2.border.setOwner(this.env.text.getDocumentLock().getStory(3));
                                item2.offsetTo(0.0F, Math.max(topPosition, this.nextTop));
                                item2.setWidth(this.contentWidth - this.marginLeft - this.marginRight);
                                item2.readBoundsFrom(item2);
                                item2.setIndex(primaryIndex);
                            }

                            item2.setAnchor(endnoteRun.getLine());
                            // NoteBodyLayout reads index, section and width from this NoteRef, and
                            // height is reset to 0 before each note.
                            NoteRef ref = (NoteRef)this.commentLayout.context;
                            ref.index = endnoteRun.getPrimaryIndex();
                            ref.section = item2.border;
                            ref.width = this.contentWidth - this.marginLeft - this.marginRight;
                            ref.height = 0.0F;
                            this.commentLayout.runNodeHandler();
                            item2.setHeight(item2.border.height());
                            item2.readBoundsFrom(item2);
                            this.nextTop = item2.getBottom() + 4.0F * this.view.getScale();
                            this.endnoteDirty = true;
                        }
                    }
                }

                currentNode = currentNode.next;
            }

            this.onEnd();
        }
    }

    @Override
    protected final void onRectChanged() {
    }

    /**
     * Item width is width minus both margins. The background uses width as given and keeps the
     * margins inside it.
     */
    public final void setMargins(float width, float leftMargin, float rightMargin) {
        this.contentWidth = width;
        this.marginLeft = leftMargin;
        this.marginRight = rightMargin;
    }

    @Override
    public final void dispose() {
        if (this.revisionLayout != null) {
            this.revisionLayout.dispose();
            this.revisionLayout = null;
        }

        if (this.commentLayout != null) {
            this.commentLayout.dispose();
            this.commentLayout = null;
        }

        this.currentBlock = null;
        this.refRegistry = null;
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }

        if (this.listHead != null) {
            this.listHead.dispose();
            this.listHead = null;
        }

        if (this.freeList != null) {
            Node2 following;
            for(Node2 current = this.freeList.next; current != this.freeList; current = following) {
                // following is read before dispose clears next.
                following = current.next;
                current.dispose();
            }

            this.freeList.dispose();
            this.freeList = null;
        }

        this.scratchPoint = null;
        super.dispose();
    }

    @Override
    protected final void onStart() {
        // Main-story entries from the section start onward are removed from refRegistry first.
        this.refRegistry.removeRange(this.env.editor.getMainStory(), this.env.section.getStartOffset());
        this.savedStart = this.env.view.getViewMode();
        this.savedEnd = this.env.view.getViewType();
        PageState s = (PageState)this.env.section;
        // The old background goes back to the pool. A fresh one is sized to content width and the
        // scaled page height, with the left and right margins inside.
        if (s.background != null) {
            ElementPools.recycleElement(s.background);
        }

        s.background = ElementPools.obtainBreak();
        s.background.setParent(s);
        s.background.setWidth(this.contentWidth);
        s.background.setHeight(this.env.view.scaleValue(s.height()));
        s.background.setMargin(0.0F, this.marginLeft, 0.0F, this.marginRight);
        this.currentBlock = s.background;
        
        // Per-pass state is reset before the pending list is filled.
        this.nextTop = 0.0F;
        this.footnoteDirty = false;
        this.endnoteDirty = false;
        this.collectBreakPoints(this.env.section);
    }
    
    // Node of a circular doubly linked list holding a collected element and its scaled position.
    final class Node2
    {
        float position;
        ChildNode item;
        Node2 prev;
        Node2 next;

        /**
         * A new node links to itself, which is how a sentinel marks an empty list.
         */
        public Node2()
        {
            this.position = 0.0F;
            this.item = null;
            this.prev = this;
            this.next = this;
        }

        public final void dispose() {
            this.next = null;
            this.prev = null;
            this.item = null;
        }
    }
}
