package unnamed;

import java.util.ArrayList;

/**
 * The fields are package-private and filled in by other code. The getters return the stored
 * references directly.
 */
public final class LayoutContext2
{

    PropertyBuilder layout;
    int width;
    LineRange frame;
    BorderSpec borders;
    CellFormatTable.CellFormatEntry cellFormat;
    ArrayList<CellLocation> cellShapes;
    Marker runs[];
    int rowIndex;
    int marker;
    LineLayout2 owner;
    CellFormatTable.CellFormatEntry rowFormat;

    /**
     * Only the owner and the row format are set here. Every other field stays null or 0 until
     * assigned.
     */
    LayoutContext2(LineLayout2 linelayout2, CellFormatTable.CellFormatEntry cellformatentry)
    {
        owner = linelayout2;
        rowFormat = cellformatentry;
    }

    public final int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * Builds a new map on every call, and layout must be assigned first.
     */
    public final PropertyMap getTextLayout()
    {
        return layout.build();
    }

    public final BorderSpec getCellBorders()
    {
        return borders;
    }

    public final ArrayList<CellLocation> getCellShapes()
    {
        return cellShapes;
    }

    public final Marker[] getRuns()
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
