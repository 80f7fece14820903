/*
 * Locates the display text inside a macro-button field's code. apply reads the field characters,
 * skips leading spaces, then scans. A nested field begin mark sets the result span to the rest of
 * the field. Otherwise, the second run of spaces marks where the text begins, and the span runs to
 * the next carriage return. getResultRange returns the span only when it is non-empty.
 */
package unnamed;

public final class MacroButtonField extends FieldBase
{
    Span range3 = new Span();

    /**
     * Counts consecutive copies of wanted from index; the count is 0 when index is at the end or
     * holds a different character.
     */
    private static int countRepeated(char[] values, int index, char wanted)
    {
        int end = index;
        while (end < values.length && wanted == values[end])
            ++end;
        return end - index;
    }

    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        int spaceRuns = 0;
        super.apply(range, source, argument);

        char[] chars = readRangeChars();
        int index = countRepeated(chars, 0, ' ');
        int length = chars.length;

        // Cleared first so that a field with no display text reports no range.
        range3.start = range3.end = 0;

        while(index < length)
        {
            // field begin mark
            if(chars[index] == '\u0013')
            {
                range3.start = range.begin.getOffset() + index;
                // The span starts at the mark and covers one character fewer than the characters
                // remaining from it.
                range3.end = range3.start + (length - index - 1);
                break;
            }
            else if(chars[index] == ' ')
            {
                int count = countRepeated(chars, index, ' ');
                // On the second space run, the end is the first '\r' after the spaces, or the end
                // of the characters. For "A B C" with begin offset 100, the second run is at index
                // 3 with count 1, so start is 100+3+1+1 = 105 and end is 105+(5-4) = 106.
                if(spaceRuns != 0)
                {
                    range3.start  = range.begin.getOffset() + index + count + 1;
                    int lineEnd = chars.length;
                    for(int i = index + count; i < chars.length; ++i)
                    {
                        if(chars[i] == '\r')
                        {
                            lineEnd = i;
                            break;
                        }
                    }
                    range3.end = range3.start + (lineEnd - (index + count));
                    return;
                }
                else
                {
                    // Jumps to the last space of the run; the ++index below then moves past it.
                    index += (count - 1);
                    spaceRuns++;
                }
            }

            ++index;
        }
    }

    @Override
    public final Span getResultRange()
    {
        if(range3.end > range3.start)
        {
            return range3;
        }else
            return null;
    }
}
