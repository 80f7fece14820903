/*
 * Holds one table cell built from a row range. Its span copies the row's start and end, and its
 * index and edges come from the row list (a Line) it is given. The table position flags derive
 * only from the nextCell and previousCell links. Merge values and preferred width come from
 * tableProperties when it is present, and are 0 otherwise. The cell's content blocks are built on
 * the first getLayout call and kept in layouts.
 */
package unnamed;

import java.util.ArrayList;

public final class TableCellImpl implements TableCell3 {
    DocumentView documentModel = null;
    float mMarginBottom = 0.0f;
    float mMarginLeft = 0.0f;
    float mMarginRight = 0.0f;
    float mMarginTop = 0.0f;
    TableCell3 nextCell = null;
    TableCell4 tableProperties = null;
    TableCell3 previousCell = null;
    CellPlacement shading = null;
    /**
     * The getters read index 0 as top, 1 as left, 2 as bottom and 3 as right.
     */
    BorderLine[] borders = new BorderLine[6];
    ArrayList<Block> layouts = new ArrayList<>();
    Line rowList = null;
    Span range = new Span();
    /** Vertical alignment of the content: 0 top, 1 centre, 2 bottom. */
    int verticalAlign = 0;

    public TableCellImpl(TableScanner.TableRowRange row, DocumentView doc, Line rowList) {
        this.documentModel = doc;
        this.rowList = rowList;
        this.range.set(row.getStart(), row.getEnd());
    }

    @Override // unnamed.TableCell3
    public final Line getRangeList() {
        return this.rowList;
    }

    @Override // unnamed.TableCell3
    public final TableCell3 getNextCell() {
        return this.nextCell;
    }

    /**
     * Returns the horizontal merge value from tableProperties, or 0 when there are no properties.
     */
    @Override // unnamed.TableCell3
    public final int getTableDepth() {
        if (this.tableProperties == null) {
            return 0;
        }
        return this.tableProperties.getHorizontalMerge();
    }

    /**
     * Returns 0 without tableProperties, when the vertical merge is 0, or for a cell with no
     * neighbours. Otherwise it returns 3 for the last cell in a chain and 1 for any other cell.
     */
    @Override // unnamed.TableCell3
    public final int getTableLevel() {
        int vertical = 0;
        if (this.tableProperties != null) {
            int merge = this.tableProperties.getVerticalMerge();
            if (merge == 0) {
                vertical = merge;
            } else if (isInTable()) {
                vertical = isTableEnd() ? 3 : 1;
            }
        }
        return vertical;
    }

    /**
     * The left edge is the row list width at the cell's index, and the right edge is the width at
     * index + 1, so neighbouring cells share a boundary: cell 2's right edge is cell 3's left
     * edge.
     */
    @Override // unnamed.TableCell3
    public final float getLeftEdge() {
        return this.rowList.getWidth(getIndex());
    }

    @Override // unnamed.TableCell3
    public final float getRightEdge() {
        return this.rowList.getWidth(getIndex() + 1);
    }

    @Override // unnamed.TableCell3
    public final BorderLine getTopBorder() {
        return this.borders[0];
    }

    @Override // unnamed.TableCell3
    public final BorderLine getLeftBorder() {
        return this.borders[1];
    }

    @Override // unnamed.TableCell3
    public final BorderLine getBottomBorder() {
        return this.borders[2];
    }

    @Override // unnamed.TableCell3
    public final BorderLine getRightBorder() {
        return this.borders[3];
    }

    @Override // unnamed.TableCell3
    public final int getRangeStart() {
        return this.range.start;
    }

    @Override // unnamed.TableCell3
    public final int getRangeEnd() {
        return this.range.end;
    }

    /**
     * Only a cell linked to a neighbour counts. A lone cell is not in a table, so isTableStart and
     * isTableEnd are false for it as well.
     */
    @Override // unnamed.TableCell3
    public final boolean isInTable() {
        return this.previousCell != null || this.nextCell != null;
    }

    @Override // unnamed.TableCell3
    public final boolean isTableEnd() {
        return this.nextCell == null && isInTable();
    }

    @Override // unnamed.TableCell3
    public final boolean isTableStart() {
        return this.previousCell == null && isInTable();
    }

    @Override // unnamed.TableCell3
    public final int getPreferredWidth() {
        if (this.tableProperties == null) {
            return 0;
        }
        return this.tableProperties.getPreferredWidth();
    }

    @Override // unnamed.TableCell3
    public final CellPlacement getBackgroundColor() {
        return this.shading;
    }

    @Override // unnamed.TableCell3
    public final Span getCellRange() {
        return this.range;
    }

    /**
     * A linear scan of the row list that compares by identity, so each call costs one pass, and
     * both edge getters call it. Returns -1 when there is no row list or the cell is not among its
     * runs.
     */
    @Override // unnamed.TableCell3
    public final int getIndex() {
        if (this.rowList == null) {
            return -1;
        }
        int size = this.rowList.size();
        for (int i = 0; i < size; i++) {
            if (this == this.rowList.getRun(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override // unnamed.TableCell3
    public final float getMarginBottom() {
        return this.mMarginBottom;
    }

    @Override // unnamed.TableCell3
    public final float getMarginLeft() {
        return this.mMarginLeft;
    }

    @Override // unnamed.TableCell3
    public final float getMarginRight() {
        return this.mMarginRight;
    }

    @Override // unnamed.TableCell3
    public final float getMarginTop() {
        return this.mMarginTop;
    }

    @Override // unnamed.TableCell3
    public final int getAlign() {
        return this.verticalAlign;
    }

    /**
     * On the first call, finds the row range at the cell's start, at the level of the row list's
     * block, and groups that row's cell boundaries into blocks one level deeper. Each boundary is
     * appended to the current block. When append refuses one, that block is committed and a new
     * block starts from the refused boundary. Example: boundaries b1 to b4 with b3 refused give
     * [b1, b2] and [b3, b4]. Then returns the block whose range contains cp, or null.
     */
    @Override // unnamed.TableCell3
    public final Block getLayout(int cp) {
        if (this.layouts.size() == 0) {
            int level = this.rowList.getBlock().getLevel();
            TableScanner.TableRowRange row = this.documentModel.getStyleSet().findRowRange(this.range.start, level);
            TableScanner.TableCellBoundary cellBoundary = row.getFirstBoundary();
            // Without a valid first boundary, layouts stays empty, so each later call repeats the
            // lookup and returns null.
            if (cellBoundary != null && cellBoundary.isValid()) {
                BlockImpl newLayout = LayoutFactory.newBlock(cellBoundary, this.documentModel, this, level + 1);
                for (TableScanner.TableCellBoundary currentBoundary = cellBoundary.getNext();
                        currentBoundary != null && currentBoundary.isValid();
                        currentBoundary = currentBoundary.getNext()) {
                    if (!newLayout.append(currentBoundary)) {
                        newLayout.commit();
                        this.layouts.add(newLayout);
                        newLayout = LayoutFactory.newBlock(currentBoundary, this.documentModel, this, level + 1);
                    }
                }
                newLayout.commit();
                this.layouts.add(newLayout);
            }
        }
        int count = this.layouts.size();
        for (int i = 0; i < count; i++) {
            Block block = this.layouts.get(i);
            if (block.getRange().contains(cp)) {
                return block;
            }
        }
        return null;
    }
}
