/*
 * Routes row elements to a RowReader and later writes the collected formulas to a sheet. The
 * constructor chains one FormulaHandler into a CellValueHandler and that into the RowReader.
 * formulaTable is therefore shared with the cell handler, and writeTo applies its shared, array
 * and normal formulas to whatever sheet it is given.
 */
package unnamed;

public final class RowDataHandler implements ElementListener
{
    private CellValueHandler formulaRowHandler;
    private RowReader cellHandler;
    private FormulaHandler formulaTable = new FormulaHandler();

    public RowDataHandler(TiledImageLoader loader)
    {
        formulaRowHandler = new CellValueHandler(loader, formulaTable);
        cellHandler = new RowReader(loader, formulaRowHandler);
    }

    public final void onElement(int element, XmlNode node)
    {
    }

    public final int getRowCount()
    {
        // The count comes from the CellValueHandler's getMaxStringIndex, not from a row tally kept
        // here.
        return formulaRowHandler.getMaxStringIndex();
    }

    public final void onText(String text)
    {
    }

    public final void writeTo(Sheet sheet)
    {
        formulaTable.applySharedFormulas(sheet);
        formulaTable.applyArrayFormulas(sheet);
        formulaTable.applyNormalFormulas(sheet);
    }

    public final void onEnd(int element)
    {
    }

    public final ElementListener onChild(int element)
    {
        ElementListener rv = null;

        switch(element)
        {
            case 0x12c2:
                // Once the reader's current row passes 65534, further row children get null, just
                // as unknown IDs do.
                if (cellHandler.getRow() <= 65534)
                {
                    rv = cellHandler;
                }

                break;
        }

        return rv;
    }
}
