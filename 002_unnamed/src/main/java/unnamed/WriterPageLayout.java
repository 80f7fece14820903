/*
 * Drives incremental page layout of the main story, one page at a time, keeping its progress in a
 * shared TableLayoutState: a cursor over the page list, the index of the next page, the text
 * offset laid out so far and cached frames. Edit events clear cached state, flag the pages touched
 * by the changed range and remove or clip their child nodes, then reset the state so layout
 * restarts at a page before the change. The stepping methods call stepLayout, which reuses an
 * unflagged page whose cached state still matches through prepareNextEntry and otherwise lays the
 * page out line by line through nodeHandler. They keep stepping until the viewport, a page index
 * or an offset range is covered. Once the laid-out offset reaches range.end with no pending cursor
 * range, the end handlers run and the pages left after the cursor are recycled.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class WriterPageLayout extends LayoutCoordinator
{
    /**
     * Created by createLayoutPool, handed each new context in setContext, reset on every restart
     * and on each page reuse, and ended when layout completes.
     */
    public SectionLayoutController rowRenderer;
    /**
     * Runs the overlay layout and lays out oversized page backgrounds in updateCaretBox, and takes
     * the margins passed to scaleHandles; created in createHandlers.
     */
    public NoteLayout handleOverlay;

    public WriterPageLayout(final LayoutDocument document, final LayoutConfig view) {
        super(document, view);
    }

    // Resets the layout state and restarts layout at the given page, or at the start when it is null.
    private void moveToPosition(final LayoutContainer pageElement, final boolean b) {
        // Picks the page to restart from. While the page cursor is not at its end, a non-null
        // target whose index is greater than rowIndex is ignored in favour of the current section
        // unless b is true: with rowIndex 3 and a target at index 5, b false keeps the current
        // section and b true jumps to page 5. Once the cursor is at its end, the target is used as
        // given.
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        LayoutContainer section;
        if (!textFlowState.layoutItems.isEnd()) {
            if (pageElement != null) {
                if (!b && this.context.document.indexOfPage((PageState)pageElement) > textFlowState.rowIndex) {
                    section = this.context.section;
                }
                else {
                    section = pageElement;
                }
            }
            else {
                section = null;
            }
        }
        else {
            section = pageElement;
        }
        // Every handler and per-page cache is cleared before the position changes, so no line or
        // frame state from the earlier pass carries into the restart; clearing cursorRange also
        // matters to isComplete, which needs it empty.
        this.rowRenderer.reset();
        this.endHandler.reset();
        this.indexHandler.reset();
        this.revisionHandler.clear();
        this.nodeHandler.reset();
        this.contextHandler.clearCache();
        NodePool2.recycleAll(this.context.frames);
        this.context.cursorRange.clear();
        // The chosen page becomes the current section and the page cursor is placed on it, or on
        // the first page when there is none.
        if ((this.context.section = section) == null) {
            textFlowState.layoutItems.resetToFirst();
        }
        else {
            textFlowState.layoutItems.moveTo((PageState)section);
        }
        // A page other than the first resumes from the snapshot commitEntry stored in its
        // pageData: the cached line index, the text offset derived from it, the column count and
        // the saved frames, with rowIndex set to the page's position in the list.
        if (section != null && this.context.document.hasPages() && this.context.document.getPages().first() != section) {
            final PageState pageState = (PageState)this.context.section;
            this.context.endCacheIndex = pageState.pageData.getLineIndex();
            this.context.lastLineEnd = LayoutDocument.getStartPosition(this.context.endCacheIndex, this.context.text);
            textFlowState.colCount = pageState.getStartOffset2();
            TextFlowLayout.addChildren(textFlowState, pageState.pageData);
            textFlowState.rowIndex = this.context.document.indexOfPage((PageState)this.context.section);
        }
        else {
            // Otherwise layout starts over at offset 0. lastLineEnd is the same field just set to
            // 0, so endCacheIndex becomes the converted position of offset 0, and the column count
            // starts at 1.
            textFlowState.rowIndex = 0;
            this.context.lastLineEnd = 0;
            this.context.endCacheIndex = LayoutDocument.convertPosition(textFlowState.lastLineEnd, textFlowState.text);
            textFlowState.colCount = 1;
            textFlowState.layoutItems.resetToFirst();
        }
        // Row flags and the -1 markers are reset on every restart, so callers such as
        // onNodesProcessed and isLayoutNeeded set isLastRow and lastColIndex only after calling
        // this method.
        textFlowState.isFirstRow = false;
        textFlowState.isLastRow = false;
        textFlowState.lastColIndex = -1;
        textFlowState.firstRowIndex = -1;
    }
    
    /**
     * Removes from a cell the children that touch the half-open changed range [startOffset, n) and
     * flags the cell for layout again. Overlap means endOffset > startOffset and startOffset < n,
     * so with range [10, 20) a child spanning [5, 10) is kept while one spanning [19, 25) is
     * removed; a child with an offset of -1 is removed too. Rows go to removeRowInRange, and a
     * cell with an active start item is recycled whole instead.
     */
    private void clipRunRange(final CellNode cell, final int startOffset, final int n) {
        if (cell != null && cell.hasChildren()) {
            final CircularList.Cursor2<ChildNode> iterator = cell.getChildren().iterator();
            // Only the first child is tested for changes in linked cells; hasChangesInRange
            // returns false for anything but a row, so this is set only when the cell begins with
            // a row.
            final boolean hasChangesInRange = hasChangesInRange(iterator.value(), startOffset, n);
            if (-1 == cell.getStartOffset() || (cell.getEndOffset() > startOffset && cell.getStartOffset() < n) || hasChangesInRange) {
                if (cell.hasActiveStartItem()) {
                    ElementPools.recycleContainer(cell);
                    cell.setFlagged(true);
                }
                else {
                    if (hasChangesInRange) {
                        // Cells linked to the leading row are clipped first, before the sweep
                        // below may remove that row itself.
                        this.clipRowsInRange((RowNode)iterator.value(), startOffset, n);
                    }
                    while (!iterator.isEnd()) {
                        final ChildNode value = iterator.value();
                        final int startOffset2 = value.getStartOffset();
                        final int endOffset = value.getEndOffset();
                        if (-1 == startOffset2 || -1 == endOffset || (endOffset > startOffset && startOffset2 < n)) {
                            if (3 == value.getType()) {
                                // The cursor is moved past the row before removeRowInRange runs,
                                // since that call may unlink the row from this same child list.
                                this.removeRowInRange((RowNode)iterator.next(), startOffset, n);
                            }
                            else if (1 == value.getType()) {
                                // A block without flagZero that is not the first child takes the
                                // child before it along: the cursor steps back, so the first
                                // remove drops that preceding child and the second drops the
                                // block.
                                if (!((BlockNode)value).isFlagZero() && cell.getChildren().first() != value) {
                                    iterator.previous();
                                    ElementPools.recycleElement(iterator.remove());
                                }
                                ElementPools.recycleElement(iterator.remove());
                            }
                            else {
                                ElementPools.recycleElement(iterator.remove());
                            }
                        }
                        else {
                            iterator.next();
                        }
                    }
                    // After the sweep, a trailing block without flagOne that starts before
                    // startOffset is removed as well, even though it was not matched by the
                    // overlap test.
                    if (cell.hasChildren()) {
                        final ChildNode childNode = cell.getChildren().last();
                        if (1 == childNode.getType()) {
                            final BlockNode run = (BlockNode)childNode;
                            if (!run.isFlagOne() && run.getStartOffset() < startOffset) {
                                cell.getChildren().removeNode(run);
                                ElementPools.recycleElement(run);
                            }
                        }
                    }
                    // Empty borders are cleared and the cell is flagged whenever the cell touched
                    // the range, whether or not a child was removed.
                    clearEmptyBorders(cell);
                    cell.setFlagged(true);
                }
            }
        }
    }
    
    /**
     * Applies clipRunRange to the cell that each of this row's cells links to through leftSibling;
     * cells without that link are skipped. This method and clipRunRange call each other, so the
     * clipping follows chains of linked cells.
     */
    private void clipRowsInRange(final RowNode row, final int n, final int n2) {
        final CircularList.Cursor2<CellNode> iterator = row.getCells().iterator();
        while (!iterator.isEnd()) {
            final CellNode cell = iterator.next();
            if (cell.leftSibling != null) {
                this.clipRunRange(cell.leftSibling, n, n2);
            }
        }
    }
    
    /**
     * Reports whether a row has a cell whose leftSibling has an offset of -1 or overlaps the
     * half-open range [n, n2); any child that is not a row (type 3) gives false. With n 10 and n2
     * 20, a sibling spanning [20, 30) is skipped, while one spanning [15, 30) makes the result
     * true and ends the scan.
     */
    private static boolean hasChangesInRange(final ChildNode component, final int n, final int n2) {
        boolean b = false;
        if (3 == component.getType()) {
            final CircularList.Cursor2<CellNode> iterator = ((RowNode)component).getCells().iterator();
            while (!iterator.isEnd()) {
                final CellNode cell = iterator.next();
                if (cell.leftSibling != null) {
                    final int startOffset = cell.leftSibling.getStartOffset();
                    final int endOffset = cell.leftSibling.getEndOffset();
                    if (-1 != startOffset && -1 != endOffset && (endOffset <= n || startOffset >= n2)) {
                        continue;
                    }
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
    
    /**
     * True when n is at or beyond the offset of the marker's right end; handleEditEvent uses it to
     * walk the revision markers.
     */
    private static boolean isOffsetPastEnd(final MarkerList.Marker marker, final int n) {
        return n >= marker.getRight().getOffset();
    }
    
    /**
     * When the current page is flagged, this advances by one page (rowIndex grows by one) or until
     * layout completes.
     */
    private void ensureLineBuffered() {
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        if (!textFlowState.layoutItems.isEnd() && textFlowState.layoutItems.value().isFlagged()) {
            // The loop body is empty: advanceOneEntry in the update clause does the work, and the
            // target stays fixed at the starting rowIndex plus one.
            for (int rowIndex = textFlowState.rowIndex + 1; textFlowState.rowIndex < rowIndex && !this.isComplete(); this.advanceOneEntry()) {}
        }
    }
    
    /**
     * Recycles every page from the page cursor to the end of the list. It runs only once layout is
     * complete, so these are the pages past the last one reached in this pass.
     */
    private void clearPendingRemovals() {
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        while (!textFlowState.layoutItems.isEnd()) {
            ElementPools.recycleElement(textFlowState.layoutItems.remove());
        }
    }
    
    /**
     * Handles a row touched by the range [startOffset, n). When the row's last offset (end minus
     * one) lies in the range, the row leaves its container, its cells are unlinked and the row is
     * recycled; otherwise only cells holding an end of the range are clipped and the row gets
     * flagZero. With range [10, 20), a row spanning [5, 15) has last offset 14 and is removed,
     * while one spanning [5, 25) has last offset 24 and is clipped.
     */
    private void removeRowInRange(final RowNode row, final int startOffset, final int n) {
        if (row != null) {
            final int n2 = row.getEndOffset() - 1;
            if (n2 >= startOffset && n2 < n) {
                row.getContainer().getChildren().removeNode(row);
                final CircularList.Cursor2<CellNode> iterator = row.getCells().iterator();
                while (!iterator.isEnd()) {
                    final CellNode cell = iterator.next();
                    final CellNode leftSibling = cell.leftSibling;
                    final CellNode rightSibling = cell.rightSibling;
                    // Each cell's left and right neighbours are joined directly, so the chain of
                    // linked cells stays connected once this row's cells leave it.
                    if (leftSibling != null) {
                        leftSibling.rightSibling = rightSibling;
                    }
                    if (rightSibling != null) {
                        rightSibling.leftSibling = leftSibling;
                    }
                }
                ElementPools.recycleElement(row);
            }
            else {
                final CircularList.Cursor2<CellNode> iterator2 = row.getCells().iterator();
                while (!iterator2.isEnd()) {
                    final CellNode cell2 = iterator2.next();
                    final int endOffset = cell2.getEndOffset();
                    final int startOffset2 = cell2.getStartOffset();
                    // Skip cells that contain neither end of the changed range.
                    if (-1 != startOffset2 && (startOffset2 > startOffset || endOffset <= startOffset) && (startOffset2 >= n || endOffset < n)) {
                        continue;
                    }
                    this.clipRunRange(cell2, startOffset, n);
                }
                row.setFlagZero(true);
            }
        }
    }
    
    /**
     * The main-story offset of the text box whose text in story 5 holds offset n: story 5's row
     * markers start each text box and carry its item id in the main story. -1 when there is none.
     */
    private int textBoxAnchorOffset(final int n) {
        final DocumentView boxes = this.context.editor.getStory(5);
        final RowMarkerList markers = boxes == null ? null : boxes.getHyperlinkModel();
        if (markers == null) {
            return -1;
        }
        // findAfter gives the first marker after n, so its predecessor is the marker that starts
        // the text box holding n.
        final CharPosition box = markers.findAfter(n).getPrev();
        // A missing predecessor or the list's end sentinel means no text box holds n.
        if (box == null || markers.isAtEnd(box)) {
            return -1;
        }
        final DocumentView main = this.context.editor.getMainStory();
        final Item item = main.getBaseLayout().getItem(((RowMarkerList.RowMarker) box).getCellIndex());
        return item == null ? -1 : TableUtils.getCellPosition(main, item);
    }

    /**
     * The offset of the paragraph holding offset in view, or offset itself when there is none.
     */
    private static int paragraphStartOf(final DocumentView view, final int offset) {
        final ParagraphCollection.ParagraphCursor paragraph = view.getLineModel().paragraphAt(offset);
        return paragraph == null ? offset : paragraph.position();
    }

    /**
     * Invalidates layout for a change of n2 characters at offset n in a story of type 5, whose
     * offsets textBoxAnchorOffset maps to a main-story anchor. Pages are matched by that anchor,
     * while the children in the text box's border are matched against the story range [n, n + n2).
     * Layout restarts at the first page holding the anchor, or from the start when none does.
     */
    private void applyDeletion(final int n, final int n2) {
        if (this.context.document.hasPages()) {
            final int n3 = n + n2;
            final int offset = this.textBoxAnchorOffset(n);
            final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
            while (!iterator.isEnd()) {
                final PageState page = iterator.value();
                if (page.getStartOffset() <= offset && page.getEndOffset() > offset) {
                    break;
                }
                iterator.next();
            }
            PageState startPage;
            if (iterator.isEnd()) {
                startPage = null;
            }
            else {
                startPage = iterator.value();
            }
            // The restart uses b false, so a target past rowIndex keeps the current section; pages
            // are flagged only after the restart.
            this.moveToPosition(startPage, false);
            if (!iterator.isEnd()) {
                // The loop begins at that same page, since next returns the current page before
                // advancing, and runs over consecutive pages that hold the anchor; the first page
                // that does not hold it ends the walk.
                iterator.value().setFlagged(true);
                while (!iterator.isEnd()) {
                    final PageState current;
                    final boolean b = (current = iterator.next()).getStartOffset() <= offset && current.getEndOffset() > offset;
                    if (b) {
                        // The anchor is converted to a position in the main story to find the
                        // drawing object on this page; its border is the container whose children
                        // are clipped below.
                        final DrawingObject startItem = current.findStartItem(LayoutDocument.convertPosition(offset, this.context.editor.getMainStory()));
                        if (startItem != null) {
                            final SpanNode border = startItem.border;
                            border.setFlagged(true);
                            // With an active start item the border is only flagged; otherwise its
                            // children that overlap [n, n3) or have an offset of -1 are removed by
                            // the same rules as in clipRunRange, including dropping the child
                            // before a block without flagZero.
                            if (!border.hasActiveStartItem()) {
                                final CircularList.Cursor2<ChildNode> iterator2 = border.getChildren().iterator();
                                while (!iterator2.isEnd()) {
                                    final ChildNode value = iterator2.value();
                                    final int startOffset = value.getStartOffset();
                                    final int endOffset = value.getEndOffset();
                                    if (-1 == startOffset || -1 == endOffset || (endOffset > n && startOffset < n3)) {
                                        if (3 == value.getType()) {
                                            this.removeRowInRange((RowNode)iterator2.next(), n, n3);
                                        }
                                        else if (1 == value.getType()) {
                                            if (!((BlockNode)value).isFlagZero() && value != border.getChildren().first()) {
                                                iterator2.previous();
                                                ElementPools.recycleElement(iterator2.remove());
                                            }
                                            ElementPools.recycleElement(iterator2.remove());
                                        }
                                        else {
                                            ElementPools.recycleElement(iterator2.remove());
                                        }
                                    }
                                    else {
                                        iterator2.next();
                                    }
                                }
                                clearEmptyBorders(border);
                            }
                            current.setFlagged(true);
                            continue;
                        }
                    }
                    // A page that holds the anchor but has no matching drawing object does not end
                    // the walk; only a page outside the anchor does.
                    if (!b) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Invalidates layout for a change of n2 characters at offset n in the main story, over the
     * half-open range [n, n + n2). range.end is first widened to the current story length so
     * layout can reach text added at the end. Layout restarts one page before the first page that
     * may hold n, and from there pages are flagged and clipped until one lies wholly outside the
     * range: with n 100 and n2 5, a page spanning [106, 140) ends the walk while one spanning [98,
     * 110) is flagged.
     */
    private void applyInsertion(final int n, final int n2) {
        this.context.range.end = this.context.editor.getMainStory().getLength();
        if (this.context.document.hasPages()) {
            final TableLayoutState textFlowState = (TableLayoutState)this.context;
            final int n3 = n + n2;
            final CircularList.Cursor2 iterator = textFlowState.document.getPages().iterator();
            // Stops at the first page that ends after n, has an offset of -1, or is the last page,
            // so with pages present the search ends on a page.
            while (!iterator.isEnd()) {
                final PageState page = (PageState)iterator.value();
                if (page == textFlowState.document.getPages().last() || page.getEndOffset() > n || -1 == page.getEndOffset() || -1 == page.getStartOffset()) {
                    break;
                }
                iterator.next();
            }
            if (iterator.isEnd()) {
                this.moveToPosition(null, false);
            }
            else {
                PageState section = (PageState)iterator.value();
                boolean b = false;
                if (((PageState)iterator.value()).hasChildren()) {
                    final ChildNode node = ((PageState)iterator.value()).getChildren().first();
                    // b is set when the change reaches the found page's first child, or that
                    // child's offsets are -1, and the found page is not first in the list; the
                    // page before it is then trimmed too.
                    b = (node.containsIndex(n) || -1 == node.getStartOffset() || -1 == node.getEndOffset()) && iterator.value() != textFlowState.document.getPages().first();
                }
                // Stepping back and then forward leaves section on the preceding page while the
                // cursor returns to the found page, where the walk below begins.
                if (iterator.value() != textFlowState.document.getPages().first()) {
                    iterator.previous();
                    section = (PageState)iterator.next();
                }
                this.moveToPosition(section, false);
                if (b) {
                    // The preceding page is flagged. Unless it is marked isFirstPage, a page with
                    // an active start item is removed outright; otherwise a trailing block child
                    // is dropped, and the page is removed if that leaves it empty, or has its
                    // index range narrowed to its remaining first and last children.
                    section.setFlagged(true);
                    if (!section.isFirstPage()) {
                        if (section.hasActiveStartItem()) {
                            // The layout cursor is moved off a page before that page is unlinked,
                            // so it never rests on a removed node; layoutLines is called after
                            // each removal.
                            if (section == ((TableLayoutState)this.context).layoutItems.value()) {
                                ((TableLayoutState)this.context).layoutItems.next();
                            }
                            this.context.document.getPages().removeNode(section);
                            ElementPools.recycleElement(section);
                            this.context.document.editor.layoutLines();
                        }
                        else if (section.hasChildren()) {
                            final ChildNode component = section.getChildren().last();
                            if (component.getType() == 1) {
                                section.getChildren().removeNode(component);
                                ElementPools.recycleElement(component);
                                if (section.hasChildren()) {
                                    section.setFlagged(true);
                                    section.setPrimaryIndex(section.getChildren().first().getPrimaryIndex());
                                    section.setEndIndex(section.getChildren().last().getEndIndex());
                                    clearEmptyBorders(section);
                                }
                                else {
                                    if (section == ((TableLayoutState)this.context).layoutItems.value()) {
                                        ((TableLayoutState)this.context).layoutItems.next();
                                    }
                                    this.context.document.getPages().removeNode(section);
                                    ElementPools.recycleElement(section);
                                    this.context.document.editor.layoutLines();
                                }
                            }
                        }
                    }
                }
                while (!iterator.isEnd()) {
                    final PageState section2;
                    // Each pass takes the current page and advances; a negative offset or end ends
                    // the walk at once.
                    boolean b2 = (section2 = (PageState)iterator.next()) != null && n >= 0 && n3 >= 0;
                    if (b2) {
                        final int startOffset = section2.getStartOffset();
                        final int endOffset = section2.getEndOffset();
                        final PageState page2 = section2;
                        // A page marked isFirstPage is only flagged, never clipped, and ends the
                        // walk when it lies wholly outside the range.
                        if (page2.isFirstPage()) {
                            if (-1 != startOffset && -1 != endOffset && (endOffset <= n || startOffset >= n3)) {
                                b2 = false;
                            }
                            else {
                                section2.setFlagged(true);
                                b2 = true;
                            }
                        }
                        else if (page2.hasChildren()) {
                            final CircularList.Cursor2<ChildNode> iterator2 = section2.getChildren().iterator();
                            final boolean hasChangesInRange = hasChangesInRange(iterator2.value(), n, n3);
                            if ((-1 == startOffset || -1 == endOffset || (endOffset > n && startOffset < n3)) || hasChangesInRange) {
                                section2.setFlagged(true);
                                // Any start item, active or not, makes the whole page container be
                                // recycled here rather than clipped.
                                if (section2.hasStartItems()) {
                                    ElementPools.recycleContainer(section2);
                                }
                                else {
                                    if (hasChangesInRange) {
                                        this.clipRowsInRange((RowNode)iterator2.value(), n, n3);
                                    }
                                    boolean b3 = false;
                                    while (!iterator2.isEnd()) {
                                        final ChildNode value = iterator2.value();
                                        final int startOffset2 = value.getStartOffset();
                                        final int endOffset2 = value.getEndOffset();
                                        if (-1 == startOffset2 || -1 == endOffset2 || (endOffset2 > n && startOffset2 < n3)) {
                                            if (3 == value.getType()) {
                                                this.removeRowInRange((RowNode)iterator2.next(), n, n3);
                                            }
                                            else if (1 == value.getType()) {
                                                if (!((BlockNode)value).isFlagZero() && value != section2.getChildren().first()) {
                                                    iterator2.previous();
                                                    ElementPools.recycleElement(iterator2.remove());
                                                }
                                                ElementPools.recycleElement(iterator2.remove());
                                                // b3 records that a block was removed; only then is
                                                // a page emptied by the sweep taken out of the list.
                                                b3 = true;
                                            }
                                            else {
                                                ElementPools.recycleElement(iterator2.remove());
                                            }
                                        }
                                        else {
                                            iterator2.next();
                                        }
                                    }
                                    // The page's primary and end indices are narrowed to its
                                    // remaining first and last children.
                                    if (section2.hasChildren()) {
                                        final ChildNode component2 = section2.getChildren().first();
                                        final ChildNode component3 = section2.getChildren().last();
                                        section2.setPrimaryIndex(component2.getPrimaryIndex());
                                        section2.setEndIndex(component3.getEndIndex());
                                        clearEmptyBorders(section2);
                                    }
                                    else if (b3) {
                                        if (((TableLayoutState)this.context).layoutItems.value() == section2) {
                                            ((TableLayoutState)this.context).layoutItems.next();
                                        }
                                        this.context.document.getPages().removeNode(section2);
                                        ElementPools.recycleElement(section2);
                                        this.context.document.editor.layoutLines();
                                    }
                                }
                                b2 = true;
                            }
                            else {
                                b2 = false;
                            }
                        }
                        else {
                            // A page without children is passed over and the walk goes on.
                            b2 = true;
                        }
                    }
                    if (b2) {
                        continue;
                    }
                    break;
                }
            }
        }
        else {
            this.moveToPosition(null, false);
        }
    }
    
    /**
     * Flags every page from the first one starting at or after offset n (or with a start of -1) to
     * the end of the list, and restarts layout at that page; when none qualifies nothing is
     * flagged and layout restarts from the start. With pages starting at 0, 40 and 80 and n 50,
     * the page at 80 and all after it are flagged, and the restart uses b false, so a target past
     * rowIndex keeps the current section.
     */
    private void seekToOffset(final int n) {
        final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
        while (!iterator.isEnd()) {
            final PageState page = iterator.value();
            if (n <= page.getStartOffset() || page.getStartOffset() == -1) {
                break;
            }
            iterator.next();
        }
        LayoutContainer pageElement;
        if (iterator.isEnd()) {
            pageElement = null;
        }
        else {
            pageElement = iterator.value();
        }
        while (!iterator.isEnd()) {
            iterator.next().setFlagged(true);
        }
        this.moveToPosition(pageElement, false);
    }
    
    @Override
    protected LayoutEnv createContext(final LayoutDocument document, final LayoutConfig view) {
        final TableLayoutState context = new TableLayoutState();
        context.document = document;
        context.editor = document.getDocument();
        context.text = document.getDocument().getMainStory();
        context.range.set(0, context.text.getLength());
        context.layoutItems = document.getPages().iterator();
        context.section = null;
        context.view = view;
        context.lastLineEnd = 0;
        context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
        return context;
    }
    
    @Override
    public final void setContext(final LayoutEnv composeContext) {
        super.setContext(composeContext);
        this.rowRenderer.bind(composeContext);
    }
    
    /**
     * Advances layout by one page. It returns false when prepareNextEntry reused the next cached
     * page, and true when nodeHandler processed lines until rowIndex grew by one or layout
     * completed. On completion the end steps run in order: resumeFromIterator, the end handler,
     * recycling of pages past the cursor, and rowRenderer's end.
     */
    public final boolean stepLayout() {
        boolean b;
        if (this.prepareNextEntry()) {
            b = false;
        }
        else {
            final TableLayoutState textFlowState = (TableLayoutState)this.context;
            for (int rowIndex = textFlowState.rowIndex + 1; textFlowState.rowIndex < rowIndex && !this.isComplete(); this.nodeHandler.processNextLine()) {}
            if (this.isComplete()) {
                this.resumeFromIterator();
                this.endHandler.end();
                this.clearPendingRemovals();
                this.rowRenderer.end();
            }
            b = true;
        }
        return b;
    }
    
    /**
     * Only when the document has a selection range or content, it restarts layout at the editor's
     * current page (from the start when that index is -1 or there are no pages) and recycles every
     * page's background. prepareNextEntry rebuilds a background through updateCaretBox under the
     * same condition when a reused page has none.
     */
    public final void clearAuxBoxes() {
        if (this.context.document.hasSelectionRange() || this.context.document.hasContent()) {
            PageState page = null;
            if (this.context.document.hasPages()) {
                final int pageIndex = this.context.document.editor.getCurrentIndex();
                if (-1 != pageIndex) {
                    page = this.context.document.getPage(pageIndex);
                }
            }
            this.moveToPosition(page, false);
            final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
            while (!iterator.isEnd()) {
                final PageState next = iterator.next();
                if (next.background != null) {
                    ElementPools.recycleElement(next.background);
                    next.background = null;
                }
            }
        }
    }
    
    /**
     * Returns true when layout is complete or the last page in the list already starts below the
     * shared AppContext's scroll position. Otherwise it asks AppContext to restore pages; on
     * failure, or when the editor's current index is not below the page count, it returns false.
     * On success it adopts the saved scroll, restarts at the current page with b true so a page
     * past rowIndex is used, and lays out to the bottom of the screen.
     */
    public final boolean tryAdvanceWithinPage() {
        this.ensureLineBuffered();
        boolean b;
        if (this.isComplete()) {
            b = true;
        }
        else {
            final AppContext instance = AppContext.getInstance();
            instance.setDocument(this.context.document);
            if (this.context.document.hasPages() && ((LayoutContainer)this.context.document.getPages().last()).getTop() > instance.getCurrentScroll()) {
                b = true;
            }
            else if (!instance.restorePages()) {
                b = false;
            }
            else {
                this.context.document.editor.setScrollY(instance.getCurrentScroll());
                if (this.context.document.getPageCount() <= this.context.document.editor.getCurrentIndex()) {
                    b = false;
                }
                else {
                    this.moveToPosition(this.context.document.getPage(this.context.document.editor.getCurrentIndex()), true);
                    this.advanceToScreenBottom();
                    b = true;
                }
            }
        }
        return b;
    }
    
    /**
     * Lays out pages until the newest one starts at or below the viewport bottom, scrollY plus
     * viewport height, or layout completes; with scrollY 1000 and height 800 the bottom is 1800.
     * Nothing is done when rowIndex is above 1 and above the editor's current index and the page
     * before rowIndex already starts at or below the bottom. It returns true if a page was stepped
     * or if buffering produced a page lying fully inside the viewport.
     */
    public final boolean advanceToScreenBottom() {
        boolean b = false;
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        final float scrollY = this.context.document.editor.getScrollY();
        final float n = scrollY + this.context.document.editor.getViewportHeight();
        final int rowIndex = textFlowState.rowIndex;
        if (rowIndex <= 1 || rowIndex <= this.context.document.editor.getCurrentIndex() || !(textFlowState.document.getPage(rowIndex - 1).getTop() >= n)) {
            this.ensureLineBuffered();
            LayoutContainer page = null;
            if (rowIndex != textFlowState.rowIndex) {
                if (textFlowState.layoutItems.isEnd()) {
                    page = (LayoutContainer)textFlowState.document.getPages().last();
                }
                else {
                    // previous then next yields the page just before the cursor, the one most
                    // recently laid out, and leaves the cursor where it was.
                    textFlowState.layoutItems.previous();
                    page = (LayoutContainer)textFlowState.layoutItems.next();
                }
                // The page counts as visible only if its top is below scrollY and its bottom does
                // not pass the viewport bottom.
                if (!(page.getTop() <= scrollY) && !(page.getBottom() > n)) {
                    b = true;
                }
            }
            float top = 0.0f;
            if (!this.context.document.hasPages()) {
                top = 0.0f;
            }
            else if (page != null) {
                top = page.getTop();
            }
            PageState lastPage;
            // With no pages the top test is bypassed, so an empty page list never stops the loop
            // before completion.
            while (!this.isComplete() && (top < n || !this.context.document.hasPages())) {
                this.stepLayout();
                if (textFlowState.layoutItems.isEnd()) {
                    lastPage = textFlowState.document.getPages().last();
                }
                else {
                    textFlowState.layoutItems.previous();
                    lastPage = textFlowState.layoutItems.next();
                }
                top = lastPage.getTop();
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Walks the page list backward from the last page; each page marked isLastPage is recycled,
     * flagged and unmarked, and restartPage becomes the page before it when one exists. range.end
     * is first refreshed to the story length. With no marked page it returns false; otherwise
     * layout restarts at restartPage (from the start when it stayed null) and runs to the bottom
     * of the screen, returning that result.
     */
    public final boolean restartAtLastEntry() {
        LayoutContainer restartPage = null;
        this.context.range.end = this.context.text.getLength();
        final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
        iterator.resetToLast();
        PageState lastMarked = null;
        while (!iterator.isEnd()) {
            final PageState page = iterator.previous();
            if (page.isLastPage()) {
                ElementPools.recycleContainer(page);
                page.setFlagged(true);
                page.setLastPage(false);
                if (!iterator.isEnd()) {
                    restartPage = (LayoutContainer)iterator.value();
                }
                lastMarked = page;
            }
        }
        boolean advanceToScreenBottom;
        if (lastMarked == null) {
            advanceToScreenBottom = false;
        }
        else {
            this.moveToPosition(restartPage, false);
            advanceToScreenBottom = this.advanceToScreenBottom();
        }
        return advanceToScreenBottom;
    }
    
    /**
     * Refreshes range.end and restarts layout at the page under the cursor; with the cursor at its
     * end it uses the last page, or starts over when the list is empty.
     */
    public final void realignCursor() {
        this.context.range.end = this.context.editor.getMainStory().getLength();
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        if (textFlowState.layoutItems.isEnd()) {
            if (textFlowState.document.getPages().isEmpty()) {
                this.moveToPosition(null, false);
            }
            else {
                this.moveToPosition((LayoutContainer)textFlowState.document.getPages().last(), false);
            }
        }
        else {
            this.moveToPosition(textFlowState.layoutItems.value(), false);
        }
    }
    
    /**
     * Returns false without work when the first page is not flagged. Otherwise it buffers a page
     * and steps once if the first page is still flagged.
     */
    public final boolean finishIfComplete() {
        boolean b;
        // With no pages both checks fail, so an empty list also buffers and steps.
        if (this.context.document.hasPages() && !this.context.document.getPages().first().isFlagged()) {
            b = false;
        }
        else {
            this.ensureLineBuffered();
            if (this.context.document.hasPages() && !this.context.document.getPages().first().isFlagged()) {
                b = true;
            }
            else {
                this.stepLayout();
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Advances layout by one cached page or by a single line, whereas stepLayout runs a whole
     * page. It returns true when a reused page gained a background it lacked before, or when the
     * single line finished exactly one page and that page lies fully inside the viewport.
     */
    public final boolean advanceOneEntry() {
        boolean b = false;
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        int n;
        PageState section;
        if (!textFlowState.layoutItems.isEnd()) {
            section = textFlowState.layoutItems.value();
            n = ((section.background != null) ? 1 : 0);
        }
        else {
            n = 0;
            section = null;
        }
        // section is null only when the cursor is at its end, and prepareNextEntry returns false
        // then, so this check never reads a null section.
        if (this.prepareNextEntry()) {
            if (n == 0 && section.background != null) {
                b = true;
            }
        }
        else {
            final int n2 = textFlowState.rowIndex + 1;
            if (!this.isComplete()) {
                // Only one line is processed here; the end steps below match those in stepLayout.
                this.nodeHandler.processNextLine();
            }
            if (this.isComplete()) {
                this.resumeFromIterator();
                this.endHandler.end();
                this.clearPendingRemovals();
                this.rowRenderer.end();
            }
            // A page counts as finished only if rowIndex moved exactly one past its value before
            // the line.
            if (textFlowState.rowIndex == n2) {
                LayoutContainer page;
                if (textFlowState.layoutItems.isEnd()) {
                    page = (LayoutContainer)textFlowState.document.getPages().last();
                }
                else {
                    textFlowState.layoutItems.previous();
                    page = (LayoutContainer)textFlowState.layoutItems.next();
                }
                final float scrollY = this.context.document.editor.getScrollY();
                final float n3 = scrollY + this.context.document.editor.getViewportHeight();
                if (!(page.getBottom() > n3) && !(page.getTop() <= scrollY)) {
                    b = true;
                }
            }
        }
        return b;
    }
    
    @Override
    protected final void onNodesProcessed() {
        this.context.isFirstRow = false;
        this.context.isLastRow = true;
        this.moveToPosition(((TableLayoutState)this.context).layoutItems.value(), false);
        final ChildNode component = this.context.section.getChildren().first();
        final CircularList.Cursor2 iterator = this.context.section.getChildren().iterator();
        iterator.resetToLast();
        ChildNode component2;
        while (!iterator.isEnd() && ((1 != (component2 = (ChildNode)iterator.value()).getType() || !((BlockNode)component2).isFlagZero()))) {
            iterator.previous();
        }
        if (iterator.isEnd() || iterator.value() == component) {
            iterator.resetToLast();
            iterator.previous();
            final ChildNode component3 = (ChildNode)iterator.value();
            this.context.lastColIndex = component3.getEndOffset();
            this.context.lastRowIndex = component3.getEndIndex();
        }
        else {
            iterator.previous();
            final ChildNode component4 = (ChildNode)iterator.value();
            this.context.lastColIndex = component4.getEndOffset();
            this.context.lastRowIndex = component4.getEndIndex();
        }
        ElementPools.recycleContainer(this.context.section);
        // isLastRow is set again here because moveToPosition clears it.
        this.context.isLastRow = true;
        this.indexHandler.end();
    }
    
    @Override
    protected void createHandlers() {
        this.endHandler = new PageLayoutStep(this);
        this.indexHandler = new TextFlowStep(this);
        this.nodeHandler = new ParagraphLayoutTask(this);
        this.breakHandler = new TextFlowLayout(this);
        this.revisionHandler = new FloatingLayout(this);
        this.createLayoutPool();
        this.handleOverlay = new NoteLayout(this);
        this.formatHandler = new InlineLayout(this);
    }
    
    /**
     * Ends the current pass with finishLayout, then restarts from the first page with all caches
     * cleared.
     */
    public final void resetAndClearCursor() {
        this.finishLayout();
        this.moveToPosition(null, false);
    }
    
    // Reuses the next already laid-out page when its cached state still matches; returns true if it did.
    protected boolean prepareNextEntry() {
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        boolean b;
        PageState section;
        // A page is never reused when the cursor is at its end, or when the page is flagged or has
        // flagSix.
        if (textFlowState.layoutItems.isEnd() || textFlowState.layoutItems.value().isFlagged() || textFlowState.layoutItems.value().isFlagSix()) {
            b = false;
        }
        else if (textFlowState.colCount != (section = textFlowState.layoutItems.value()).getStartOffset2()) {
            b = false;
        }
        else {
            // context.section is switched to the page even when a later check refuses the reuse.
            this.context.section = section;
            if (!this.context.section.hasChildren()) {
                b = false;
            }
            else {
                final PageState pageState = (PageState)this.context.section;
                // Reuse needs a page not marked isFirstPage whose cached line index equals
                // endCacheIndex and whose saved frames match the current ones, the same data
                // commitEntry stores.
                if (!(pageState.isFirstPage() || pageState.pageData.getLineIndex() != this.context.endCacheIndex || !TextFlowLayout.sameChildren(this.context.frames, pageState.pageData))) {
                    // A page whose first child is a row (type 3) is laid out again.
                    if (3 == this.context.section.getChildren().first().getType()) {
                        b = false;
                    }
                    else {
                        this.context.frames.clear();
                        this.context.cursorRange.clear();
                        final ChildNode component = this.context.section.getChildren().last();
                        // A trailing block (type 1) or type 10 child sets the laid-out offset
                        // straight to its end; a trailing row rebuilds the state through
                        // addLayoutNodes instead.
                        if (1 == component.getType() || 10 == component.getType()) {
                            textFlowState.lastLineEnd = component.getEndOffset();
                            textFlowState.endCacheIndex = LayoutDocument.convertPosition(textFlowState.lastLineEnd, textFlowState.text);
                        }
                        else {
                            TextFlowLayout.addLayoutNodes(textFlowState, (RowNode)component, false, false);
                        }
                        if ((this.context.document.hasSelectionRange() || this.context.document.hasContent()) && section.background == null) {
                            this.updateCaretBox();
                        }
                        this.context.document.editor.layoutLines();
                        textFlowState.colCount = section.pageData.endPos;
                        // The cursor moves to the next page and rowIndex follows it, becoming the
                        // page count when the cursor reaches its end.
                        textFlowState.layoutItems.next();
                        if (textFlowState.layoutItems.isEnd()) {
                            textFlowState.rowIndex = this.context.document.getPageCount();
                        }
                        else {
                            textFlowState.rowIndex = this.context.document.indexOfPage(textFlowState.layoutItems.value());
                        }
                        this.indexHandler.end();
                        this.rowRenderer.reset();
                        b = true;
                    }
                }
                else {
                    b = false;
                }
            }
        }
        return b;
    }
    
    /**
     * Restarts at the last page and flags it so prepareNextEntry will not reuse it; with no pages
     * it restarts from the start.
     */
    public final void moveCursorToEnd() {
        if (!this.context.document.hasPages()) {
            this.moveToPosition(null, false);
        }
        else {
            final LayoutContainer layoutContainer = (LayoutContainer)this.context.document.getPages().last();
            this.moveToPosition(layoutContainer, false);
            if (layoutContainer instanceof PageState) {
                ((PageState)layoutContainer).setFlagged(true);
            }
        }
    }
    
    /**
     * Runs the overlay layout, then also lays out the current page's background block when it is
     * taller than the page height scaled by the view.
     */
    public void updateCaretBox() {
        this.handleOverlay.doLayout();
        final BreakNode dataNode = ((PageState)this.context.section).background;
        if (dataNode != null && dataNode.height() > this.context.view.scaleValue(this.context.section.height())) {
            this.handleOverlay.layoutBlock(dataNode);
        }
    }
    
    protected void createLayoutPool() {
        this.rowRenderer = new PageSetupStep(this);
    }
    
    /**
     * Saves the current page's layout state into its pageData for later reuse: the line index, two
     * flag bits and a snapshot of every frame, replacing any earlier snapshots. prepareNextEntry
     * compares the line index and snapshots, and moveToPosition restores from them.
     */
    public final void commitEntry() {
        final PageState pageState = (PageState)this.context.section;
        pageState.pageData.setLineIndex(this.context.endCacheIndex);
        if (!pageState.pageData.getChildren().isEmpty()) {
            ElementPools.recycleSliceList(pageState.pageData.getChildren());
        }
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        final FlaggedSpan pageData = pageState.pageData;
        // Bit value 2 is cleared, then set when rowIndex is odd; for rowIndex 3 a flags byte of
        // 0b101 becomes 0b111.
        pageData.flags = (byte)(pageData.flags & 0xFFFFFFFD | (((textFlowState.rowIndex % 2 != 0) ? true : false) ? 2 : 0));
        final FlaggedSpan pageData2 = pageState.pageData;
        // Bit value 1 is set only when flagA is on, lastLineEnd equals startY and there are no
        // frames.
        pageData2.flags = (byte)(pageData2.flags & 0xFFFFFFFE | ((textFlowState.flagA && textFlowState.lastLineEnd == textFlowState.startY && this.context.frames.isEmpty()) ? 1 : 0));
        final CircularList.Cursor2<TaskState2> iterator = this.context.frames.iterator();
        while (!iterator.isEnd()) {
            final TaskState2 taskState2 = iterator.next();
            pageState.pageData.getChildren().addLast(TextFlowLayout.toSnapshot(taskState2));
        }
    }
    
    public final void scaleHandles(final float width, final float height, final float radius) {
        this.handleOverlay.setMargins(width, height, radius);
    }
    
    @Override
    protected final boolean isLayoutNeeded(final ChildNode component) {
        boolean b = false;
        final int endOffset = component.getEndOffset();
        final CircularList.Cursor2<DrawingObject> iterator = this.context.section.getStartItems().iterator();
        int n = 0;
        while (!iterator.isEnd()) {
            final DrawingObject drawingObject = iterator.next();
            if (drawingObject.isLocked()) {
                n = Math.max(n, LayoutDocument.getStartPosition(drawingObject.primaryIndex, this.context.text));
            }
        }
        if (n != 0) {
            // Layout stops before the paragraph the locked item is anchored in.
            final ParagraphCollection.ParagraphCursor anchorParagraph = this.context.text.getLineModel().paragraphAt(n);
            final int position = anchorParagraph == null ? n : anchorParagraph.position();
            if (position >= endOffset) {
                this.context.isFirstRow = false;
                this.context.isLastRow = true;
                this.moveToPosition(this.context.section, false);
                this.context.lastColIndex = position;
                this.context.lastRowIndex = this.context.text.getPageModel().toIndex(position);
                ElementPools.recycleContainer(this.context.section);
                // As in onNodesProcessed, isLastRow is set again because moveToPosition clears it.
                this.context.isLastRow = true;
                this.indexHandler.end();
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Makes sure the half-open range [n, n2) is laid out, and does nothing when n >= n2. n3 is the
     * range's last offset, so with n 500 and n2 520 stepping goes on until lastLineEnd passes 519
     * or layout completes.
     */
    public final void moveToRange(final int n, final int n2) {
        if (n < n2) {
            this.ensureLineBuffered();
            final TableLayoutState textFlowState = (TableLayoutState)this.context;
            final int n3 = n2 - 1;
            // When n is at or past the laid-out frontier, layout runs forward, moving the editor's
            // scroll to the cursor page's bottom, or to the last page's top when the cursor is at
            // its end, before each step.
            if (n >= this.context.lastLineEnd) {
                while (n >= this.context.lastLineEnd && !this.isComplete()) {
                    if (textFlowState.layoutItems.isEnd() && this.context.document.hasPages()) {
                        this.context.document.editor.setScrollY(this.context.document.getPages().last().getTop());
                    }
                    else if (!textFlowState.layoutItems.isEnd()) {
                        final PageState pageState = textFlowState.layoutItems.value();
                        this.context.document.editor.setScrollY(pageState.getBottom());
                    }
                    this.stepLayout();
                }
                // Then layout continues until the range's last offset is covered as well.
                while (n3 >= this.context.lastLineEnd) {
                    if (this.isComplete()) {
                        break;
                    }
                    this.stepLayout();
                }
            }
            else if (!TextLayoutUtils.containsOffset(n, this.context.document)) {
                final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
                while (!iterator.isEnd()) {
                    final PageState pageState2 = iterator.value();
                    final int startOffset = pageState2.getStartOffset();
                    final int endOffset = pageState2.getEndOffset();
                    if (n >= startOffset && n < endOffset) {
                        break;
                    }
                    iterator.next();
                }
                PageState target;
                if (iterator.isEnd()) {
                    target = this.context.document.getPages().last();
                }
                else {
                    target = iterator.value();
                }
                this.context.document.editor.setScrollY(target.getBottom());
                this.moveToPosition(target, false);
                while (n3 >= this.context.lastLineEnd) {
                    if (this.isComplete()) {
                        break;
                    }
                    this.stepLayout();
                }
            }
        }
    }
    
    /**
     * Only the second argument is used, stored as the editor's viewport height; clearing the
     * auxiliary boxes afterwards may restart layout at the current page.
     */
    public void onScrollChanged(final float n, final float scrollX, final float n2, final float n3, final float n4, final float n5) {
        this.context.document.editor.setViewportHeight(scrollX);
        this.clearAuxBoxes();
    }
    
    /**
     * Clears cached state and invalidates the layout touched by a change, returning false in every
     * case. Change type 4 ends the pass and restarts from the first page. Otherwise the story type
     * picks the handler: type 2 seeks using the revision markers, type 5 goes to applyDeletion and
     * other stories to applyInsertion, where change type 5 uses the paragraph start at the offset
     * with length 1.
     */
    public final boolean handleEditEvent(final ChangeRecord changeRecord) {
        this.contextHandler.clearCache();
        ((TableLayoutState)this.context).revisionEntries.clear();
        if (4 == changeRecord.getType()) {
            this.finishLayout();
            this.moveToPosition(null, false);
        }
        else {
            switch (changeRecord.getDocument().getType()) {
                case 2: {
                    // The revision list is circular around head; an empty list, or an offset at or
                    // past the first marker's right end, restarts from offset 0.
                    final CharPosition head = this.context.editor.getMainStory().getRevisionModel().getHead();
                    final int offset = changeRecord.getOffset();
                    final CharPosition first = head.getNext();
                    if (first != head && !isOffsetPastEnd((MarkerList.Marker)first, offset)) {
                        CharPosition node = first.getNext();
                        int n;
                        // Find the first marker that ends at or before the changed offset.
                        while (true) {
                            if (node == head) {
                                n = 0;
                                break;
                            }
                            if (isOffsetPastEnd((MarkerList.Marker)node, offset)) {
                                // The restart offset is one past that marker's own offset: with
                                // changed offset 50 and a qualifying marker at offset 30,
                                // seekToOffset gets 31. When no marker qualifies it gets 0.
                                n = node.getOffset() + 1;
                                break;
                            }
                            node = node.getNext();
                        }
                        this.seekToOffset(n);
                        break;
                    }
                    this.seekToOffset(0);
                    break;
                }
                case 5: {
                    final int type = changeRecord.getType();
                    // Change types 2 and 3 use the offset as given, type 5 the paragraph start
                    // with length 1, and any other type the offset just past the changed text.
                    if (3 != type && 2 != type) {
                        if (5 == type) {
                            this.applyDeletion(paragraphStartOf(changeRecord.getDocument(), changeRecord.getOffset()), 1);
                            break;
                        }
                        this.applyDeletion(changeRecord.getOffset() + changeRecord.getLength(), changeRecord.getLength());
                        break;
                    }
                    this.applyDeletion(changeRecord.getOffset(), changeRecord.getLength());
                    break;
                }
                default: {
                    // Type 1 shifts the start past the changed text, so offset 10 and length 5
                    // give the range [15, 20); type 2 and the remaining types use the range from
                    // the offset itself.
                    switch (changeRecord.getType()) {
                        default: {
                            this.applyInsertion(changeRecord.getOffset(), changeRecord.getLength());
                            break;
                        }
                        case 2: {
                            this.applyInsertion(changeRecord.getOffset(), changeRecord.getLength());
                            break;
                        }
                        case 1: {
                            this.applyInsertion(changeRecord.getOffset() + changeRecord.getLength(), changeRecord.getLength());
                            break;
                        }
                        case 5: {
                            this.applyInsertion(paragraphStartOf(changeRecord.getDocument(), changeRecord.getOffset()), 1);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }
    
    @Override
    public final void dispose() {
        if (this.rowRenderer != null) {
            this.rowRenderer.dispose();
            this.rowRenderer = null;
        }
        if (this.handleOverlay != null) {
            this.handleOverlay.dispose();
            this.handleOverlay = null;
        }
        AppContext.dispose();
        super.dispose();
    }
    
    /**
     * range.end is refreshed to the story length by applyInsertion, restartAtLastEntry and
     * realignCursor, so completion follows the current text length after those calls.
     */
    public final boolean isComplete() {
        return this.context.lastLineEnd >= this.context.range.end && this.context.cursorRange.empty();
    }
    
    /**
     * Restarts at page n and steps until rowIndex equals n or layout completes, recycling the page
     * just before rowIndex after each step, then steps once more for page n itself. A null page
     * restarts from the first page, and with b false a page past rowIndex leaves the current
     * section in place.
     */
    public final void seekToLine(final int n) {
        this.moveToPosition(this.context.document.getPage(n), false);
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        while (n != textFlowState.rowIndex) {
            if (this.isComplete()) {
                break;
            }
            this.stepLayout();
            final PageState previous = this.context.document.getPage(textFlowState.rowIndex - 1);
            if (previous != null) {
                ElementPools.recycleContainer(previous);
            }
        }
        this.stepLayout();
    }
    
    /**
     * A negative index counts as 0. When layout is past the target, it restarts at the first
     * first-page or flagged page between the target and the last visible page. It returns without
     * work if there is none, or if that page lies after the target.
     */
    public final void rewindToLine(int rowIndex) {
        final TableLayoutState textFlowState = (TableLayoutState)this.context;
        if (rowIndex < 0) {
            rowIndex = 0;
        }
        // Only when layout has already moved past the target is a restart looked for; otherwise
        // layout just steps forward.
        if (textFlowState.rowIndex > rowIndex) {
            int n = -1;
            // The labelled block keeps n only when the loop breaks out on a match; finishing the
            // loop, or a target not below the page count, falls through to n = -1.
            search: {
                if (rowIndex < this.context.document.getPageCount()) {
                    final CircularList.Cursor2<PageState> iterator = this.context.document.getPages().iterator();
                    iterator.moveTo(this.context.document.getPage(rowIndex));
                    final int lastVisiblePage = this.context.document.editor.getLastVisiblePage();
                    n = rowIndex;
                    // The scan covers pages from the target up to the editor's last visible page:
                    // for target 2 and last visible page 5, pages 2, 3 and 4 are checked.
                    while (!iterator.isEnd() && n < lastVisiblePage) {
                        final PageState pageState = iterator.next();
                        if (pageState.isFirstPage()) {
                            break search;
                        }
                        if (pageState.isFlagged()) {
                            break search;
                        }
                        ++n;
                    }
                }
                n = -1;
            }
            if (-1 == n) {
                return;
            }
            final PageState pageState2 = textFlowState.document.getPage(n);
            this.moveToPosition(pageState2, false);
            if (n > rowIndex) {
                return;
            }
        }
        // Layout then steps until rowIndex passes the target plus one; for target 4, stepping
        // stops once rowIndex reaches 6 or layout completes.
        rowIndex++;
        while (textFlowState.rowIndex <= rowIndex && !this.isComplete()) {
            this.stepLayout();
        }
    }
}
