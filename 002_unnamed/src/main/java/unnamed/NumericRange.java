/*
 * Reads a Column2 as a ValueRange2 whose minimum is the column's space and whose maximum is its
 * width, each unwrapped to a Long on every call.
 */
package unnamed;

public final class NumericRange extends ValueRange2
{

    private Column2 source = null;

    NumericRange(Column2 source)
    {
        this.source = source;
    }

    @Override
    public final Long getMinValue()
    {
        Long outerObj;
        Column2 tempSource = this.source;

        LongMeasure tempValue = this.source.getSpace();
        // Absent space gives null, not zero.
        outerObj = tempValue != null ? tempValue.getLongValue() : null;

        return outerObj;
    }

    @Override
    public final Long getMaxValue()
    {
        Long outerObj;
        Column2 tempSource = this.source;

        LongMeasure tempValue = this.source.getWidth();
        outerObj = tempValue != null ? tempValue.getLongValue() : null;

        return outerObj;
    }

}
