/*
 * Holds per-row layout values in package-private fields and exposes them through getters. The
 * constructor sets only owner and rowFormat, so the other fields read as null or 0 until they are
 * assigned.
 */
package unnamed;

import java.util.ArrayList;

public final class LayoutContext2
{

    PropertyBuilder layout;
    int width;
    LineRange frame;
    TableCell4 borders;
    ParagraphCollection.ParagraphCursor cellFormat;
    ArrayList<CellLocation> cellShapes;
    SpacingRule runs[];
    int rowIndex;
    int marker;
    LineLayout2 owner;
    ParagraphCollection.ParagraphCursor rowFormat;

    LayoutContext2(LineLayout2 linelayout2, ParagraphCollection.ParagraphCursor cellformatentry)
    {
        owner = linelayout2;
        rowFormat = cellformatentry;
    }

    public final int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * Calls layout.build() on every request, so layout must have been assigned first or this
     * throws NullPointerException.
     */
    public final PropertySet2 getTextLayout()
    {
        return layout.build();
    }

    public final TableCell4 getCellBorders()
    {
        return borders;
    }

    public final ArrayList<CellLocation> getCellShapes()
    {
        return cellShapes;
    }

    public final SpacingRule[] getRuns()
    {
        return runs;
    }

    public final LineRange getFrame()
    {
        return frame;
    }

    public final int getWidth()
    {
        return width;
    }
}
