/*
 * Binds a run properties element, adding revision marks and a property-change getter on top of
 * whatever RunProperties4 provides. The constructor builds a RevisionMarks helper over the same
 * element, and getIns and getDel forward to it. getRPrChange instead looks up its child directly
 * and returns a new wrapper on each call. The static block registers child wrapper classes under
 * rPr-prefixed keys for two XML namespaces: the main wordprocessing one for core formatting, and
 * the 2010 wordml one for text effects and typographic features.
 */
package unnamed;

import org.dom4j.Element;

public final class RunProperties2 extends RunProperties4 implements RunPropertiesSource {
    private static final String[] NAMES = {
            "rPr"
    };

    public static final Class<?> TYPE = RunProperties2.class;
    /**
     * Helper built once per instance over the same element as this wrapper. It is the only state
     * this class adds and is not reassigned after construction.
     */
    private RevisionMarks delegate;

    /**
     * super(node) runs first, so RunProperties4 sets up the node before the delegate is created.
     * The delegate receives the constructor argument directly, not a field read.
     */
    public RunProperties2(Element node) { super(node); delegate = new RevisionMarks(node); }

    static {
        // These registrations run on class initialization, triggered by constructing a
        // RunProperties2 or reading its TYPE. ins and del share RevisionMark. Toggles such as b,
        // i, caps and vanish share OnOffValue, and sz, szCs and kern all map to FontSize.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-ins", RevisionMark.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-del", RevisionMark.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange", RPrChange.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts", FontFamilies.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-b", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bCs", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-i", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-iCs", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-caps", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-smallCaps", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-strike", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-dstrike", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-u", Underline.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shd", Shading2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-sz", FontSize.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-szCs", FontSize.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-em", Emphasis.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vertAlign", RunVerticalAlign.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-color", Color4.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-spacing", CharacterSpacing.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-kern", FontSize.TYPE);
        // rStyle uses StringValue2, the same class that paragraph properties use for pStyle.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rStyle", StringValue2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-highlight", Highlight.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vanish", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-position", Position2.type);
        // The w child maps to WidthValue, which is separate from the w attribute that PageSize2
        // reads as a LongMeasure.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-w", WidthValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange", RPrChangeNested.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-cs", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-emboss", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-imprint", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-noProof", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-outline", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shadow", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-snapToGrid", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-specVanish", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-webHidden", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-effect", TextEffect2.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-eastAsianLayout", EastAsianLayout.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-fitText", FitText.elementClass);
        // bdr maps to Borders, the same base that PageBorderSide extends, so run borders and page
        // border sides share that type.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr", Borders.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang", Language.TYPE);

        // This group uses the 2010 wordml namespace. shadow appears once under each namespace URI,
        // with a different wrapper class in each. Most entries here read a featureClass field,
        // while cntxtAlts reuses OnOffValue.TYPE.
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-glow", GlowEffect2.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-shadow", ShadowEffect.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-reflection", ReflectionEffect2.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textOutline", TextOutlineAlt.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textFill", TextOutlineEffect.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-scene3d", Scene3dEffect.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-props3d", Props3dEffect.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-ligatures", LigaturesFeature.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numForm", NumFormFeature.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numSpacing", NumSpacingFeature.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-stylisticSets", StylisticSetsFeature.featureClass);
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-cntxtAlts", OnOffValue.TYPE);
    }

    /**
     * Forwards to the delegate; this class does no child lookup of its own for ins.
     */
    public final RevisionMark getIns() { return delegate.getInsertion(); }

    /**
     * Forwards to the delegate's getDeletion, in the same way getIns forwards to getInsertion.
     */
    public final RevisionMark getDel() { return delegate.getDeletion(); }

    /**
     * Unlike ins and del, found by a direct child lookup. Returns a new RPrChange on each call, or
     * null when there is no rPrChange child.
     */
    public final RPrChange getRPrChange() {
        Element childNode = getChildNode("rPrChange");
        return childNode != null ? new RPrChange(childNode) : null;
    }

}
