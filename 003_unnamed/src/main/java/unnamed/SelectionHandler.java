/*
 * Applies one sheet view's pane settings and cell selections to the context's layer sheet.
 * onElement copies the split cell and the pane flags. onChild sends a pane child to a new
 * SheetViewReader and marks hasPane, and it sends selection children to the single
 * SelectionListHandler. Because hasPane is only set when the pane child is opened, selections are
 * filtered by pane only if that child comes first. WorksheetHandler2 builds a new instance for
 * each 0x12e9 element, so hasPane starts false every time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SelectionHandler extends NoOpElementHandler
{
    private SelectionListHandler selectionListHandler;
    private TiledImageLoader context;
    private boolean hasPane;

    public SelectionHandler(TiledImageLoader context)
    {
        this.context = context;
        selectionListHandler = new SelectionListHandler();
        hasPane = false;
    }


    public final void onElement(int element, XmlNode node)
    {
        XmlNode child = null;

        Sheet sheet = context.getLayer();

        child = node.getChild(0x12f9);
        if(child != null)
        {
            int rowidx = 0;
            int colidx = 0;

            String cellRef = child.toString();

            // Row and column are checked separately: a reference whose row is 65536 or more still
            // sets the split column if its column is below 256.
            rowidx = CellAddressUtil.getRowIndex(cellRef);

            if (rowidx < 65536)
            {
                sheet.setSplitRow(rowidx);
            }

            colidx = CellAddressUtil.getColumnIndex(cellRef);

            if(colidx<256)
            {
                sheet.setSplitColumn(colidx);
            }
        }

        child = node.getChild(0x12ef);

        if(child != null)
        {
            sheet.setPaneFrozen(child.toBoolean());
        }

        child = node.getChild(0x12f0);

        if(child != null)
        {
            sheet.setPaneLocked(child.toBoolean());
        }

        child = node.getChild(0x12f6);
        if (child != null)
        {
            sheet.setSplitVisible(child.toBoolean());
        }

        child = node.getChild(0x12fa);

        if (child != null)
        {
            sheet.setSplitOffset(child.toInt());
        }

        child = node.getChild(0x12fb);

        if (child != null)
        {
            // The int is narrowed to short and is always paired with 100.
            sheet.setPageFlagEF((short) child.toInt(), (short) 100);
        }

        child = node.getChild(0x12f3);

        if (child != null)
        {
            sheet.setSelected(child.toBoolean());
        }

        child = node.getChild(0x12f5);
        if (child != null)
        {
            sheet.setPaneSplit(child.toBoolean());
        }

        child = node.getChild(0x12f1);
        if (child != null)
        {
            sheet.setSplitEnabled(child.toBoolean());
        }
    }

    public final ElementListener onChild(int ID)
    {
        ElementListener rv = null;
        if (ID == 0x12ea)
        {
            // Marks hasPane, which later makes SelectionListHandler keep only the selection whose
            // pane matches the sheet's freeze type.
            rv = new SheetViewReader(context);
            hasPane = true;
        }
        else if (ID == 0x12eb)
        {
            rv = selectionListHandler;
        }

        return rv;
    }

    /**
     * Turns one selection element into a SelectionHandle2 for the sheet, but only when no pane was
     * seen or the element's pane equals sheet.getFreezeType().
     */
    private final class SelectionListHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            Sheet sheet = context.getLayer();
            XmlNode child = node.getChild(0x12ea);
            // Without a pane attribute the pane is 3, so once a pane is present such an element is
            // kept only when the freeze type is 3.
            byte pane = 3;
            if (child != null)
            {
                pane = CornerParser.parse(child.toString());
            }

            // with a pane present, only the selection of the active pane applies
            if (!hasPane || pane == sheet.getFreezeType())
            {
                List<CellRange3> ranges = new ArrayList<CellRange3>();
                SelectionCells selection = null;
                int activeRow = 0;
                int activeIndex = 0;
                child = node.getChild(0x130d);
                CellAddress addr = null;
                short col = 0;

                if (child != null)
                {
                    String c = child.toString();
                    addr = new CellAddress(c);
                    activeRow = addr.getRow();
                    col = addr.getColumn();
                    // Rows below 65536 and columns up to 255 pass. Anything beyond drops the whole
                    // selection element.
                    if (activeRow < 65536 && col <= 255)
                    {
                        selection = new SelectionCells(activeRow, col);
                    }
                    else
                    {
                        return;
                    }
                }

                // Only this branch reaches the sheet: without a 0x127f child nothing is stored,
                // even if an active cell was read.
                child = node.getChild(0x127f);
                CellRange3 range;
                if (child != null)
                {
                    if (selection == null)
                    {
                        // Without an active cell the selection starts at row 0, column 0, and
                        // activeRow and col stay 0 for the search below.
                        selection = new SelectionCells(0, 0);
                    }

                    String text = child.toString();
                    int start = 0;

                    // Splits on spaces by hand: each space closes a reference, and the last
                    // character closes the final one. For "A1 B2:C3", pos 2 parses "A1" and sets
                    // start to 3, then pos 7 parses "B2:C3". An empty text adds no range; a
                    // trailing or doubled space hands parse an empty string.
                    for (int pos = 0; pos < text.length(); ++pos)
                    {
                        if (text.charAt(pos) == 32)
                        {
                            range = CellRange3.parse(text.substring(start, pos));
                            start = pos + 1;
                            ranges.add(BoundsClamp.clampBounds(range));
                        }

                        if (pos == text.length() - 1)
                        {
                            range = CellRange3.parse(text.substring(start, pos + 1));
                            ranges.add(BoundsClamp.clampBounds(range));
                        }
                    }

                    selection.setMode(pane);
                    int count = ranges.size();

                    // Takes the first range that holds the active cell; if none does, activeIndex
                    // stays 0.
                    for (int index = 0; index < count; ++index)
                    {
                        CellRange3 candidate = ranges.get(index);
                        if (candidate.containsCell(activeRow, col))
                        {
                            activeIndex = index;
                            break;
                        }
                    }

                    selection.setRanges(ranges);
                    selection.setActiveRangeIndex((short) activeIndex);
                    selection.setActiveRow(activeRow);
                    selection.setActiveColumn(col);
                    SelectionHandle2 view = SelectionHandle2.fromRecord(selection);
                    sheet.setSelectionState(view);
                    return;
                }
            }

        }
    }
}
