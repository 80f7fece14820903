/*
 * Records which border, fill and font each cell format element uses. onElement clears three flags,
 * and onChild sets one of them and routes a border, fill or font child to its parser. onEnd turns
 * each flag into the last index registered in the ContextRegistry, or -1 if the flag is unset, and
 * adds the resulting PositionInfo2. The parsers belong to this instance, and the fill parser is
 * built in dxf mode.
 */
package unnamed;

/**
 * handles cell xf records.
 */
public final class CellFormatParser extends NoOpElementHandler {
    private ContextRegistry flagBuilder;
    private BorderParser borderParser;
    private FillParser fillParser;
    private FontParser fontParser;

    /**
     * Cleared at the start of each element, so a child of one format never marks the next one.
     */
    private boolean hasFirstRange;
    private boolean hasSecondRange;
    private boolean hasThirdRange;

    public CellFormatParser(Workbook2 book, ContextRegistry builder) {
        this.flagBuilder = builder;
        // In dxf mode a fill without a pattern is stored as solid.
        this.fillParser = new FillParser(book, builder, true);
        this.borderParser = new BorderParser(book, builder);
        this.fontParser = new FontParser(book);
    }

    public final void onElement(int i, XmlNode atts) {
        hasFirstRange = false;
        hasSecondRange = false;
        hasThirdRange = false;
    }

    /**
     * -1 means the format has no such child. Otherwise the index is that of the last border, fill
     * or font registered. For example, after the third border, paragraphStyleCount() is 3 and the index
     * is 2.
     */
    public final void onEnd(int i) {
        PositionInfo2 flags = new PositionInfo2();

        if (!hasFirstRange) {
            flags.setHeight(-1);
        } else {
            flags.setHeight(flagBuilder.paragraphStyleCount() - 1);
        }
        if (!hasSecondRange) {
            flags.setWidth(-1);
        } else {
            flags.setWidth(flagBuilder.fillStyleCount() - 1);
        }
        if (!hasThirdRange) {
            flags.setDepth(-1);
        } else {
            flags.setDepth(flagBuilder.chartNodeCount() - 1);
        }

        flagBuilder.addPosition(flags);
    }

    public final ElementListener onChild(int i) {
        ElementListener el = null;
        ChartNode style;

        switch (i) {
            case 5147:
                hasSecondRange = true;
                el = fillParser;
                break;

            case 5141:
                hasFirstRange = true;
                el = borderParser;
                break;

            case 5146:
                hasThirdRange = true;
                // The font node is registered before it is parsed, so chartNodeCount() - 1 already
                // points at it in onEnd. FontParser, built here without a builder, fills this node
                // in place.
                style = new ChartNode();
                flagBuilder.addChartNode(style);
                fontParser.setFont(style);
                el = TreeBuilder.create(fontParser);
                break;

            default:
        }
        return el;
    }
}
