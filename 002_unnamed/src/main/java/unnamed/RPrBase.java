/*
 * Represents an rPr element carrying the base set of run formatting, built on
 * RunPropertiesWithChange and marked as a RunPropertiesChangeSource. Its static block registers a
 * class with XmlObjectFactory for each known child, keyed by namespace and "rPr-child". These are
 * the same pairs RPr registers, minus rPr-ins and rPr-del, plus rPr-rPrChange. Run2 and RPrDefault
 * both register their rPr child to RPrBase.type and build RPrBase objects from it, so reading that
 * field in their static blocks also runs this one.
 */
package unnamed;

import org.dom4j.Element;

/**
 * Run Properties
 *
 * <p>This complex type specifies the full set of run properties which may be used for the selected
 * run of content.
 * This type is referenced within other schema types in order to allow for the full range of
 * formatting options to be applied on a per-run basis.
 */
public class RPrBase extends RunPropertiesWithChange implements RunPropertiesChangeSource {
    private static final String[] names = new String[]{
            "rPr"
    };
    /**
     * Class literal used by Run2 for r-rPr and by RPrDefault for rPrDefault-rPr. Because it is a
     * non-constant static field, any read of it first initializes RPrBase and runs its
     * registrations.
     */
    public static final Class<?> type = RPrBase.class;

    static {
        // RPr registers identical key and class pairs for every child here except rPrChange, so
        // these entries agree with RPr's whichever class is initialized first.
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
        // rPrChange maps to RPrChangeNested, whose getRPr wraps its rPr child as RunProperties3
        // rather than as RPrBase.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange", RPrChangeNested.type);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-cs", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-emboss", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-imprint", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-noProof", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-outline", OnOffValue.TYPE);
        // This rPr-shadow maps to OnOffValue in the main namespace. The Word 2010 rPr-shadow
        // further down maps to ShadowEffect, and only the namespace argument separates them.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shadow", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-snapToGrid", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-specVanish", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-webHidden", OnOffValue.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-effect", TextEffect2.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-eastAsianLayout", EastAsianLayout.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-fitText", FitText.elementClass);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr", Borders.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang", Language.TYPE);
        // Word 2010 text effects and typography features register featureClass fields, except
        // cntxtAlts, which reuses OnOffValue.TYPE.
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
     * Creates an instance with no element; all setup comes from the superclass's no-argument
     * constructor.
     */
    public RPrBase() {

    }

    /**
     * Passes the element straight to RunPropertiesWithChange; this class adds no per-instance
     * state, only the registrations above.
     */
    public RPrBase(Element element) {
        super(element);
    }
}
