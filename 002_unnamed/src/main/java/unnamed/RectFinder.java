/*
 * Finds the layout rect for a position inside a container, using FrameRectFinder and LineLayout5
 * as helpers. When useLayout is set, findRect first tries a fast path through the drawing objects
 * in the ColorRangeCache. It then walks the container's children to the one containing the
 * position and dispatches on its type. Blocks are laid out by LineLayout5, and rows go to
 * FrameRectFinder, which calls back into the shared rect finder. Type 10 children recurse into the
 * border of the matching floating drawing object.
 */
package unnamed;

import java.util.Vector;

public final class RectFinder {
    HitTester2 context;
    WriterDocument documentLock;
    LayoutDocument document;
    LineLayout5 shapeRects;
    FrameRectFinder frameRects;
    LocateParams params;
    ColorRangeCache geometry;

    public RectFinder(HitTester2 context) {
        this.context = context;
        this.geometry = this.context.getColorCache();
        this.documentLock = this.context.getSheet();
        this.document = this.context.getSheetModel();
        this.shapeRects = new LineLayout5();
        this.frameRects = new FrameRectFinder(context);
        this.params = new LocateParams();
    }

    public final TextLayoutItem findRect(LayoutContainer container, LocateParams locateParams) {
        TextLayoutItem result = null;
        if (locateParams.useLayout) {
            // The cache fast path applies only to container types 0, 8 and 9. Other types, or a
            // missing or kind 7 item, fall through to the child walk.
            switch (container.getType()) {
                case 0:
                case 8:
                case 9:
                    DocumentView owner = container.getOwner();
                    if (owner == null) {
                        // Containers without an owner convert positions against the main story.
                        owner = this.context.getSheet().getMainStory();
                    }
                    int pageIndex = LayoutDocument.convertPosition(locateParams.position, owner);
                    DrawingObject pageItem = this.geometry.getCacheFor(container).findByIndex(pageIndex);
                    if (pageItem != null && pageItem.getKind() != 7) {
                        MutableRect rect = new MutableRect();
                        pageItem.drawAt(rect);
                        TextLayoutItem result2 = new TextLayoutItem();
                        result2.rect = rect;
                        // atEnd picks the right edge as x, otherwise the left edge. A rect
                        // spanning 100 to 112 gives 112 or 100.
                        result2.x = locateParams.atEnd ? result2.rect.right : result2.rect.left;
                        result2.y = result2.rect.top;
                        result2.lineOffset = result2.rect.top;
                        result2.bottom = result2.rect.bottom;
                        result2.height = result2.rect.height();
                        return result2;
                    }
            }
        }
        CircularList.Cursor2<ChildNode> childCursor = container.getChildren().iterator();
        while (!childCursor.isEnd()) {
            ChildNode child = childCursor.next();
            // Only the first child that contains the position is examined; the search stops there
            // whatever it yields.
            if (child.containsIndex(locateParams.position)) {
                if (child.getType() == 1) {
                    result = this.shapeRects.layout((BlockNode) child, locateParams);
                    // When the line layout gives no rect, the block's rect laid out within its
                    // line is used instead.
                    if (result.rect == null) {
                        MutableRect blockRect = new MutableRect();
                        child.layoutWithinLine(blockRect);
                        result.rect = blockRect;
                    }
                    // A NaN y marks an unset vertical position. It is filled from the rect, with
                    // lineOffset taken from the bottom rather than the top as in the cache path.
                    if (Float.isNaN(result.y)) {
                        result.y = result.rect.top;
                        result.lineOffset = result.rect.bottom;
                        result.bottom = result.rect.bottom;
                        result.height = result.rect.height();
                    }
                    if (result.paragraph == null) {
                        result.paragraph = (BlockNode) child;
                    }
                } else if (child.getType() == 3) {
                    result = this.frameRects.frameRect((RowNode) child, locateParams);
                    // a row without a rect ends the search without the empty fallback
                    if (result == null) {
                        break;
                    }
                } else {
                    if (child.getType() == 10) {
                        // Looks for floating elements of the parent that have kind 7 and an index
                        // equal to the child's primary index. Each one's border is searched
                        // recursively, and the first non-null rect wins.
                        LayoutContainer parent = child.getContainer();
                        FillNode ext = (FillNode) child;
                        result = null;
                        Vector<DrawingObject> drawingObjects = this.geometry.getCacheFor(parent).getFloatingElements();
                        int drawingCount = drawingObjects.size();
                        int mi = 0;
                        while (true) {
                            if (mi >= drawingCount) {
                                break;
                            }
                            DrawingObject item = drawingObjects.get(mi);
                            if (item.getKind() == 7 && item.getIndex() == ext.getPrimaryIndex()) {
                                SpanNode shapeNode = item.getBorder();
                                if (shapeNode != null) {
                                    TextLayoutItem itm = findRect(shapeNode, locateParams);
                                    if (itm != null) {
                                        result = itm;
                                        break;
                                    }
                                }
                            }
                            mi++;
                        }
                    } else {
                        result = null;
                    }
                }
                // A containing child that yields nothing returns EmptyPosition, while no
                // containing child at all returns null.
                if (result == null) {
                    result = EmptyPosition.getInstance();
                }
                break;
            }
        }
        return result;
    }

    /**
     * Before dropping them, clears shapeRects.widthBuffer and the frame finder's context.
     */
    public final void dispose() {
        this.context = null;
        if (this.shapeRects != null) {
            this.shapeRects.widthBuffer = null;
            this.shapeRects = null;
        }
        if (this.frameRects != null) {
            this.frameRects.context = null;
            this.frameRects = null;
        }
        this.params = null;
        this.documentLock = null;
        this.document = null;
    }
}
