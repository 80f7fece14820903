/*
 * Formats a section's page count into result from an Integer array holding the count and a total.
 * The first switch picks the style: '#' uses extractQuoted, '*' uses extractPlain, and any other
 * switch uses NumberFormats with 0. The total is passed to NumberFormats only when there is no
 * format value.
 */
package unnamed;

public final class SectionPagesField extends FieldBase
{
    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        super.apply(range, source, argument);

        // argument must be an Integer[] whose first element is non-null and which has at least two
        // elements.
        Integer args[] = (Integer[])argument;
        int numberOfPages = args[0].intValue();
        // A null second element counts as a total of 0.
        int totalPages = args[1] == null? 0 : (args[1]).intValue();

        FieldCodeParser parser = createParser();
        // result is rebuilt only when the parser reports state 0.
        if (parser.getState() == 0)
        {
            result = new StringBuffer();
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
                NumberFormats.format(numberOfPages, totalPages, result);
            }
        }
    }

    public SectionPagesField()
    {
    }
}
