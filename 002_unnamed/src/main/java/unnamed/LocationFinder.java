/*
 * Resolves a character position in a document view to a layout rect, holding the document lock
 * during the search. locate first normalises the position and checks that some page can show it.
 * It then fills the shared params and dispatches on the view type. Type 0 walks the pages,
 * including table cells continued onto later pages. Type 2 searches a page's left and right shapes
 * through locateFromFrame. Searches end in RectFinder.findRect, and a missing result becomes
 * EmptyPosition. locateWithFlags decodes a bit mask into locate's booleans.
 */
package unnamed;

public final class LocationFinder {
    HitTester2 context;
    WriterDocument documentLock;
    LayoutDocument document;
    RectFinder rectFinder;
    /**
     * One params object is reused by every locate call and mutated by the helpers, so locate on
     * one instance is not reentrant.
     */
    LocateParams params;
    /**
     * Set during a type 0 search when a row has isFlagEight cells that did not hold the position.
     * It enables the scan of the following pages.
     */
    boolean hasDeferred = false;

    public LocationFinder(HitTester2 context) {
        this.context = context;
        this.documentLock = this.context.getSheet();
        this.document = this.context.getSheetModel();
        this.rectFinder = new RectFinder(context);
        this.params = new LocateParams();
    }

    private TextLayoutItem locateFromFrame(LayoutContainer parent, LocateParams locateParams) {
        TextLayoutItem item = null;
        // Only an unflagged container is searched, and the cast requires that it be a PageState.
        if (!(parent == null || parent == null || parent.isFlagged())) {
            PageState page = (PageState) parent;
            if (page.leftShape != null) {
                item = this.rectFinder.findRect(page.leftShape, locateParams);
                if (item != null) {
                    // A rect lying below the page top plus top margin plus the left shape's
                    // content height gets its height zeroed, but is still returned. So the left
                    // shape wins whenever it yields any rect.
                    if (!(item == null || item.y <= page.getTop() + page.getMarginTop() + page.leftShape.getContentHeight())) {
                        item.height = 0.0f;
                    }
                    return item;
                }
            }
            // The right shape is tried only when the left one is absent or gave null, and the same
            // height rule applies to it.
            if (page.rightShape != null) {
                item = this.rectFinder.findRect(page.rightShape, locateParams);
                if (item != null && !(item == null || item.y <= page.getTop() + page.getMarginTop() + page.rightShape.getContentHeight())) {
                    item.height = 0.0f;
                }
            }
        }
        return item;
    }

    /**
     * When the cell gives no rect, the search retries at the last character of its last child. For
     * example, a child ending at 57 retries position 56 with atEnd cleared. The shared params are
     * restored afterwards.
     */
    private TextLayoutItem locateFromRow(CellNode startCell, LocateParams locateParams) {
        TextLayoutItem rect = this.rectFinder.findRect(startCell, locateParams);
        if (rect == null && startCell.hasChildren()) {
            ChildNode lastChild = (ChildNode) startCell.getChildren().last();
            int savedPosition = locateParams.position;
            boolean savedAtEnd = locateParams.atEnd;
            locateParams.atEnd = false;
            locateParams.position = lastChild.getEndOffset() - 1;
            rect = this.rectFinder.findRect(startCell, locateParams);
            locateParams.position = savedPosition;
            locateParams.atEnd = savedAtEnd;
        }
        return rect;
    }

    public final LayoutItem2 locate(DocumentView source, int position, boolean atEnd, boolean useFallback, boolean useFlowLayout) {
        TextLayoutItem result;
        // atEnd looks up the character before the caret. Position 10 with atEnd becomes 9, while
        // position 0 with atEnd becomes 0 with atEnd cleared.
        if (atEnd) {
            position--;
        }
        if (position < 0) {
            atEnd = false;
            position = 0;
        }
        this.documentLock.lock();
        try {
        // Positions at or past the view length yield EmptyPosition, and the finally block still
        // releases the lock.
        if (source == null || position < 0 || position >= source.getLength()) {
            return EmptyPosition.getInstance();
        }
        boolean valid = true;
        if (source.getType() == 2) {
            // A type 2 view counts as valid only when the page at the host's visible row count
            // exists and is not flagged.
            PageState pageForOffset = (PageState) this.document.getPage(this.context.getHost().getVisibleRowCount());
            valid = pageForOffset != null && !pageForOffset.isFlagged();
        } else if (source.getType() == 0) {
            valid = false;
            // A type 0 view is valid when any page contains the position. Other types pass
            // unchecked.
            CircularList.Cursor2<PageState> pageCursor = this.document.getPages().iterator();
            while (true) {
                if (pageCursor.isEnd()) {
                    break;
                } else if (pageCursor.next().containsIndex(position)) {
                    valid = true;
                    break;
                }
            }
        }
        if (!valid) {
            if (!useFallback) {
                return EmptyPosition.getInstance();
            }
            // When fallback is allowed, an off-page position scrolls the host to it and the search
            // continues.
            this.context.getHost().scrollToCell(source, position);
        }
        this.params.position = position;
        this.params.atEnd = atEnd;
        this.params.allowFallback = useFallback;
        this.params.useLayout = useFlowLayout;
        this.params.source = source;
        // The reused params get every field rewritten, so nothing carries over from an earlier
        // call.
        LocateParams locateParams = this.params;
        LayoutDocument docModel = this.context.getSheetModel();
        if (!docModel.hasPages()) {
            result = null;
        } else {
            switch (locateParams.source.getType()) {
                case 0:
                    result = null;
                    CircularList.Cursor2<PageState> pageCursor2 = docModel.getPages().iterator();
                    while (!pageCursor2.isEnd()) {
                        PageState candidate = pageCursor2.next();
                        // Candidate pages follow the same rule as in HitTester4: they contain the
                        // position, are not flagged and are not the first page. The loop goes on
                        // to later candidates while each yields nothing.
                        if (candidate.containsIndex(locateParams.position) && !candidate.isFlagged() && !candidate.isFirstPage()) {
                            this.hasDeferred = false;
                            if (candidate.hasChildren()) {
                                ChildNode lastChild = (ChildNode) candidate.getChildren().last();
                                // Only a page whose last child is of type 3, cast to RowNode, is
                                // searched cell by cell.
                                if (lastChild.getType() == 3) {
                                    CellNode candidateCell = null;
                                    CircularList.Cursor2<CellNode> rowCells = ((RowNode) lastChild).getCells().iterator();
                                    while (!rowCells.isEnd()) {
                                        CellNode cell = rowCells.next();
                                        if (cell.isFlagEight()) {
                                            if (!cell.isFlagNine()) {
                                                // A cell with isFlagEight but not isFlagNine is
                                                // replaced by its leftmost cell before its type 1
                                                // children are checked.
                                                cell = cell.getLeftmost();
                                            }
                                            boolean shouldTry = false;
                                            int target = locateParams.position;
                                            CircularList.Cursor2<ChildNode> children = cell.getChildren().iterator();
                                            while (true) {
                                                if (children.isEnd()) {
                                                    break;
                                                }
                                                ChildNode child = children.next();
                                                if (child.getType() == 1 && child.containsIndex(target)) {
                                                    shouldTry = true;
                                                    break;
                                                }
                                            }
                                            if (shouldTry) {
                                                candidateCell = cell;
                                                break;
                                            }
                                            this.hasDeferred = true;
                                        }
                                    }
                                    // The first cell with a type 1 child that holds the position
                                    // is resolved through locateFromRow.
                                    result = candidateCell != null ? locateFromRow(candidateCell, locateParams) : null;
                                }
                            }
                            // the position may lie in a cell continued on one of the following pages
                            if (result == null && this.hasDeferred) {
                                // The scan shares the outer page cursor, so the pages it inspects
                                // are also consumed from the outer loop.
                                CircularList.Cursor2<PageState> nextPageCursor = pageCursor2;
                                nextPages:
                                while (true) {
                                    if (!nextPageCursor.isEnd()) {
                                        PageState nextPage = nextPageCursor.next();
                                        boolean shouldContinue = false;
                                        // Only pages whose first child is a row continue the scan.
                                        // The first leftmost cell that contains the position ends
                                        // it with that cell's result.
                                        ChildNode firstChild = (ChildNode) nextPage.getChildren().first();
                                        if (firstChild.getType() == 3) {
                                            CircularList.Cursor2<CellNode> nextRowCells = ((RowNode) firstChild).getCells().iterator();
                                            while (!nextRowCells.isEnd()) {
                                                CellNode cell2 = nextRowCells.next();
                                                if (cell2.isFlagEight() && !cell2.isFlagNine()) {
                                                    CellNode leftmost = cell2.getLeftmost();
                                                    if (leftmost.containsIndex(locateParams.position)) {
                                                        result = locateFromRow(leftmost, locateParams);
                                                        break nextPages;
                                                    }
                                                    shouldContinue = true;
                                                }
                                            }
                                        }
                                        // A page with further isFlagEight cells that do not hold
                                        // the position keeps the scan going. Any other page, or
                                        // the end of the pages, stops it with null.
                                        if (shouldContinue) {
                                            continue;
                                        }
                                    }
                                    result = null;
                                    break;
                                }
                            }
                            if (result == null) {
                                // As a last resort the whole candidate page goes through findRect.
                                // A non-null result stops the page loop.
                                result = this.rectFinder.findRect(candidate, locateParams);
                            }
                            if (result != null) {
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    // Type 2 first tries the page at the host's visible row count. It then tries
                    // the page holding the start of the paragraph at the position, and scrolls the
                    // host to that page's index when it succeeds.
                    result = locateFromFrame(docModel.getPage(this.context.getHost().getVisibleRowCount()), locateParams);
                    if (result == null) {
                        ParagraphWrapper2 pwrapper = ParagraphList.findParagraphAt(this.documentLock, locateParams.position);
                        if (pwrapper != null) {
                            PageState page2 = docModel.findPageAt(pwrapper.getElementRef().getOffset());
                            result = locateFromFrame(page2, locateParams);
                            if (result != null) {
                                this.context.getHost().setScrollOffset(docModel.indexOfPage(page2));
                            }
                        }
                    }
                    break;
                default:
                    result = null;
                    break;
            }
        }
        } finally {
            this.documentLock.unlock();
        }
        // A null from any path is replaced by EmptyPosition.
        if (result == null) {
            result = EmptyPosition.getInstance();
        }
        return result;
    }

    /**
     * Only context and the rect finder are released; documentLock, document and params stay set.
     */
    public final void dispose() {
        this.context = null;
        if (this.rectFinder != null) {
            this.rectFinder.dispose();
            this.rectFinder = null;
        }
    }

    public final LayoutItem2 locateWithFlags(DocumentView source, int position, int flags) {
        // Value 1 sets atEnd, value 2 disables fallback and value 4 disables flow layout. For
        // example, flags 5 means atEnd, fallback on and layout off.
        return locate(source, position, (flags & 1) != 0, (flags & 2) == 0, (flags & 4) == 0);
    }
}
