/*
 * Holds a filter rule's literal values, its date filters and whether blanks are included, as
 * public final fields under the FILTERS rule type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines conditional formatting rule based on cell values
 */
public final class FilterRule extends Rule
{
    public final List<String> values;
    public final List<PeriodRule> dateFilters;
    public final boolean includeBlanks;

    public FilterRule( final short priority, final boolean includeBlanks, final List<String> values, final List<PeriodRule> dateFilters )
    {
        super( Type.FILTERS, priority );
        this.includeBlanks = includeBlanks;
        this.values = values;
        this.dateFilters = dateFilters;
    }

    /**
     * Splits the input list: null or empty strings are dropped and only set includeBlanks, so
     * ["A", "", null] gives values ["A"] with includeBlanks true; the remaining values keep their
     * order and duplicates.
     */
    public static FilterRule create( final short priority, final List<String> values, final List<PeriodRule> dateFilters )
    {
        final List<String> filteredValues = new ArrayList<String>();
        boolean hasNull = false;
        for( final String value : values )
        {
            if( value == null || value.length() == 0 )
            {
                hasNull = true;
            }
            else
            {
                filteredValues.add( value );
            }
        }

        return new FilterRule( priority, hasNull, filteredValues, dateFilters );
    }
}
