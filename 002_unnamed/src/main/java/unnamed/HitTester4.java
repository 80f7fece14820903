/*
 * Maps between screen points and character positions using the page backgrounds of the layout
 * document. hitTest walks the pages to find the background that contains a point, then forwards
 * page-relative coordinates to the primary tester. getCharRect, selectAt and getCharBaseline go
 * the other way. They find the first page that contains a character index and is neither flagged
 * nor the first page, then ask its background for the drawing object that starts at the converted
 * store offset. These three hold the document lock while walking pages and release it on each
 * normal return. dispose drops the references and disposes the owned RectFinder.
 */
package unnamed;

public final class HitTester4 {
    /**
     * Scratch rectangle reused by hitTest and getCharBaseline. Overlapping calls on one instance
     * would overwrite each other's values in it.
     */
    MutableRectF region = new MutableRectF();
    HitTester2 context;
    WriterDocument documentLock;
    LayoutDocument document;
    RectFinder rectFinder;

    public HitTester4(HitTester2 context) {
        this.context = context;
        // The sheet doubles as the lock that guards page walks in the position methods.
        this.documentLock = context.getSheet();
        this.document = context.getSheetModel();
        this.rectFinder = new RectFinder(context);
    }

    public final HitResult hitTest(float x, float y, boolean atEnd) {
        // An empty document yields a blank HitResult, but a document whose pages all miss the
        // point yields null, so callers must handle both.
        if (!this.document.hasPages()) {
            return new HitResult();
        }
        CircularList.Cursor2<PageState> pageCursor = this.document.getPages().iterator();
        while (!pageCursor.isEnd()) {
            LayoutContainer container = pageCursor.next().background;
            if (container != null) {
                // Pages without a background are skipped; otherwise the background's bounds are
                // copied into the scratch rect for the containment test.
                this.region.copyFrom(container);
                if (this.region.contains(x, y)) {
                    // Coordinates are shifted into the container's space. A point at (300, 820) on
                    // a background whose left and top are (20, 800) is tested as (280, 20).
                    return this.context.getPrimaryTester().hitTest(container, x - container.getLeft(), y - container.getTop(), atEnd);
                }
            }
        }
        return null;
    }

    public final void dispose() {
        this.context = null;
        this.documentLock = null;
        this.document = null;
        if (this.rectFinder != null) {
            this.rectFinder.dispose();
            this.rectFinder = null;
        }
    }

    public final LayoutItem2 getCharRect(int charIndex) {
        // Negative indexes clamp to 0 before lookup.
        if (charIndex < 0) {
            charIndex = 0;
        }
        this.documentLock.lock();
        // The index is converted to a store offset for findStartItem, while page selection below
        // still uses the raw index.
        int mainPos = this.documentLock.getMainStory().getHeaderModel().toStoreOffset(charIndex);
        if (this.document.hasPages()) {
            CircularList.Cursor2<PageState> pageCursor = this.document.getPages().iterator();
            PageState page = null;
            while (true) {
                if (!pageCursor.isEnd()) {
                    PageState candidatePage = pageCursor.next();
                    // Takes the first page in order that contains the index and is neither flagged
                    // nor the first page. Matching pages that fail the flags are passed over.
                    if (candidatePage.containsIndex(charIndex) && !candidatePage.isFlagged() && !candidatePage.isFirstPage()) {
                        page = candidatePage;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (page == null) {
                this.documentLock.unlock();
                // No qualifying page, or no start item, returns EmptyPosition rather than null.
                return EmptyPosition.getInstance();
            }
            BreakNode container = page.background;
            if (container != null) {
                DrawingObject firstItem = container.findStartItem(mainPos);
                if (firstItem != null) {
                    MutableRect rect = new MutableRect(firstItem);
                    // The item's rect is page-local. Offsetting it by the background's left and
                    // top gives the document coordinates used for x, y, bottom and height.
                    rect.offset(container.getLeft(), container.getTop());
                    TextLayoutItem item = new TextLayoutItem();
                    item.rect = rect;
                    // x is the item's left edge.
                    item.x = item.rect.left;
                    item.y = item.rect.top;
                    item.lineOffset = item.rect.top;
                    item.bottom = item.rect.bottom;
                    item.height = item.rect.height();
                    // The PageFrame keeps the item's own page-local origin and uses zero margins.
                    item.setLayoutInfo(1, new PageFrame(rect, new FloatPoint2(firstItem.getLeft(), firstItem.getTop()), 0.0f, 0.0f));
                    this.documentLock.unlock();
                    return item;
                }
            }
        }
        this.documentLock.unlock();
        return EmptyPosition.getInstance();
    }

    public final boolean selectAt(int charIndex) {
        boolean selected = false;
        this.documentLock.lock();
        if (this.document.hasPages()) {
            CircularList.Cursor2<PageState> pageCursor = this.document.getPages().iterator();
            PageState page = null;
            while (true) {
                if (!pageCursor.isEnd()) {
                    PageState candidatePage = pageCursor.next();
                    if (candidatePage.containsIndex(charIndex) && !candidatePage.isFlagged() && !candidatePage.isFirstPage()) {
                        page = candidatePage;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (page == null) {
                this.documentLock.unlock();
                return selected;
            }
            if (page.background != null) {
                // Unlike the other methods, this conversion uses the found page owner's header
                // model instead of the main story's.
                int mainPos = page.getOwner().getHeaderModel().toStoreOffset(charIndex);
                DrawingObject firstItem = page.background.findStartItem(mainPos);
                // Only a visible start item triggers the reflow after it and counts as selected. A
                // page without a background leaves the result false.
                if (firstItem != null && firstItem.isVisible()) {
                    NoteLayout.reflowAfterItem(firstItem);
                    selected = true;
                } else {
                    selected = false;
                }
            }
        }
        this.documentLock.unlock();
        return selected;
    }

    public final float getCharBaseline(int charIndex) {
        this.documentLock.lock();
        int mainPos = this.documentLock.getMainStory().getHeaderModel().toStoreOffset(charIndex);
        float result = 0.0f;
        if (this.document.hasPages()) {
            CircularList.Cursor2<PageState> pageCursor = this.document.getPages().iterator();
            PageState page = null;
            while (true) {
                if (!pageCursor.isEnd()) {
                    PageState candidatePage = pageCursor.next();
                    if (candidatePage.containsIndex(charIndex) && !candidatePage.isFlagged() && !candidatePage.isFirstPage()) {
                        page = candidatePage;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (page != null) {
                BreakNode container = page.background;
                if (container != null) {
                    DrawingObject item = container.findStartItem(mainPos);
                    if (item != null) {
                        // Lays the anchor out within its line into the scratch rect and takes its
                        // top, in layout units.
                        item.getAnchor().layoutWithinLine(this.region);
                        result = this.region.getTop();
                    }
                }
            }
        }
        this.documentLock.unlock();
        // Scaling happens after unlocking. A miss leaves 0, which stays 0 after conversion and
        // scaling.
        float scale = this.context.getScale();
        // For example, a top that UnitConverter4 maps to 12 pixels returns 18 at scale 1.5.
        return UnitConverter4.toPixelsY(result) * scale;
    }
}
