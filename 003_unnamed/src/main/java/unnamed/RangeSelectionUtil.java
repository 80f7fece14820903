/*
 * Normalizes a rectangular cell selection on a Sheet. A single cell, or a selection equal to one
 * merged area, grows outward over neighbouring cells whose type is not 3 and over merged areas it
 * touches. Any other selection grows only downward and then gets back its original top, left and
 * right edges. adjustForMerged then trims sides made only of type-3 cells, re-widens over merged
 * areas and clamps back, and trimTrailingFormulaRow may drop the bottom row. Every scan is clipped
 * to the sheet's selection copy and to the EXCEL97 limits, and merged areas come from the cell
 * store's formula ops query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: each method works only on the ranges and sheet it is given, and several of them
 * modify the passed range in place.
 */
public class RangeSelectionUtil {
    public RangeSelectionUtil()
    {
    }

    /**
     * Reorders the corner coordinates into CellRange3's constructor order (first row, last row,
     * first column, last column); toArea does the reverse.
     */
    public static CellRange3 toSelection(CellRange4 region)
    {
        return new CellRange3(region.topLeft.row, region.bottomRight.row, region.topLeft.column, region.bottomRight.column);
    }
    
    /**
     * Resets region in place to one rowMultiple by colMultiple block anchored at its top-left
     * corner, which can shrink it, whenever width or height is not a multiple of its step. A
     * one-column region whose height already fits only widens, and a one-row region whose width
     * fits only grows down. Example: 1 wide and 4 high with multiples 2 and 2 gives columns c..c+1
     * and keeps all 4 rows. A zero multiple makes the modulo throw ArithmeticException.
     */
    public static void alignToMultiple(int rowMultiple, int colMultiple, CellRange4 region) {
    	int width = region.width();
    	int height = region.height();
    	// An already aligned region is left untouched.
    	if(width % colMultiple != 0 || height % rowMultiple != 0) {
	    	if(width == 1 && height % rowMultiple == 0) {
	    		region.bottomRight.column = region.topLeft.column + colMultiple - 1;
	    	}
	    	else if(height == 1 && width % colMultiple == 0) {
	    		region.bottomRight.row = region.topLeft.row + rowMultiple - 1;
	    	}
	    	else {
	    		region.bottomRight.row = region.topLeft.row + rowMultiple - 1;
	    		region.bottomRight.column = region.topLeft.column + colMultiple - 1;
	    	}
    	}
    }

    /**
     * Widens region in place to the union of itself and every merged area the query returns for
     * its current bounds, and returns true if any edge moved. The query runs only once, so merged
     * areas reached only through the widened edges are not added here, unlike mergeClosure.
     */
    private static boolean expandOverMerged(CellRange3 region, Sheet sheet)
    {
        boolean removing = false;
        CellRange4 area = toArea(region);
        List<CellRange4> mergedInside = new ArrayList<>();
        sheet.getCellStore().getFormulaOps().query(area, mergedInside);
        for(CellRange4 current : mergedInside) {
            if (current.topLeft.row < region.getFirstRow())
            {
                region.setFirstRow(current.topLeft.row);
                removing = true;
            }
            if (current.topLeft.column < region.getFirstColumn())
            {
                region.setFirstColumn(current.topLeft.column);
                removing = true;
            }
            if (current.bottomRight.row > region.getLastRow())
            {
                region.setLastRow(current.bottomRight.row);
                removing = true;
            }
            if (current.bottomRight.column > region.getLastColumn())
            {
                region.setLastColumn(current.bottomRight.column);
                removing = true;
            }
        }

        return removing;
    }

    // Grows one side of the region line by line while the next line holds a cell whose type is not 3.
    private static boolean moveByDirection(CellRange3 region, Sheet sheet, Direction3 direction)
    {
        // Stays true on the moved paths; it is cleared only when the edge stayed put.
        boolean removing = true;
        // Scans are clipped to this selection copy: cells outside its span are not tested, and no
        // edge passes its border.
        CellRange4 ignored = sheet.getSelectionCopy();
        switch(direction)
        {
        case UP:
        {
            int top = region.getFirstRow();
            int tmp_top = Math.max(ignored.topLeft.row, 0);
            // Example for UP: region rows 5..6, cols 2..3. If row 4 has a cell at column 3 whose
            // type is not 3, top becomes 4 and row 3 is tested next. The first row whose clipped
            // cells are all type 3 stops the scan.
            scan:
            while(top - 1 >= tmp_top)
            {
                int tmp_left = Math.max(region.getFirstColumn(), ignored.topLeft.column);
                int tmp_right = Math.min(region.getLastColumn(), ignored.bottomRight.column);
                for(; tmp_left <= tmp_right; tmp_left++)
                {
                    // One non-type-3 cell is enough to take the whole row; continue scan restarts
                    // the test one row further out.
                    if(sheet.getCellType(top - 1, tmp_left) != 3)
                    {
                        top--;
                        continue scan;
                    }
                }
                // Reached when every clipped cell in the row is type 3, or when the clipped column
                // span is empty, in which case the edge never grows.
                break;
            }

            if(region.getFirstRow() != top)
            {
                region.setFirstRow(top);
                break;
            }
            removing = false;
            break;
        }

        case DOWN:
        {
            int bottom = region.getLastRow();
            // The downward limit is the smaller of the selection copy's last row and the EXCEL97
            // maximum row.
            int tmp_bottom = Math.min(ignored.bottomRight.row, FileFormat2.EXCEL97.getMaxRow());
            scan:
            while(bottom + 1 <= tmp_bottom)
            {
                int tmp_left = Math.max(region.getFirstColumn(), ignored.topLeft.column);
                int tmp_right = Math.min(region.getLastColumn(), ignored.bottomRight.column);
                for(; tmp_left <= tmp_right; tmp_left++)
                {
                    if(sheet.getCellType(bottom + 1, tmp_left) != 3)
                    {
                        bottom++;
                        continue scan;
                    }
                }
                break;
            }

            if(region.getLastRow() != bottom)
            {
                region.setLastRow(bottom);
                break;
            }
            removing = false;
            break;
        }

        // Same scan as UP with rows and columns swapped.
        case LEFT:
        {
            int left = region.getFirstColumn();
            int tmp_left = Math.max(ignored.topLeft.column, 0);
            scan:
            while(left - 1 >= tmp_left)
            {
                int tmp_top = Math.max(region.getFirstRow(), ignored.topLeft.row);
                int tmp_bottom = Math.min(region.getLastRow(), ignored.bottomRight.row);
                for(; tmp_top <= tmp_bottom; tmp_top++)
                {
                    if(sheet.getCellType(tmp_top, left - 1) != 3)
                    {
                        left--;
                        continue scan;
                    }
                }
                break;
            }

            if(region.getFirstColumn() != left)
            {
                region.setFirstColumn(left);
                break;
            }
            removing = false;
            break;
        }

        // Same scan as DOWN with rows and columns swapped, limited by the EXCEL97 maximum column.
        case RIGHT:
        {
            int right = region.getLastColumn();
            int tmp_right = Math.min(ignored.bottomRight.column, FileFormat2.EXCEL97.getMaxColumn());
            scan:
            while(right + 1 <= tmp_right)
            {
                int tmp_top = Math.max(region.getFirstRow(), ignored.topLeft.row);
                int tmp_bottom = Math.min(region.getLastRow(), ignored.bottomRight.row);
                for(; tmp_top <= tmp_bottom; tmp_top++)
                {
                    if(sheet.getCellType(tmp_top, right + 1) != 3)
                    {
                        right++;
                        continue scan;
                    }
                }
                break;
            }

            if(region.getLastColumn() != right)
            {
                region.setLastColumn(right);
                break;
            }
            removing = false;
            break;
        }

        default:
            throw new IllegalArgumentException("unimplemented direction : " + direction);
        }
        return removing;
    }

    // Moves one side of the region inward past lines whose cells all have type 3, stopping at bounds if given.
    private static boolean extendByDirection(CellRange3 region, CellRange3 bounds, Sheet sheet, Direction3 direction)
    {
        // Set true only if the edge moved inward. When bounds is given and the region's edge is
        // already at or beyond bounds' matching edge, the method returns false without scanning.
        boolean removing;
        CellRange4 ignored = sheet.getSelectionCopy();
        switch(direction)
        {
        case UP:
        {
            // top starts at the region's first row clipped to the selection copy, and may advance
            // up to tmp_top, the last row clipped the same way.
            int top = Math.max(region.getFirstRow(), ignored.topLeft.row);
            int tmp_top = Math.min(region.getLastRow(), ignored.bottomRight.row);
            // With bounds, the edge may stop no later than the row just before bounds' first row,
            // so rows of the bounding container stay in the region.
            if(bounds != null)
            {
                if(bounds.getFirstRow() > region.getFirstRow())
                    tmp_top = Math.min(tmp_top, bounds.getFirstRow() - 1);
                else
                    return false;
            }
            // top stops at the first row holding a non-type-3 cell; if every tested row is type 3
            // it ends at tmp_top + 1.
            scan:
            for(; top <= tmp_top; top++)
            {
                int tmp_left = Math.max(region.getFirstColumn(), ignored.topLeft.column);
                int tmp_right = Math.min(region.getLastColumn(), ignored.bottomRight.column);
                for(; tmp_left <= tmp_right; tmp_left++)
                {
                    int type = sheet.getCellType(top, tmp_left);
                    if(type != 3)
                        break scan;
                }

            }

            // Example: region rows 2..5 and copy last row 4, with rows 2..4 all type 3. top
            // reaches 5, which is past 4, so it becomes 6. The region turns into 6..5, an inverted
            // range that isValidRange reports as invalid.
            if(bounds == null && top > ignored.bottomRight.row)
                top = region.getLastRow() + 1;
            // Only an inward move is written back.
            if(top > region.getFirstRow())
            {
                region.setFirstRow(top);
                removing = true;
            } else
            {
                removing = false;
            }
            break;
        }

        case DOWN:
        {
            // Mirror of UP: bottom walks upward from the clipped last row toward tmp_bottom. With
            // bounds, it stops no higher than just below bounds' last row.
            int bottom = Math.min(region.getLastRow(), ignored.bottomRight.row);
            int tmp_bottom = Math.max(region.getFirstRow(), ignored.topLeft.row);
            if(bounds != null)
            {
                if(bounds.getLastRow() < region.getLastRow())
                    tmp_bottom = Math.max(tmp_bottom, bounds.getLastRow() + 1);
                else
                    return false;
            }
            scan:
            for(; bottom >= tmp_bottom; bottom--)
            {
                int tmp_left = Math.max(region.getFirstColumn(), ignored.topLeft.column);
                int tmp_right = Math.min(region.getLastColumn(), ignored.bottomRight.column);
                for(; tmp_left <= tmp_right; tmp_left++)
                {
                    int type = sheet.getCellType(bottom, tmp_left);
                    if(type != 3)
                        break scan;
                }

            }

            // As for UP: a scan that ended above the copy's first row pushes bottom to one before
            // the region's first row, inverting it.
            if(bounds == null && bottom < ignored.topLeft.row)
                bottom = region.getFirstRow() - 1;
            if(bottom < region.getLastRow())
            {
                region.setLastRow(bottom);
                removing = true;
            } else
            {
                removing = false;
            }
            break;
        }

        case LEFT:
        {
            // Mirror of UP over columns, using bounds' first column as the limit.
            int left = Math.max(region.getFirstColumn(), ignored.topLeft.column);
            int tmp_left = Math.min(region.getLastColumn(), ignored.bottomRight.column);
            if(bounds != null)
            {
                if(bounds.getFirstColumn() > region.getFirstColumn())
                    tmp_left = Math.min(tmp_left, bounds.getFirstColumn() - 1);
                else
                    return false;
            }
            scan:
            for(; left <= tmp_left; left++)
            {
                int tmp_top = Math.max(region.getFirstRow(), ignored.topLeft.row);
                int tmp_bottom = Math.min(region.getLastRow(), ignored.bottomRight.row);
                for(; tmp_top <= tmp_bottom; tmp_top++)
                {
                    int type = sheet.getCellType(tmp_top, left);
                    if(type != 3)
                        break scan;
                }

            }

            if(bounds == null && left > ignored.bottomRight.column)
                left = region.getLastColumn() + 1;
            if(left > region.getFirstColumn())
            {
                region.setFirstColumn(left);
                removing = true;
            } else
            {
                removing = false;
            }
            break;
        }

        case RIGHT:
        {
            // Mirror of DOWN over columns, using bounds' last column as the limit.
            int right = Math.min(region.getLastColumn(), ignored.bottomRight.column);
            int tmp_right = Math.max(region.getFirstColumn(), ignored.topLeft.column);
            if(bounds != null)
            {
                if(bounds.getLastColumn() < region.getLastColumn())
                    tmp_right = Math.max(tmp_right, bounds.getLastColumn() + 1);
                else
                    return false;
            }
            scan:
            for(; right >= tmp_right; right--)
            {
                int tmp_top = Math.max(region.getFirstRow(), ignored.topLeft.row);
                int tmp_bottom = Math.min(region.getLastRow(), ignored.bottomRight.row);
                for(; tmp_top <= tmp_bottom; tmp_top++)
                {
                    int type = sheet.getCellType(tmp_top, right);
                    if(type != 3)
                        break scan;
                }

            }

            if(bounds == null && right < ignored.topLeft.column)
                right = region.getFirstColumn() - 1;
            if(right < region.getLastColumn())
            {
                region.setLastColumn(right);
                removing = true;
            } else
            {
                removing = false;
            }
            break;
        }

        default:
            throw new IllegalArgumentException("unimplemented direction : " + direction);
        }

        return removing;
    }

    /**
     * Returns a new range grown to include every merged area the query reports. It repeats the
     * query over the grown range until a pass adds nothing, so an area reached only through an
     * earlier addition is still covered. Example: the first pass adds area B; the union with B now
     * reaches area C, which the second pass adds. The passed range is copied and never modified.
     */
    public static CellRange4 mergeClosure(Sheet sheet, CellRange4 range)
    {
        CellRange4 total = new CellRange4(range);
        CellRange4 current = new CellRange4(range);
        do
        {
            assert current != null && total != null;
            List<CellRange4> mergedInside = new ArrayList<>();
            sheet.getCellStore().getFormulaOps().query(current, mergedInside);
            for(CellRange4 c : mergedInside) {
                total.unionWith(c);
            }
            

            // total only ever grows, so the loop ends on the first pass that leaves the union
            // unchanged.
            if(current.equals(total)) {
                break;
            }
            
            current.copyFrom(total);
        } while(true);
        return total;
    }

    /**
     * True only when 0 <= first <= last <= EXCEL97 maximum, for rows and columns alike. An
     * inverted range left by extendByDirection or trimTrailingFormulaRow fails here.
     */
    public static boolean isValidRange(CellRange3 region)
    {
        return region.getFirstRow() >= 0 && region.getFirstRow() <= region.getLastRow() && region.getLastRow() <= FileFormat2.EXCEL97.getMaxRow() && region.getFirstColumn() >= 0 && region.getFirstColumn() <= region.getLastColumn() && region.getLastColumn() <= FileFormat2.EXCEL97.getMaxColumn();
    }

    /**
     * Trims each side of region inward past type-3 lines, then re-widens over merged areas. If the
     * result is valid, it clamps each edge back inside the pre-trim bounds, so the region can only
     * shrink overall. Returns true if trimming or widening changed anything.
     */
    private static boolean adjustForMerged(CellRange3 region, Sheet sheet)
    {
        boolean ret_bool = false;
        CellRange4 region4 = toArea(region);
        List<CellRange4> mergedInside = new ArrayList<>();
        sheet.getCellStore().getFormulaOps().query(region4, mergedInside);
        // container is the bounding box, clipped to region, of the queried merged areas whose
        // top-left cell type is not 3. It stays null when there are none, and then trimming is
        // bounded only by the selection copy.
        CellRange3 container = null;
        for(CellRange4 current : mergedInside) {
            // The else pairs with the inner null test, so merged areas whose top-left cell is type
            // 3 are skipped entirely.
            if(sheet.getCellType(current.topLeft.row, current.topLeft.column) != 3)
                if(container == null)
                {
                    container = new CellRange3(Math.max(current.topLeft.row, region.getFirstRow()), Math.min(current.bottomRight.row, region.getLastRow()), Math.max(current.topLeft.column, region.getFirstColumn()), Math.min(current.bottomRight.column, region.getLastColumn()));
                } else
                {
                    if(current.topLeft.row < container.getFirstRow())
                        container.setFirstRow(Math.max(current.topLeft.row, region.getFirstRow()));
                    if(current.topLeft.column < container.getFirstColumn())
                        container.setFirstColumn(Math.max(current.topLeft.column, region.getFirstColumn()));
                    if(current.bottomRight.row > container.getLastRow())
                        container.setLastRow(Math.min(current.bottomRight.row, region.getLastRow()));
                    if(current.bottomRight.column > container.getLastColumn())
                        container.setLastColumn(Math.min(current.bottomRight.column, region.getLastColumn()));
                }
        }

        int old_top = region.getFirstRow();
        int old_bottom = region.getLastRow();
        int old_left = region.getFirstColumn();
        int old_right = region.getLastColumn();
        // Sides are trimmed in this order, and each call sees the edges already moved by the
        // earlier ones.
        boolean changed = extendByDirection(region, container, sheet, Direction3.UP);
        changed = extendByDirection(region, container, sheet, Direction3.DOWN) || changed;
        changed = extendByDirection(region, container, sheet, Direction3.LEFT) || changed;
        changed = extendByDirection(region, container, sheet, Direction3.RIGHT) || changed;
        // expandOverMerged is the left operand, so it always runs even when changed is already
        // true.
        if(expandOverMerged(region, sheet) || changed)
            ret_bool = true;
        // Clamping is skipped for an invalid region, so an inverted range from trimming reaches
        // the caller as is.
        if(isValidRange(region))
        {
            if(region.getFirstRow() < old_top)
                region.setFirstRow(old_top);
            if(region.getLastRow() > old_bottom)
                region.setLastRow(old_bottom);
            if(region.getFirstColumn() < old_left)
                region.setFirstColumn(old_left);
            if(region.getLastColumn() > old_right)
                region.setLastColumn(old_right);
        }
        return ret_bool;
    }

    /**
     * Reorders CellRange3's bounds into CellRange4's (first row, first column, last row, last
     * column) constructor order.
     */
    public static CellRange4 toArea(CellRange3 selection)
    {
        return new CellRange4(selection.getFirstRow(), selection.getFirstColumn(), selection.getLastRow(), selection.getLastColumn());
    }

    /**
     * Queries merged areas over the region grown by one cell on each side, so areas that only
     * border it are found. An edge already at 0 or at the EXCEL97 maximum is left in place. Each
     * found area that overlaps the region, or whose top-left cell type is not 3, is unioned into
     * the region in place. Returns true if any edge moved.
     */
    private static boolean expandToIntersectingMerged(CellRange3 region, Sheet sheet)
    {
        CellRange4 query = new CellRange4(region.getFirstRow() <= 0 ? region.getFirstRow() : region.getFirstRow() - 1, region.getFirstColumn() <= 0 ? region.getFirstColumn() : region.getFirstColumn() - 1, region.getLastRow() >= FileFormat2.EXCEL97.getMaxRow() ? region.getLastRow() : region.getLastRow() + 1, region.getLastColumn() >= FileFormat2.EXCEL97.getMaxColumn() ? region.getLastColumn() : region.getLastColumn() + 1);
        List<CellRange4> result = new ArrayList<>();
        sheet.getCellStore().getFormulaOps().query(query, result);
        boolean changed = false;
        for(CellRange4 current : result) {
            // only merged areas that overlap the region or start with a non-empty cell widen it
            if(current == null || (current.topLeft.row > region.getLastRow() || current.bottomRight.row < region.getFirstRow() || current.topLeft.column > region.getLastColumn() || current.bottomRight.column < region.getFirstColumn()) && sheet.getCellType(current.topLeft.row, current.topLeft.column) == 3)
                continue;
            // Overlap is tested against the region as already widened by earlier areas in the
            // list, so the result can depend on the order the query returns them.
            if(current.topLeft.row < region.getFirstRow())
            {
                region.setFirstRow(current.topLeft.row);
                changed = true;
            }
            if(current.bottomRight.row > region.getLastRow())
            {
                region.setLastRow(current.bottomRight.row);
                changed = true;
            }
            if(current.topLeft.column < region.getFirstColumn())
            {
                region.setFirstColumn(current.topLeft.column);
                changed = true;
            }
            if(current.bottomRight.column > region.getLastColumn())
            {
                region.setLastColumn(current.bottomRight.column);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Alternates two phases until neither changes the region. The inner loop repeats the four edge
     * moves and four diagonal steps until a whole pass moves nothing. Then one pass of
     * expandToIntersectingMerged runs, and a change there restarts the inner loop. Returns true if
     * anything changed.
     */
    private static boolean expandUntilStable(CellRange3 region, Sheet sheet)
    {
        boolean changed = false;
        boolean changedOuter;
        do
        {
            changedOuter = false;
            boolean static_move;

            do
            {
                static_move = false;
                boolean move = false;
                move = moveByDirection(region, sheet, Direction3.UP) || move;
                move = moveByDirection(region, sheet, Direction3.DOWN) || move;
                move = moveByDirection(region, sheet, Direction3.LEFT) || move;
                move = moveByDirection(region, sheet, Direction3.RIGHT) || move;
                // also grow diagonally towards non-empty corner cells
                if(region.getFirstRow() > 0 && region.getFirstColumn() > 0 && sheet.getCellType(region.getFirstRow() - 1, region.getFirstColumn() - 1) != 3)
                {
                    region.setFirstRow(region.getFirstRow() - 1);
                    region.setFirstColumn(region.getFirstColumn() - 1);
                    move = true;
                }
                // The maximum-minus-one checks keep the neighbouring row or column index within
                // the EXCEL97 limit before the cell is read.
                if(region.getFirstRow() > 0 && region.getLastColumn() <= FileFormat2.EXCEL97.getMaxColumn() - 1 && sheet.getCellType(region.getFirstRow() - 1, region.getLastColumn() + 1) != 3)
                {
                    region.setFirstRow(region.getFirstRow() - 1);
                    region.setLastColumn(region.getLastColumn() + 1);
                    move = true;
                }
                if(region.getLastRow() <= FileFormat2.EXCEL97.getMaxRow() - 1 && region.getFirstColumn() > 0 && sheet.getCellType(region.getLastRow() + 1, region.getFirstColumn() - 1) != 3)
                {
                    region.setLastRow(region.getLastRow() + 1);
                    region.setFirstColumn(region.getFirstColumn() - 1);
                    move = true;
                }
                if(region.getLastRow() <= FileFormat2.EXCEL97.getMaxRow() - 1 && region.getLastColumn() <= FileFormat2.EXCEL97.getMaxColumn() - 1 && sheet.getCellType(region.getLastRow() + 1, region.getLastColumn() + 1) != 3)
                {
                    region.setLastRow(region.getLastRow() + 1);
                    region.setLastColumn(region.getLastColumn() + 1);
                    move = true;
                }
                static_move = move;
                if(move)
                    changedOuter = true;
            } while(static_move);
            // Evaluated first so it runs even when the inner loop already set changedOuter.
            changedOuter = expandToIntersectingMerged(region, sheet) || changedOuter;
            if(changedOuter)
                changed = true;
        } while(changedOuter);
        return changed;
    }

    // Drops the bottom row when one of its cells holds a formula ending in token type 34 with function 344.
    private static void trimTrailingFormulaRow(CellRange3 region, Sheet sheet)
    {
        // An invalid region, including an inverted one, is left untouched.
        if(isValidRange(region))
        {
            CellRecord cell = new CellRecord();
            CellValue2 data = new CellValue2();
            int c = region.getFirstColumn();
            boolean hasFormulaInLastRow = false;
            for(; c <= region.getLastColumn(); c++)
            {
                // One CellRecord and one CellValue2 are reused for every column; the id that
                // storeCell leaves in cell drives the type lookup.
                sheet.storeCell(region.getLastRow(), c, cell);
                int idx = cell.id;

                int typeId = IdRegistry.typeOf(idx);
                // Only ids of type 2 are decoded from the shared strings into formula tokens, and
                // only the last token is tested, so tokens must be non-empty.
                if(typeId == 2)
                {
                    sheet.getSharedStrings().readValue(idx, data);
                    InstructionBytes type = new InstructionBytes(data.getData(), data.getRowIndex());
                    FormulaToken[] tokens = type.getInstructions();
                    FormulaToken tailToken = tokens[tokens.length - 1];
                    // && short-circuits, so the cast to FunctionToken happens only for a token of
                    // type 34.
                    if(tailToken.getType() == 34 && ((FunctionToken) tailToken).getFunctionIndex() == 344)
                        hasFormulaInLastRow = true;
                }
            }

            // At most one row is dropped however many columns match, and a one-row region becomes
            // inverted.
            if(hasFormulaInLastRow)
                region.setLastRow(region.getLastRow() - 1);
        }
    }

    /**
     * Counts the selection as one cell when it is a single cell or exactly covers the merged area
     * anchored at its first cell. Such a selection grows in all directions, and any other grows
     * only downward. adjustForMerged and trimTrailingFormulaRow then run. InvalidRangeException is
     * thrown for an invalid result or for a lone type-3 cell.
     */
    public static void normalizeSelection(CellRange3 selection, Sheet sheet)
    {
        boolean oneCell;
        if(selection.isSingleCell())
            oneCell = true;
        else
        {
            // getMergeAt may give null, which makes oneCell false.
            CellRange4 merged = sheet.getMergeAt(selection.getFirstRow(), selection.getFirstColumn());
            oneCell = merged != null && selection.getFirstRow() == merged.topLeft.row && selection.getLastRow() == merged.bottomRight.row && selection.getFirstColumn() == merged.topLeft.column && selection.getLastColumn() == merged.bottomRight.column;
        }
        if(oneCell)
            expandUntilStable(selection, sheet);
        else
        {
            int old_top = selection.getFirstRow();
            int old_left = selection.getFirstColumn();
            int old_right = selection.getLastColumn();
            boolean moved;
            // Loops while the bottom edge moved or merged widening changed anything, so downward
            // growth resumes over the span widened by merged areas.
            do
            {
                moved = moveByDirection(selection, sheet, Direction3.DOWN);
            } while(expandToIntersectingMerged(selection, sheet) || moved);
            // Only the grown bottom edge survives. Example: rows 2..3, cols 1..2 grown to rows
            // 0..9, cols 0..4 ends as rows 2..9, cols 1..2.
            selection.setFirstRow(old_top);
            selection.setFirstColumn(old_left);
            selection.setLastColumn(old_right);
        }
        adjustForMerged(selection, sheet);
        trimTrailingFormulaRow(selection, sheet);
        if(!isValidRange(selection))
            throw new InvalidRangeException();
        // A single type-3 cell is rejected even though the range itself is valid.
        if(selection.isSingleCell() && sheet.getCellType(selection.getFirstRow(), selection.getFirstColumn()) == 3)
            throw new InvalidRangeException();
    }

    /**
     * Performs the same downward growth and edge restore as the multi-cell path of
     * normalizeSelection, without adjustForMerged.
     */
    public static void normalizeDownward(CellRange3 selection, Sheet sheet)
    {
        int old_top = selection.getFirstRow();
        int old_left = selection.getFirstColumn();
        int old_right = selection.getLastColumn();
        boolean moved;
        do
        {
            moved = moveByDirection(selection, sheet, Direction3.DOWN);
        } while(expandToIntersectingMerged(selection, sheet) || moved);
        selection.setFirstRow(old_top);
        selection.setFirstColumn(old_left);
        selection.setLastColumn(old_right);
        trimTrailingFormulaRow(selection, sheet);
        // Undoes an inversion from the trim, so rows 7..7 trimmed to 7..6 become 7..7 again and a
        // one-row selection survives.
        if(selection.getLastRow() < selection.getFirstRow())
            selection.setLastRow(selection.getFirstRow());
        if(!isValidRange(selection))
            throw new InvalidRangeException();
        else
            return;
    }

    /**
     * Grows only a single-cell selection in all directions, then trims and re-widens any selection
     * with adjustForMerged. Unlike normalizeSelection, it neither drops a trailing formula row nor
     * throws on an invalid result.
     */
    public static void finalizeSelection(CellRange3 selection, Sheet sheet)
    {
        if(selection.isSingleCell())
            expandUntilStable(selection, sheet);
        adjustForMerged(selection, sheet);
    }

}
