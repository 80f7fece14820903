/*
 * Reads a run element, giving access to its rsid attributes and its rPr child. It also registers
 * the classes for the run's children, such as text, tabs, breaks, drawings, pictures, objects and
 * field parts. Besides its own node it keeps two helpers, a SectionPart and an EmptyPart, which
 * must point at the same element; both constructors set them up, and bind rebinds all three
 * together. Reading PictObject.type and RPrBase.type in the static block initializes those classes
 * too, so their child registrations happen as a side effect.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Run concept
 * <p>
 * This element specifies a run of content in the document. A run is a region of text with a common set of properties.
 */
public final class Run2 extends XmlBinding {
    private static final String[] names = new String[]{
        "r"
    };
    public static final Class<?> type = Run2.class;
    private SectionPart rsids;
    private EmptyPart rPrHolder;

    static {
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-t", TextNode2.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-tab", RunElement.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-drawing", Drawing.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-lastRenderedPageBreak", RunElement.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-rPr", RPrBase.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-pict", PictObject.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-br", Break.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-object", OleObject.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-fldChar", BreakSource.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-instrText", TextNode2.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-delText", TextNode2.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r-tab", RunElement.elementClass);
    }

    /**
     * An instance made this way has a null node. Call bind before any getter, because the rsid
     * getters dereference node directly and would throw NullPointerException.
     */
    public Run2() {
        this.document = null;
        this.node = null;
        this.rsids = new SectionPart();
        this.rPrHolder = new EmptyPart();
    }

    public Run2(Element element) {
        this.document = null;
        this.node = element;
        this.rsids = new SectionPart(element);
        this.rPrHolder = new EmptyPart(element);
    }

    /**
     * Rebinds both helpers along with the node, so getRPr, which reads through rPrHolder, sees the
     * same element as the rsid getters.
     */
    @Override
    public final void bind(Element element) {
        super.bind(element);
        this.rsids.bind(element);
        this.rPrHolder.bind(element);
    }

    /**
     * dom4j's attribute lookup returns null when rsidR is absent, so this returns null; otherwise
     * each call wraps the attribute in a new HexValue2.
     */
    public final HexValue2 getRsidR() {
        Element node = this.node;
        Attribute attribute = this.node.attribute("rsidR");
        return (attribute != null) ? new HexValue2(attribute) : null;
    }

    public final HexValue2 getRsidDel() {
        Element node = this.node;
        Attribute attribute = this.node.attribute("rsidDel");
        return (attribute != null) ? new HexValue2(attribute) : null;
    }

    public final HexValue2 getRsidRPr() {
        Element node = this.node;
        Attribute attribute = this.node.attribute("rsidRPr");
        return (attribute != null) ? new HexValue2(attribute) : null;
    }

    /**
     * Looks the child up through rPrHolder rather than this. It builds a fresh RPrBase on each
     * call, or returns null when there is no rPr child.
     */
    public final RPrBase getRPr() {
        EmptyPart rPrHolder1 = this.rPrHolder;
        Element childRElement = rPrHolder1.getChildNode("rPr");
        return (childRElement != null) ? new RPrBase(childRElement) : null;
    }
}
