package unnamed;

/**
 * Factory producing adapter instances derived from GraphicElement
 * values. The factory centralises creation of small adapter types
 * that bridge low level graphic data elements to higher level
 * interfaces used in this package.
 */
public final class ElementFactory {

    /**
     *  Create an adapter for the picture data contained
     *  within the supplied GraphicElement.
     */
    public static SectionProperties2 createPrimary(GraphicElement graph, Part prt) {
        // Navigate: graph -> graphicData -> pic -> obtain adapter.
        // Null checks are performed because the nested
        // elements may be absent.
        ElementAImpl gda = null;
        // graph must not be null. Only the nested graphicData and its child are checked.
        GraphicDataElement gadt = graph.getGraphicData();
        if (gadt != null) {
            PartA pic = gadt.getPic();
            if (pic != null) {
                gda = new ElementAImpl(pic, prt);
            }
        }
        // The result is null, not an empty adapter, when either nested level is absent, so callers
        // must handle null.
        return gda;
    }

    /**
     *  Create an adapter for the diagram relationship ids referenced by
     *  the supplied GraphicElement.
     */
    public static ParagraphFormat createSecondary(GraphicElement graph, Part prt) {
        // Navigate: graph -> graphicData -> relationship ids -> obtain adapter.
        DiagramPartsResolver gda = null;
        // The relationship ids element is reached the same way. A missing graphicData or relIds
        // gives null.
        GraphicDataElement gadt = graph.getGraphicData();
        if (gadt != null) {
            DiagramRelIdsElement pic = gadt.getRelIds();
            if (pic != null) {
                gda = new DiagramPartsResolver(pic, prt);
            }
        }
        return gda;
    }

    /**
     *  Create an adapter for the chart data referenced by
     *  the supplied GraphicElement.
     */
    public static ImageHolder createTertiary(GraphicElement graph, Part prt) {
        // Navigate: graph -> graphicData -> chart -> obtain adapter.
        ChartDataResolver gda = null;
        GraphicDataElement gadt = graph.getGraphicData();
        if (gadt != null) {
            PartC pic = gadt.getChart();
            if (pic != null) {
                gda = new ChartDataResolver(pic, prt);
            }
        }
        return gda;
    }
}
