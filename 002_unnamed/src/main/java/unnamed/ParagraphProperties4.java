/*
 * Gives typed access to the child elements of a paragraph properties element. The static block
 * maps each pPr-prefixed child key to a wrapper class in XmlObjectFactory. The getters do not
 * consult that factory: each one finds the named child with getChildNode and builds the matching
 * wrapper with new, or returns null when the child is absent. Many on/off settings share
 * OnOffValue, so a non-null result only means the element is there, not that the setting is on.
 * The class is not final, and ParagraphPropertiesWithChange extends it.
 */
package unnamed;

import org.dom4j.Element;

public class ParagraphProperties4 extends XmlBinding {
    private static final String[] NAMES = {
            "pPr"
    };

    public static final Class<?> TYPE = ParagraphProperties4.class;

    /**
     * Stores the given element as the node that every getter reads from, and leaves document null.
     */
    public ParagraphProperties4(Element node) { document = null; this.node = node; }

    static {
        // Registration happens only when this class is initialized, for example by constructing an
        // instance or reading TYPE. Each key joins the parent name pPr and the child name with a
        // hyphen; for example, pPr-jc pairs with the jc child that getJc reads. A few entries read
        // a field named type or elementClass instead of TYPE.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-jc", Justification.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-ind", Indentation.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-spacing", ParagraphSpacing.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pBdr", ParagraphBorders.TYPE);
        // snapToGrid and most of the toggles that follow share OnOffValue. The class alone does
        // not tell these entries apart; only their keys differ.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-snapToGrid", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pStyle", StringValue2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-shd", Shading2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-kinsoku", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-numPr", NumPr.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textAlignment", TextAlignment.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-tabs", Tabs.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-bidi", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-contextualSpacing", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-keepLines", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-keepNext", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pageBreakBefore", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-overflowPunct", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-topLinePunct", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-widowControl", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-wordWrap", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-autoSpaceDE", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-autoSpaceDN", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-mirrorIndents", OnOffValue.TYPE);
        // outlineLvl maps to IntegerAttributes rather than to a dedicated level type.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-outlineLvl", IntegerAttributes.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressAutoHyphens", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressLineNumbers", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textboxTightWrap", TextboxTightWrap.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textDirection", TextDirection3.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-framePr", FrameProperties.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressOverlap", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-adjustRightInd", OnOffValue.TYPE);
    }

    public SectionProperties4 getTextFrame() { return null; }

    /**
     * Returns the pStyle child wrapped in StringValue2, or null if the element has no pStyle
     * child. The wrapper is new on each call.
     */
    public final StringValue2 getPStyle() {
        Element childNode = getChildNode("pStyle");
        return childNode != null ? new StringValue2(childNode) : null;
    }


    /**
     * Like the other OnOffValue getters, a non-null result only shows that the element exists; its
     * on or off state has to be read from the wrapper.
     */
    public final OnOffValue getSuppressLineNumbers() {
        Element childNode = getChildNode("suppressLineNumbers");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    /**
     * textboxTightWrap uses its own wrapper type rather than OnOffValue.
     */
    public final TextboxTightWrap getTextboxTightWrap() {
        Element childNode = getChildNode("textboxTightWrap");
        return childNode != null ? new TextboxTightWrap(childNode) : null;
    }

    public final TextDirection3 getTextDirection() {
        Element childNode = getChildNode("textDirection");
        return childNode != null ? new TextDirection3(childNode) : null;
    }

    /**
     * Returns a FrameProperties over the framePr child; the frame's attributes are read through
     * that wrapper, not here.
     */
    public final FrameProperties getFramePr() {
        Element childNode = getChildNode("framePr");
        return childNode != null ? new FrameProperties(childNode) : null;
    }

    public final OnOffValue getSuppressOverlap() {
        Element childNode = getChildNode("suppressOverlap");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getAdjustRightInd() {
        Element childNode = getChildNode("adjustRightInd");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public RunProperties2 getRunProperties() { return null; }

    /**
     * Wraps the jc child in Justification, the same class that the pPr-jc key maps to in the
     * static block.
     */
    public final Justification getJc() {
        Element childNode = getChildNode("jc");
        return childNode != null ? new Justification(childNode) : null;
    }

    /**
     * Wraps the ind child in Indentation. A missing ind child gives null rather than a zero-valued
     * wrapper.
     */
    public final Indentation getInd() {
        Element childNode = getChildNode("ind");
        return childNode != null ? new Indentation(childNode) : null;
    }

    /**
     * Registered through ParagraphSpacing.type, yet built directly here, so this getter does not
     * go through the factory.
     */
    public final ParagraphSpacing getSpacing() {
        Element childNode = getChildNode("spacing");
        return childNode != null ? new ParagraphSpacing(childNode) : null;
    }

    /**
     * Returns ParagraphBorders over the pBdr child, or null when the element has no border child.
     */
    public final ParagraphBorders getPBdr() {
        Element childNode = getChildNode("pBdr");
        return childNode != null ? new ParagraphBorders(childNode) : null;
    }

    public final OnOffValue getSnapToGrid() {
        Element childNode = getChildNode("snapToGrid");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    /**
     * Shading2 is shared with run properties, which register rPr-shd to the same class.
     */
    public final Shading2 getShd() {
        Element childNode = getChildNode("shd");
        return childNode != null ? new Shading2(childNode) : null;
    }

    public final OnOffValue getKinsoku() {
        Element childNode = getChildNode("kinsoku");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    /**
     * Returns the numbering child as NumPr, or null when there is no numPr element.
     */
    public final NumPr getNumPr() {
        Element childNode = getChildNode("numPr");
        return childNode != null ? new NumPr(childNode) : null;
    }

    public final TextAlignment getTextAlignment() {
        Element childNode = getChildNode("textAlignment");
        return childNode != null ? new TextAlignment(childNode) : null;
    }

    /**
     * Tabs wraps the tabs container element; individual tab stops are not exposed by this class.
     */
    public final Tabs getTabs() {
        Element childNode = getChildNode("tabs");
        return childNode != null ? new Tabs(childNode) : null;
    }

    /**
     * Returns bidi as OnOffValue. As with every toggle here, null (absent) and a present element
     * set to off are different outcomes.
     */
    public final OnOffValue getBidi() {
        Element childNode = getChildNode("bidi");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getContextualSpacing() {
        Element childNode = getChildNode("contextualSpacing");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getKeepLines() {
        Element childNode = getChildNode("keepLines");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getKeepNext() {
        Element childNode = getChildNode("keepNext");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getPageBreakBefore() {
        Element childNode = getChildNode("pageBreakBefore");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getOverflowPunct() {
        Element childNode = getChildNode("overflowPunct");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getTopLinePunct() {
        Element childNode = getChildNode("topLinePunct");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getWidowControl() {
        Element childNode = getChildNode("widowControl");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getWordWrap() {
        Element childNode = getChildNode("wordWrap");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getAutoSpaceDE() {
        Element childNode = getChildNode("autoSpaceDE");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getAutoSpaceDN() {
        Element childNode = getChildNode("autoSpaceDN");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    public final OnOffValue getMirrorIndents() {
        Element childNode = getChildNode("mirrorIndents");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

    /**
     * Wraps outlineLvl in IntegerAttributes; the number is not parsed in this method.
     */
    public final IntegerAttributes getOutlineLvl() {
        Element childNode = getChildNode("outlineLvl");
        return childNode != null ? new IntegerAttributes(childNode) : null;
    }

    /**
     * Like the other toggle getters, returns a fresh OnOffValue over the child, or null when the
     * child is absent.
     */
    public final OnOffValue getSuppressAutoHyphens() {
        Element childNode = getChildNode("suppressAutoHyphens");
        return childNode != null ? new OnOffValue(childNode) : null;
    }

}
