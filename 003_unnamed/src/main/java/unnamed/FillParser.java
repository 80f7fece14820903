package unnamed;

/**
 * handles the cell fills
 */
public final class FillParser extends NoOpElementHandler {
    private Workbook2 book;
    private FillRecordParser fillRecordParser;
    private ContextRegistry flagBuilder;

    public FillParser(Workbook2 book, ContextRegistry builder) {
        this.book = book;
        this.fillRecordParser = new FillRecordParser();
        this.flagBuilder = builder;
    }

    public final ElementListener onChild(int i) {
        ElementListener el = null;

        switch (i) {
            case 5148:
                el = TreeBuilder.create(this.fillRecordParser);
                break;
            // The null fill keeps the fill count in step with fill elements. The children of a
            // gradient are not parsed, because el stays null.
            case 5149:
                // a gradient fill is registered as an empty fill
                flagBuilder.addFillStyle((Color3) null);
                break;
            default:
                el = null;
        }

        return el;
    }

    /**
     * Each pattern record builds a new Color3 and registers it once, after all three children are
     * read.
     */
    private final class FillRecordParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {
            Color3 fill = new Color3();
            XmlNode n = atts.getChild(5152);

            if (n != null) {
                short s = FillPatternParser.parseFillPattern(n.toString());
                fill.setPattern(s);
            } else {
                // A missing pattern is stored as the code for "none".
                fill.setPattern(FillPatternParser.parseFillPattern("none"));
            }

            //fgcolor
            n = atts.getChild(5150);
            if (n != null) {
                // The default passed to readColor is the same one used when the child is absent:
                // 64 for the foreground and 65 for the background.
                int j = ColorCodes.readColor(n, 64);
                fill.setForegroundColor(j);
            } else {
                fill.setForegroundColor(64);
            }

            //bgcolor
            n = atts.getChild(5151);
            if (n != null) {
                int j = ColorCodes.readColor(n, 65);
                fill.setBackgroundColor(j);
            } else {
                fill.setBackgroundColor(65);
            }

            flagBuilder.addFillStyle(fill);
        }
    }
}
