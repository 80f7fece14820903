package unnamed;

import org.dom4j.Element;

/**
 * Run properties which may also carry insertion and deletion revision marks.
 */
public class RPr extends RunProperties4 {
    private static final String[] names = new String[]{
        "rPr"
    };
    public static final Class<?> type = RPr.class;
    /**
     * Created once in the constructor and never reassigned, so it always wraps the element this
     * binding was built with.
     */
    private RevisionMarks insDel;

    static {
        // Keys are "parent-child" local names within a namespace. The ins and del entries set this
        // list apart from RPrBase, which registers rPrChange instead. Every other entry maps the
        // same key to the same class in both classes, so a change to one list needs the matching
        // change in the other.
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-ins", RevisionMark.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-del", RevisionMark.type);
        ElementRegistry.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts", FontFamilies.type);
        // All OnOffValue entries share one binding class, so a wrapper's class alone does not tell
        // which property it came from. Only the element name does.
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
        // From here the entries use the 2010 wordml namespace. "rPr-shadow" is registered here
        // with ShadowEffect and above with OnOffValue, and the two differ only by namespace.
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
     * The revision-mark helper is given the same element that goes to super. Insertion and
     * deletion lookups therefore work on this rPr and not on another node.
     */
    public RPr(Element element) {
        super(element);
        this.insDel = new RevisionMarks(element);
    }

    /**
     * Delegates to the helper built in the constructor. What it returns for a missing mark is
     * decided there.
     */
    public final RevisionMark getIns() {
        return this.insDel.getInsertion();
    }

    public final RevisionMark getDel() {
        return this.insDel.getDeletion();
    }
}
