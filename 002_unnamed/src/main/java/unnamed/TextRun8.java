/*
 * Wraps a TextNode2 as a text run, passing its text and deleted flag straight through with no
 * caching.
 */
package unnamed;

public final class TextRun8 extends TextRun7
{
    private TextNode2 source;

    public TextRun8(TextNode2 source)
    {
        this.source = source;
    }

    @Override
    public final boolean isDeletedText()
    {
        return this.source.isDeletedText();
    }

    @Override
    public final String getText()
    {
        return this.source.getText();
    }

}
