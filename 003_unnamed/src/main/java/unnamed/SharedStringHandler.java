/*
 * Collects the runs of one rich-text string and passes each run to a RichTextBuilder. For every
 * run, onElement drops any earlier font. The text child fills value through TextHandler, and the
 * font child builds a ChartNode through a new FontParser. onEnd registers that font with the
 * workbook's format store and calls sink.addRun with the text and font index, using -1 when no
 * font was read. setSink must be called before the first onEnd, since sink starts null.
 */
package unnamed;

final class SharedStringHandler extends NoOpElementHandler
{
    private TextHandler textHandler;
    private FontParser formulaParser;
    private ChartNode formulaTokens;
    private String value;
    private int cellIndex;
    private Workbook2 book;
    private RichTextBuilder sink;

    public SharedStringHandler(Workbook2 book)
    {
        this.book = book;
        textHandler = new TextHandler();
    }

    public final void onElement(int element, XmlNode node)
    {
        formulaTokens = null;
    }

    public final void setSink(RichTextBuilder sink)
    {
        this.sink = sink;
    }

    public final void onEnd(int element)
    {
        if (formulaTokens != null)
        {
            cellIndex = book.getFormatStore().addFont(formulaTokens);
        }
        else
        {
            cellIndex = -1;
        }

        sink.addRun(value, cellIndex);
        formulaTokens = null;
        // Both are cleared so the next run starts with no text or font; a run with no text child
        // therefore passes null to addRun.
        value = null;
    }

    public final ElementListener onChild(int element)
    {
        ElementListener rv = null;

        switch (element)
        {
            case 0x103b:
                rv = textHandler;
                break;
            case 0x122d:
                formulaParser = new FontParser(book);
                formulaTokens = new ChartNode();
                formulaParser.setFont(formulaTokens);
                rv = TreeBuilder.create(formulaParser);
                break;
        }
        return rv;
    }

    private final class TextHandler implements ElementListener
    {
        public final void onElement(int rv, XmlNode id)
        {
            value = "";
            // An empty text element still yields "" rather than null, because value is set here
            // before any onText.
            cellIndex = -1;
        }

        public final void onText(String _value)
        {
            value = StringEscaper.unescape(_value);
        }

        public final void onEnd(int rv)
        {

        }

        public final ElementListener onChild(int content)
        {
            return null;
        }
    }


}
