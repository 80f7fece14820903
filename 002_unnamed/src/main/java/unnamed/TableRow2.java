/*
 * Collects the cells of one table row and, once the row end is known, derives the layout of each
 * cell from the attributes of the row-end paragraph. Cells are added in order with addCell. rowEnd
 * and the cellEnd of every cell must be set before computeLayout runs; it then fills each cell's
 * index, border, spans, width, ranges and properties, and finally the row width.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 行定义
 */
public final class TableRow2
{
    PropertyBuilder rowProps;
    int width;
    ParagraphCollection.ParagraphCursor rowEnd;
    TableDefinition rowSet;
    int gridBefore;
    int gridAfter;
    ArrayList<TableCell5> cells;
    SpanTableBuilder table;
    int startColumn;
    ParagraphCollection.ParagraphCursor rowStart;

    TableRow2(SpanTableBuilder table, ParagraphCollection.ParagraphCursor rowStart, int startCol)
    {
        cells = new ArrayList<TableCell5>(32);
        this.table = table;
        this.startColumn = startCol;
        this.rowStart = rowStart;
    }

    /**
     * 拆分范围
     * @param ranges 范围集
     * @param index 范围索引
     * @return 返回准确的集合
     */
    private static SpacingRule[] filterRanges(SpacingRule[] ranges, int index)
    {
        // Returns null for null input; otherwise it keeps the rules whose half-open start..end
        // span contains index.
        SpacingRule[] spacingRules =  null;
        if (ranges != null)
        {
            ArrayList<SpacingRule> matches = new ArrayList<SpacingRule>();
            int length = ranges.length;
            for (int k = 0; k < length; k++)
            {
                SpacingRule rule = ranges[k];
                if ((index >= rule.getStart()) && (index < rule.getEnd()))
                {
                    matches.add(rule);
                }
            }
            spacingRules = matches.toArray(new SpacingRule[length]);
        }
        return spacingRules;
    }

    final void addCell(TableCell5 cell)
    {
        cells.add(cell);
    }

    public final void computeLayout()
    {
        // The table definition, the cell locations and the spacing rules all come from the
        // attributes of the row-end paragraph, so rowEnd must already be set.
        PropertySet2 props = rowEnd.getAttrs();
        TableDefinition tdefinition = (TableDefinition) props.getProperty(0x10a);
        CellLocation cellLocations[] = (CellLocation[]) props.getProperty(0x10f);
        SpacingRule spacingRules[] = (SpacingRule[]) props.getProperty(0x104);
        rowSet = tdefinition;
        int cellCount = cells.size();
        for (int index = 0; index < cellCount; index++)
        {
            TableCell5 cell = cells.get(index);
            cell.index = index;
            cell.border = tdefinition.getCell(index); // TableCell4
            if (cellLocations != null)
            {
                ArrayList<CellLocation> spans;
                if (cellLocations == null)
                {
                    spans = null;
                }
                else
                {
                    spans = new ArrayList<CellLocation>();
                    for (int k = 0; k < cellLocations.length; k++)
                    {
                        CellLocation val = cellLocations[k];
                        // A location applies to cell index when index lies between getRow()
                        // inclusive and getColumn() exclusive.
                        if ((index >= val.getRow()) && (index < val.getColumn()))
                        {
                            spans.add(val);
                        }
                    }
                }
                cell.spans = spans;
            }
            // Width is the gap between this cell's center value and the next one, times 20:
            // centers 0 and 72 give 1440, which cellStyle prints as 72.0pt. The definition
            // therefore needs cellCount + 1 centers.
            cell.width = (int) ((tdefinition.getCenter(index + 1) - tdefinition.getCenter(index)) * 20F);
            cell.cellRanges = filterRanges(spacingRules, index);
            // This line reads cellEnd, so the end cursor of each cell must be set before
            // computeLayout runs.
            cell.cellProps = new PropertyBuilder(cell.cellEnd.getAttrs());
        }

        // The row width spans from the first center to the last one, in the same twentieths.
        width = (int) ((tdefinition.getCenter(cellCount) - tdefinition.getCenter(0)) * 20F);
        rowProps = new PropertyBuilder(rowEnd.getAttrs());
    }
}
