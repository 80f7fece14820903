package unnamed;

public final class TextRun8 extends TextRun7
{
    private TextNode2 source;

    public TextRun8(TextNode2 source)
    {
        this.source = source;
    }

    @Override
    public final boolean isLineBreak()
    {
        boolean outerObj;
        TextNode2 tempSource = this.source;

        outerObj = this.source.isDeletedText();

        return outerObj;
    }

    /**
     * Reads through to the source on every call; nothing is cached, so source edits show up at
     * once.
     */
    @Override
    public final String getText()
    {
        String outerObj;
        TextNode2 tempSource = this.source;

        outerObj = this.source.getText();

        return outerObj;
    }

}
