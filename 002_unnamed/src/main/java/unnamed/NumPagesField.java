/*
 * Formats the page count, passed as an Integer argument, into result. The field's first switch
 * picks the style: '#' uses extractQuoted, '*' uses extractPlain, and any other switch or an empty
 * format uses NumberFormats with 0 as its second value.
 */
package unnamed;

public final class NumPagesField extends FieldBase
{
    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        super.apply(range, source, argument);

        // argument must be an Integer: another type throws ClassCastException, and null throws
        // NullPointerException.
        int numberOfPages = ((Integer)argument).intValue();
        FieldCodeParser parser = createParser();
        // result is rebuilt only when the parser reports state 0; otherwise this method does not
        // replace it.
        if (parser.getState() == 0)
        {
            result = new StringBuffer();
            // Receives the switch character that precedes the format value.
            char[] formatChars = {0};
            String format = parser.firstCueValue(formatChars);
            if (format.length() > 0)
            {
                if (formatChars[0] == '#')
                {
                    extractQuoted(numberOfPages, format, result);
                }
                else if (formatChars[0] == '*')
                {
                    extractPlain(numberOfPages, format, result);
                }
                else
                {
                    NumberFormats.format(numberOfPages, 0, result);
                }

            }
            else
            {
                NumberFormats.format(numberOfPages, 0, result);
            }
        }
    }

    public NumPagesField()
    {
    }
}
