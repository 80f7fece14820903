/*
 * Writes a sheet's single sheetView inside sheetViews: window flags, zoom, an optional pane for
 * frozen or split panes, and the current selection. writeSheetView drives the output and calls
 * writeSelection only when the sheet has a selection state. getPaneName turns the numeric pane
 * codes used by both methods into pane names.
 */
package unnamed;

public final class SheetViewsWriter
{
    /**
     * The active cell comes from the selFrame argument, while the ranges and pane mode come from a
     * fresh getSelectionState call on the sheet.
     */
    private static void writeSelection(XmlVisitor xmlWriter, SelectionHandle2 selFrame, Sheet sheet)
    {
        xmlWriter.startElement("selection");
        SelectionHandle2 selFrm = sheet.getSelectionState();
        SelectionCells selCells;
        String fmtSelCells;
        int column;
        int row;
        if(sheet.hasFreezePane())
        {
            String tmpSelPane;
            // With an active freeze, the pane follows the freeze position: no frozen columns gives
            // bottomLeft, no frozen rows gives topRight, and both gives bottomRight. Otherwise the
            // selection mode names the pane, and topLeft is not written.
            if(sheet.hasActiveFreeze())
            {
                int freezeCol = sheet.getFreezeX();
                int freezeRow = sheet.getFreezeY();
                if(freezeCol == 0)
                    xmlWriter.writeAttribute("pane", "bottomLeft");
                else
                if(freezeRow == 0)
                    xmlWriter.writeAttribute("pane", "topRight");
                else
                    xmlWriter.writeAttribute("pane", "bottomRight");
            } else
            if(!(tmpSelPane = getPaneName(selFrm.getMode())).equals("topLeft"))
                xmlWriter.writeAttribute("pane", tmpSelPane);
        }
        column = selFrame.getColumn();
        row = selFrame.getRow();
        selCells = selFrm.toRecord();
        fmtSelCells = "";
        int nSelCells = selCells.getRangeCount();
        CellRange3 tmpRange = new CellRange3(0, 0, 0, 0);
        // Builds a space-separated sqref of 1-based addresses, writing a range whose first and
        // last cells match as one cell. For example, columns 0..1 and rows 0..2 give A1:B3, and a
        // lone cell at column 2, row 4 gives C5.
        for(int i = 0; i < nSelCells; i++)
        {
            if(i != 0)
                fmtSelCells = fmtSelCells + " ";
            tmpRange = new CellRange3(0, 0, 0, 0);
            selCells.getRange(i, tmpRange);
            int firstColumn = tmpRange.getFirstColumn();
            int firstRow = tmpRange.getFirstRow();
            int lastColumn = tmpRange.getLastColumn();
            int lastRow = tmpRange.getLastRow();
            String firstCell = CellAddress2.columnLetters(firstColumn) + HexUtil.toString(firstRow + 1);
            String lastCell = CellAddress2.columnLetters(lastColumn) + HexUtil.toString(lastRow + 1);
            fmtSelCells = fmtSelCells + firstCell;
            if(!firstCell.equals(lastCell))
                fmtSelCells = fmtSelCells + ":" + lastCell;
        }

        xmlWriter.writeAttribute("activeCell", CellAddress2.columnLetters(column) + HexUtil.toString(row + 1));
        // sqref is written only when there are ranges. activeCellId, the last range's position, is
        // written only for two or more ranges.
        if(nSelCells != 0)
        {
            if(nSelCells != 1)
                xmlWriter.writeIntAttribute("activeCellId", nSelCells - 1);
            xmlWriter.writeAttribute("sqref", fmtSelCells);
        }
        xmlWriter.endElement("selection");
    }

    public static void writeSheetView(XmlVisitor xmlWriter, Sheet sheet)
    {
        xmlWriter.startElement("sheetViews");
        xmlWriter.startElement("sheetView");
        ViewFlags wndFlags = sheet.getWorkbook().getMetaData();
        // windowProtection is written only when the tab index is non-zero and the hidden flag is
        // set.
        if(wndFlags.tabIndex != 0 && wndFlags.hidden)
            xmlWriter.writeBooleanAttribute("windowProtection", true);
        if(sheet.isSelected())
            xmlWriter.writeBooleanAttribute("tabSelected", true);
        xmlWriter.writeIntAttribute("workbookViewId", 0);
        int column = sheet.getLeftColumn();
        int row = sheet.getTopRow();
        String viewScope = CellAddress2.columnLetters(column) + HexUtil.toString(row + 1);
        // Column 0 and row 0 form A1, so topLeftCell is left out when the view starts at the first
        // cell.
        if(!viewScope.equals("A1"))
            xmlWriter.writeAttribute("topLeftCell", viewScope);
        // Each of these boolean attributes is written only as false, when its sheet method returns
        // false; a true result leaves the attribute out. colorId is written unless the offset is
        // 64.
        if(!sheet.isFrozenPaneActive())
            xmlWriter.writeBooleanAttribute("showGridLines", false);
        if(!sheet.isSplitPaneActive())
            xmlWriter.writeBooleanAttribute("showRowColHeaders", false);
        if(!sheet.isSplitVisible())
            xmlWriter.writeBooleanAttribute("defaultGridColor", false);
        int offset = sheet.getSplitOffset();
        if(offset != 64)
            xmlWriter.writeIntAttribute("colorId", offset);
        if(!sheet.isWindowSplit())
            xmlWriter.writeBooleanAttribute("showOutlineSymbols", false);
        if(!sheet.isPaneLocked())
            xmlWriter.writeBooleanAttribute("showZeros", false);
        // Zoom is the ratio of the two page flags times 100, truncated to an int; for example, 3
        // and 4 give 75. A zoom of exactly 100 is not written.
        int scale = (int)(((float)sheet.getPageFlagE() / sheet.getPageFlagF()) * 100F);
        if(scale != 100)
            xmlWriter.writeIntAttribute("zoomScale", scale);
        if(sheet.hasFreezePane())
        {
            xmlWriter.startElement("pane");
            int freezeX = sheet.getFreezeX();
            int freezeY = sheet.getFreezeY();
            int freezeRow = sheet.getFreezeBottom();
            int freezeCol = sheet.getFreezeRight();
            // Split sizes of 0 are left out. The pane's topLeftCell is built from the freeze
            // bottom row and right column, with the row made 1-based.
            if(freezeX != 0)
                xmlWriter.writeIntAttribute("xSplit", freezeX);
            if(freezeY != 0)
                xmlWriter.writeIntAttribute("ySplit", freezeY);
            xmlWriter.writeAttribute("topLeftCell", CellAddress2.columnLetters(freezeCol) + HexUtil.toString(freezeRow + 1));
            if(sheet.hasActiveFreeze())
                xmlWriter.writeAttribute("state", "frozen");
            xmlWriter.writeAttribute("activePane", getPaneName(sheet.getFreezeType()));
            xmlWriter.endElement("pane");
        }
        SelectionHandle2 selFrame = sheet.getSelectionState();
        if(selFrame != null)
            writeSelection(xmlWriter, selFrame, sheet);
        xmlWriter.endElement("sheetView");
        xmlWriter.endElement("sheetViews");
    }

    /**
     * Maps pane codes 0..3 to bottomRight, topRight, bottomLeft and topLeft; any other code
     * returns an empty string.
     */
    private static String getPaneName(int type)
    {
        String name = "";
        switch(type)
        {
        case 0:
            name = "bottomRight";
            break;

        case 1:
            name = "topRight";
            break;

        case 2:
            name = "bottomLeft";
            break;

        case 3:
            name = "topLeft";
            break;
        }
        return name;
    }
}
