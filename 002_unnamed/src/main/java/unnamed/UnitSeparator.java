/*
 * Stands in for a soft hyphen element, giving the U+001F unit separator as its text.
 */
package unnamed;

public final class UnitSeparator extends TextRun7
{
    @Override
    public final String getText()
    {
        return "\u001f";
    }

}
