/*
 * Read-only view of a section-properties element. Each getter looks up one named child and wraps
 * it in the matching value type, or returns null when the lookup yields null. Nothing is cached,
 * so every call builds a new wrapper from the element's current children.
 */
package unnamed;

public class SectionProperties5 extends XmlBinding {

    /**
     * Only the element is kept; document is left null.
     */
    public SectionProperties5(org.dom4j.Element node) {
        this.node = node;
        document = null;
    }

    private static final String[] childNames = {"sectPr",};

    public final TextDirection3 getTextDirection() {
        final org.dom4j.Element n = getChildNode("textDirection");
        return (n != null) ? new TextDirection3(n) : null;
    }

    public final OnOffValue getBidi() {
        final org.dom4j.Element n = getChildNode("bidi");
        return (n != null) ? new OnOffValue(n) : null;
    }

    public final DocGrid getDocGrid() {
        final org.dom4j.Element n = getChildNode("docGrid");
        return (n != null) ? new DocGrid(n) : null;
    }

    public final SectionType getSectionType() {
        final org.dom4j.Element n = getChildNode("type");
        return (n != null) ? new SectionType(n) : null;
    }

    /**
     * Page size and margins come from pgSz and pgMar; each call returns a new wrapper, so compare
     * values, not references.
     */
    public final PageSize2 getPageSize() {
        final org.dom4j.Element n = getChildNode("pgSz");
        return (n != null) ? new PageSize2(n) : null;
    }

    public final PageMargins2 getPageMargins() {
        final org.dom4j.Element n = getChildNode("pgMar");
        return (n != null) ? new PageMargins2(n) : null;
    }

    public final Columns2 getColumns() {
        final org.dom4j.Element n = getChildNode("cols");
        return (n != null) ? new Columns2(n) : null;
    }

    /**
     * titlePg is read as an on/off flag like bidi and rtlGutter, so all three come back as
     * OnOffValue.
     */
    public final OnOffValue getTitlePage() {
        final org.dom4j.Element n = getChildNode("titlePg");
        return (n != null) ? new OnOffValue(n) : null;
    }

    public final PageNumberType getPageNumberType() {
        final org.dom4j.Element n = getChildNode("pgNumType");
        return (n != null) ? new PageNumberType(n) : null;
    }

    public final OnOffValue getRtlGutter() {
        final org.dom4j.Element n = getChildNode("rtlGutter");
        return (n != null) ? new OnOffValue(n) : null;
    }

    public final PaperSource getPaperSource() {
        final org.dom4j.Element n = getChildNode("paperSrc");
        return (n != null) ? new PaperSource(n) : null;
    }

    public final PageBorders getPageBorders() {
        final org.dom4j.Element n = getChildNode("pgBorders");
        return (n != null) ? new PageBorders(n) : null;
    }

    public final LineNumbering getLineNumbering() {
        final org.dom4j.Element n = getChildNode("lnNumType");
        return (n != null) ? new LineNumbering(n) : null;
    }

    /**
     * vAlign is wrapped as VerticalAlign, a different type from the run-level RunVerticalAlign.
     */
    public final VerticalAlign getVerticalAlignment() {
        final org.dom4j.Element n = getChildNode("vAlign");
        return (n != null) ? new VerticalAlign(n) : null;
    }


    /**
     * Class handle in the same form the root classes pass to XmlObjectFactory.register; this class
     * registers nothing itself.
     */
    public static final Class<?> elementClass = SectionProperties5.class;
}
