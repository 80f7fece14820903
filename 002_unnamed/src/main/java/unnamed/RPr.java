/*
 * Reads a run properties element that, unlike RPrBase, also exposes insertion and deletion
 * revision marks. When the class is initialized, its static block registers with XmlObjectFactory
 * the class for each child of rPr, keyed by namespace and a "parent-child" name. The constructor
 * hands the element both to RunProperties4 and to a RevisionMarks helper, and getIns and getDel
 * read through that helper. Its registrations match those in RPrBase, except that it adds rPr-ins
 * and rPr-del and has no rPr-rPrChange entry.
 */
package unnamed;

import org.dom4j.Element;

/**
 * Run properties which may also carry insertion and deletion revision marks.
 */
public class RPr extends RunProperties4 {
    private static final String[] names = new String[]{
        "rPr"
    };
    /**
     * Class literal used in other registrations; RPrChange, for example, registers rPrChange-rPr
     * to it. Because this is a non-constant static field, reading RPr.type first initializes RPr
     * and runs the static block below.
     */
    public static final Class<?> type = RPr.class;
    /**
     * Helper built over the same element as the inherited properties. It is set once in the
     * constructor and is the only source for getIns and getDel.
     */
    private RevisionMarks insDel;

    static {
        // ins and del both map to RevisionMark.TYPE, so a revision mark inside rPr is bound the
        // same way whether it records an insertion or a deletion.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-ins", RevisionMark.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-del", RevisionMark.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts", FontFamilies.TYPE);
        // Many children, from b and i through webHidden, share OnOffValue.TYPE, so only the key
        // tells them apart.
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
        // sz, szCs and kern all share FontSize.TYPE.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-sz", FontSize.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-szCs", FontSize.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-em", Emphasis.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vertAlign", RunVerticalAlign.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-color", Color4.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-spacing", CharacterSpacing.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-kern", FontSize.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rStyle", StringValue2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-highlight", Highlight.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vanish", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-position", Position2.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-w", WidthValue.TYPE);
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
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr", Borders.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang", Language.TYPE);
        // From here on, keys are in the Word 2010 wordml namespace. rPr-shadow is registered in
        // both namespaces, to OnOffValue above and to ShadowEffect here, so the namespace argument
        // is what separates the two entries.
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
        // cntxtAlts is the only entry in this namespace that uses OnOffValue.TYPE instead of a
        // featureClass field.
        XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-cntxtAlts", OnOffValue.TYPE);
    }

    /**
     * Java requires super(element) to run first. The revision helper is then created over the same
     * element, so both views read one node.
     */
    public RPr(Element element) {
        super(element);
        this.insDel = new RevisionMarks(element);
    }

    /**
     * Delegates to RevisionMarks.getInsertion; RPr keeps no copy of the mark itself.
     */
    public final RevisionMark getIns() {
        return this.insDel.getInsertion();
    }

    /**
     * Counterpart of getIns for the deletion mark, read through the same helper.
     */
    public final RevisionMark getDel() {
        return this.insDel.getDeletion();
    }
}
