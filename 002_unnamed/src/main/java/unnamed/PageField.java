/*
 * Formats the current page number into result from an Integer array holding the current page and
 * the total. The first switch picks the style as in the other page fields. The total reaches
 * NumberFormats only when there is no format value; the '#', '*' and other switch paths use the
 * current page alone.
 */
package unnamed;

public final class PageField extends FieldBase
{
    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        super.apply(range, source, argument);

        // argument must be an Integer[] whose first element is non-null and which has at least two
        // elements.
        Integer args[] = (Integer[])argument;
        int current = args[0].intValue();
        // A null second element counts as a total of 0.
        int total = args[1] != null? args[1].intValue() : 0;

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
                    extractQuoted(current, format, result);
                }
                else if (formatChars[0] == '*')
                {
                    extractPlain(current, format, result);
                }
                else
                {
                    NumberFormats.format(current, 0, result);
                }

            }
            else
            {
                NumberFormats.format(current, total, result);
            }
        }
    }

    public PageField()
    {
    }
}
