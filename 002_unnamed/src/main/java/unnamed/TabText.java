/*
 * Stands in for a tab element, giving a single tab character as its text.
 */
package unnamed;

public final class TabText extends TextRun7
{
    @Override
    public final String getText()
    {
        return "\t";
    }

}
