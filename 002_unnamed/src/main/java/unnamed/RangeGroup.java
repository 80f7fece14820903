/*
 * Maps a Columns2 onto a FilterDefinition: two on/off flags become Booleans, the count and space
 * become Longs, and each listed column becomes a NumericRange. Every getter reads the source
 * afresh and returns null when the value is absent.
 */
package unnamed;

import java.util.List;

public final class RangeGroup extends FilterDefinition
{
    private Columns2 source = null;

    RangeGroup(Columns2 source)
    {
        this.source = source;
    }

    @Override
    public final Boolean isApplied()
    {
        OnOffFlag value = this.source.getEqualWidth();
        return value != null ? value.getBooleanValue() : null;
    }

    @Override
    public final Boolean isInverted()
    {
        OnOffFlag value = this.source.getSep();
        return value != null ? value.getBooleanValue() : null;
    }

    @Override
    public final Long getFirstColumn()
    {
        RawElement value = this.source.getNum();
        return value != null ? value.getLongValue() : null;
    }

    @Override
    public final Long getLastColumn()
    {
        LongMeasure value = this.source.getSpace();
        return value != null ? value.getLongValue() : null;
    }

    @Override
    public final ValueRange2[] getRanges()
    {
        ValueRange2[] outerObj = null;

        List<Column2> tempItems = source.getCols();
        // Both a null and an empty column list yield null, never a zero-length array, so callers
        // must null-check.
        if (tempItems != null && tempItems.size() != 0)
        {
            // Example: three columns give a fresh array of three NumericRange objects in list
            // order; a new array is built on each call.
            ValueRange2[] tempResults = new ValueRange2[tempItems.size()];
            for (int tempIndex = 0; tempIndex < tempItems.size(); tempIndex++)
            {
                Column2 tempSettings = tempItems.get(tempIndex);
                ValueRange2 tempResult = new NumericRange(tempSettings);
                tempResults[tempIndex] = tempResult;
            }
            outerObj = tempResults;
        }
        return outerObj;
    }

}
