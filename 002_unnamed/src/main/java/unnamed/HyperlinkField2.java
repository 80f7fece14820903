/*
 * Parses a hyperlink field's instruction into an address, an in-document anchor and a link kind.
 * apply reads the field's characters and configures a FieldCodeParser. It takes the first argument
 * as the address, splits off any '#' part as the anchor, and lets an 'l' switch override that
 * anchor. getType folds the kind and the presence of an address and anchor into a small code; the
 * other getters read parser state or document text, so they rely on apply having run.
 */
package unnamed;

public final class HyperlinkField2 extends FieldBase
{
    protected int kind = 1;
    protected String address = null;

    protected String anchor = null;

    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        super.apply(range, source, argument);

        // Reset so that values from an earlier apply do not carry over.
        anchor = address = null;

        char[] chars = readRangeChars();

        instructionParser = new FieldCodeParser();
        instructionParser.setCharFlag('l', true);
        instructionParser.unsetCharFlag('m');
        instructionParser.unsetCharFlag('n');
        instructionParser.setCharFlag('o', true);
        instructionParser.setCharFlag('t', true);
        instructionParser.parseInstruction(chars, chars.length);

        FieldSpan field  = instructionParser.getSpan(0);

        if (field != null)
            address = field.text;

        if (address != null)
        {
            int pos;
            // The anchor keeps the '#' itself: "a.htm#top" gives anchor "#top" and address
            // "a.htm".
            if ((pos = address.indexOf('#')) != -1)
            {
                anchor = address.substring(pos);
                address = address.substring(0, pos);
            }
        }

        StringBuffer buffer = new StringBuffer();
        // An 'l' switch value replaces any anchor split from the address.
        if (instructionParser.appendMappedChar('l', buffer))
        {
            anchor = buffer.toString();
        }

        // Any exception from the type lookup, including one for a null address, falls back to kind
        // 1, the initial value.
        try
        {
            kind = HyperlinkTypes.getLinkType(address);
        }
        catch (Exception e)
        {
            kind = 1;
        }
    }

    public final String getText()
    {
        StringBuffer buffer = new StringBuffer();
        // Returns the 'l' switch value, or null when that switch is absent.
        return instructionParser.appendMappedChar('l', buffer)? buffer.toString() : null;
    }

    public final String getResultText()
    {
        // The result text lies between the separator mark and the field end, and the +1 skips the
        // separator character itself. With no separator there is no result.
        Span resultRange = range.separate == null? null : new Span(range.separate.getOffset() + 1, range.end.getOffset());
        if (resultRange == null)
            return null;
        char[] chars = new char[resultRange.end-resultRange.start];
        int result = source.readChars(resultRange.start, resultRange.end, chars, 0);
        // A read of zero characters yields null rather than an empty string.
        return result > 0? new String(chars, 0, result) : null;
    }

    public final String getSubjectArgument()
    {
        String value = null;
        // The search starts at index 7, and a match needs at least one character after the
        // 9-character "?subject=". For example, "mailto:a@b?subject=Hi" finds it at 10 and returns
        // substring(19), "Hi".
        int index = address == null? -1 : address.indexOf("?subject=", 7);
        if (index >= 7 && index + 9 < address.length())
        {
            value = address.substring(index + 9);
        }
        return value;
    }

    public final String getAddress()
    {
        return address;
    }

    public final int getType()
    {
        int result;

        // Kind 2 maps to 1 and kind 3 to 3. Any other kind gives 0, or 2 when there is an anchor
        // but no address.
        switch (kind)
        {
        case 2:
            result = 1;
            break;
        case 3:
            result = 3;
            break;
        default:
            result = 0;
            if (address == null)
            {
                if(anchor != null)
                    result = 2;
                else
                    result = 0;
            }
            break;
        }

        return result;
    }
}
