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
    public static final Class<?> type = RPrBase.class;

    static {
        // These are the same "parent-child" keys and classes that RPr registers, except that this
        // list adds rPr-rPrChange and omits rPr-ins and rPr-del. Whenever one list is edited,
        // check the other.
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts", FontFamilies.type);
        // The OnOffValue entries share one binding class, so a property is identified by its
        // element name, not by the wrapper type.
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-b", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bCs", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-i", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-iCs", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-caps", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-smallCaps", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-strike", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-dstrike", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-u", Underline.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shd", Shading2.type);
        // sz, szCs and kern all share FontSize.type.
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-sz", FontSize.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-szCs", FontSize.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-em", Emphasis.elementClass);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vertAlign", RunVerticalAlign.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-color", Color4.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-spacing", CharacterSpacing.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-kern", FontSize.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rStyle", StringValue2.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-highlight", Highlight.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vanish", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-position", Position2.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-w", WidthValue.type);
        // Reading RPrChangeNested.type initializes that class. It then registers the rPr inside a
        // change as RunProperties3, not as RPrBase.
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange", RPrChangeNested.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-cs", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-emboss", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-imprint", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-noProof", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-outline", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shadow", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-snapToGrid", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-specVanish", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-webHidden", OnOffValue.TYPE);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-effect", TextEffect2.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-eastAsianLayout", EastAsianLayout.elementClass);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-fitText", FitText.elementClass);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr", Borders.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang", Language.type);
        // From here the entries use the 2010 wordml namespace. "rPr-shadow" appears both here with
        // ShadowEffect and above with OnOffValue, and the two differ only by namespace.
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-glow", GlowEffect2.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-shadow", ShadowEffect.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-reflection", ReflectionEffect2.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textOutline", TextOutlineAlt.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textFill", TextOutlineEffect.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-scene3d", Scene3dEffect.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-props3d", Props3dEffect.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-ligatures", LigaturesFeature.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numForm", NumFormFeature.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numSpacing", NumSpacingFeature.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-stylisticSets", StylisticSetsFeature.featureClass);
        ElementRegistry.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-cntxtAlts", OnOffValue.TYPE);
    }

    /**
     * Attaches no element; only the superclass's no-argument constructor runs.
     */
    public RPrBase() {

    }

    /**
     * The element goes straight to super; this class keeps no state of its own.
     */
    public RPrBase(Element element) {
        super(element);
    }
}
