package unnamed;

/**
 * handles the cell fills
 */
public final class FillParser extends NoOpElementHandler {
    private Workbook2 book;
    private FillRecordParser fillRecordParser;
    private ContextRegistry flagBuilder;
    private boolean dxf;

    /** dxf: the fills of conditional formats' styles, whose pattern, when left out, is solid. */
    public FillParser(Workbook2 book, ContextRegistry builder, boolean dxf) {
        this.book = book;
        this.fillRecordParser = new FillRecordParser();
        this.flagBuilder = builder;
        this.dxf = dxf;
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
                // A missing pattern is stored as the code for "none", in a dxf as solid (Excel and
                // LibreOffice write a conditional format's solid fill so, its colour in bgColor).
                fill.setPattern(dxf ? 1 : FillPatternParser.parseFillPattern("none"));
            }

            //fgcolor
            n = atts.getChild(5150);
            if (n != null) {
                // The default passed to readColor is the same one used when the child is absent:
                // 64 for the foreground and 65 for the background.
                int j = ColorCodes.readColor(n, 64);
                // An RGB colour becomes the nearest of the workbook's palette, as the toolbar's
                // fill colours do: a cell format holds palette indexes.
                fill.setForegroundColor(PaletteMatcher.isTransparent(j) ? j : book.getViewSettings().findNearestColor(j));
            } else {
                fill.setForegroundColor(64);
            }

            //bgcolor
            n = atts.getChild(5151);
            if (n != null) {
                int j = ColorCodes.readColor(n, 65);
                fill.setBackgroundColor(PaletteMatcher.isTransparent(j) ? j : book.getViewSettings().findNearestColor(j));
            } else {
                fill.setBackgroundColor(65);
            }

            flagBuilder.addFillStyle(fill);
        }
    }
}
