package unnamed;

import java.util.Iterator;

/**
 * The formula cells of one sheet, as the calculation chain walks them.
 */
public interface CalcSheet {

    /**
     * The formula cells in rows firstRow..lastRow and columns firstColumn..lastColumn; elements
     * are null where a cell holds no formula of its own.
     */
    Iterator<Cell5> cellIterator(int firstRow, int lastRow, int firstColumn, int lastColumn);
}
