package unnamed;

import android.graphics.RectF;

/** Handles text layout hit tests inside of a text table context. */
public final class TableHitTester {

    /** Cached rectangle. */
    MutableRectF tempBounds = new MutableRectF();

    /** Owner text document view. */
    HitTester2 document;

    /** Creates a table hit tester. */
    public TableHitTester(HitTester2 doc) {
        this.document = doc;
    }

    /** Test cell child objects and create its result. */
    private HitResult hitTestCell(RowNode parentRow, CellNode child, float x, float y) {
        /* Create result here */
        HitResult result = new HitResult();
        // An empty cell reports the row before its own row index.
        result.setRowNotMerged(child.getEndOffset() - 1);

        /* Try test this cell item */
        if (child.hasChildren()) {
            /* Fill bounds */
            child.fillFrom(this.tempBounds);

            /* Calculate both x and y */
            float newX = x - tempBounds.left;
            float newY = y - tempBounds.top;

            /* Test */
            result = document.getPrimaryTester().
                hitTest(child, newX, newY, true);

            /* Attach table frame handles when the point is near a cell edge */
            if (!result.hasLinkedRef()) {
                final RectF dr = this.tempBounds;
                final DocumentView owner = parentRow.getContainer().getOwner();
                final SelectionInfo selectionInfo = TextLayoutUtils.
                    buildSelectionInfo(this.document.getSheetModel(), child);

                /* Set linked reference */
                result.setLinkedRef(selectionInfo);

                /* Set row to selection info */
                selectionInfo.rowIndex = result.getRow();

                final SelectionMode prevEditType = result.getLineStyle();

                final float scale = this.document.getScale();
                // The 25 dp edge zone is converted into layout units. If dipToPixels gives 50 and
                // scale is 2, look is 25.
                final float look = UnitConverter4.dipToPixels(25.0F) / scale;

                // Edges are checked left, right, top, then bottom, so a point near a corner takes
                // the horizontal handle.
                if (newX <= look) {
                    selectionInfo.setHandle(TextLayoutUtils.
                        createLeadingHandle(owner, selectionInfo, child));
                    result.setLineStyle(SelectionMode.TABLEFRAME);
                } else if (newX + look >= dr.width()) {
                    selectionInfo.setHandle(TextLayoutUtils.
                        createTrailingHandle(owner, selectionInfo, child));
                    result.setLineStyle(SelectionMode.TABLEFRAME);
                } else if (newY <= look) {
                    final ChildNode leftNode = TextLayoutUtils.
                        findAdjacentBox(this.document.getSheetModel(), parentRow, false);

                    // If the adjacent box is a table row, the top-edge handle attaches to that
                    // row's first cell instead of this one.
                    if ((leftNode != null) && (leftNode.getType() == 3)) {
                        selectionInfo.setHandle(TextLayoutUtils.
                            createTrailingHandleOnLine(owner, selectionInfo,
                            ((RowNode) leftNode).getCells().first()));
                        result.setLineStyle(SelectionMode.TABLEFRAME);
                    } else {
                        selectionInfo.setHandle(TextLayoutUtils.
                            createLeadingHandleOnLine(owner, selectionInfo, child));
                        result.setLineStyle(SelectionMode.TABLEFRAME);
                    }
                } else if (newY + look >= dr.height()) {
                    selectionInfo.setHandle(TextLayoutUtils.
                        createTrailingHandleOnLine(owner, selectionInfo, child));
                    result.setLineStyle(SelectionMode.TABLEFRAME);
                } else {
                    result.setLineStyle(SelectionMode.TABLE);
                }

                /* Keep a shape-like edit mode from the inner hit */
                if (SelectionMode.isShapeLike(prevEditType)) {
                    result.setLineStyle(prevEditType);
                }
            }
        }

        /* Return result created */
        return result;
    }

    /** Hit tests the table row object. */
    public final HitResult hitTestTable(RowNode parentRow, float x, float y) {
        HitResult result = new HitResult();
        result.setRowNotMerged(parentRow.getEndOffset());

        /* Test */
        if (!parentRow.hasCells()) {
            /* Try query the picture */
            DrawingObject item = parentRow.getContainer().findActiveStartItem(parentRow.getPrimaryIndex());
            LayoutContainer layoutCell = null;

            if (item != null) {
                layoutCell = item.getBorder();
            }

            if (layoutCell == null) {
                result = new HitResult();
            } else {
                result = this.document.getPrimaryTester().
                    hitTest(layoutCell, x - item.getLeft() - layoutCell.getLeft(), y - item.getTop() -
                        layoutCell.getTop(), true);
            }
        } else {
            CircularList.Cursor2<CellNode> it = parentRow.getCells().iterator();

            // With flagFive set, cells are scanned from last to first. Otherwise they are scanned
            // from first to last. In both cases the first cell met whose right edge lies beyond x
            // wins.
            if (parentRow.isFlagFive()) {
                for (it.resetToLast(); !it.isEnd(); ) {
                    /* Get box to test */
                    CellNode box = it.previous();

                    /* Get local bounds */
                    box.fillFrom(this.tempBounds);

                    /* Check whether the point lies before the right edge */
                    if (x < this.tempBounds.right) {
                        /* Test cell here */
                        if (box.isFlagEight() && !box.isFlagNine()) {
                            box = box.getLeftmost();
                        }

                        result = hitTestCell(parentRow, box, x, y);

                        return result;
                    }
                }
            } else {
                for (; !it.isEnd(); ) {
                    /* Get box to test */
                    CellNode box = it.next();

                    /* Get local bounds */
                    box.fillFrom(tempBounds);

                    /* Check whether the point lies before the right edge */
                    if (x < tempBounds.right) {
                        /* Test cell here */
                        if (box.isFlagEight() && !box.isFlagNine()) {
                            box = box.getLeftmost();
                        }

                        result = hitTestCell(parentRow, box, x, y);
                        return result;
                    }
                }
            }

            /* No cell matched: fall back to the last cell */
            result = hitTestCell(parentRow, parentRow.getCells().last(), x, y);

            if (result != null) {
                result.setSelected(true);
            }
        }

        /* Return result! */
        return result;
    }
}
