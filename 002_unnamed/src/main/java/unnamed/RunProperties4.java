/*
 * Implements RunPropertiesAccessor over a run-properties element. Every getter follows one
 * pattern: look up one child element, wrap it in the value type the interface declares, or return
 * null when the lookup yields null. Most children are found by local name through getChildNode;
 * the text-effect and typography-feature children are found through getQualifiedChild with a QName
 * in the w14 namespace. Nothing is cached: each call repeats the lookup and builds a new wrapper,
 * so results reflect the element's children at the time of the call.
 */
package unnamed;

class RunProperties4 extends XmlBinding implements RunPropertiesAccessor {


    RunProperties4() {
    }

    RunProperties4(org.dom4j.Element node) {
        document = null;
        this.node = node;
    }


    /**
     * Shared by every w14 lookup below; a QName pairs this namespace with a local name, so
     * w14:shadow and the plain shadow child are asked for as different names.
     */
    private static final org.dom4j.Namespace w14Namespace = new org.dom4j.Namespace(
            "w14", "http://schemas.microsoft.com/office/word/2010/wordml");

    /**
     * An absent child gives null rather than an OnOffValue, so callers can tell "not set here"
     * apart from an explicit off value.
     */
    @Override
    public OnOffValue getSnapToGrid() {
        final org.dom4j.Element n = getChildNode("snapToGrid");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public Shading2 getShading() {
        final org.dom4j.Element n = getChildNode("shd");
        return (n != null) ? new Shading2(n) : null;
    }

    @Override
    public OnOffValue getOutline() {
        final org.dom4j.Element n = getChildNode("outline");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getNoProof() {
        final org.dom4j.Element n = getChildNode("noProof");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getImprint() {
        final org.dom4j.Element n = getChildNode("imprint");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getEmboss() {
        final org.dom4j.Element n = getChildNode("emboss");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * Reads the cs flag; this is separate from the szCs size and the iCs and bCs flags further
     * down.
     */
    @Override
    public OnOffValue getComplexScript() {
        final org.dom4j.Element n = getChildNode("cs");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getRightToLeft() {
        final org.dom4j.Element n = getChildNode("rtl");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * The child is named w, not width, and it is wrapped as WidthValue.
     */
    @Override
    public WidthValue getWidth() {
        final org.dom4j.Element n = getChildNode("w");
        return (n != null) ? new WidthValue(n) : null;
    }

    @Override
    public Position2 getPosition() {
        final org.dom4j.Element n = getChildNode("position");
        return (n != null) ? new Position2(n) : null;
    }

    /**
     * vanish is one of three hiding flags in this class, next to webHidden and specVanish, and
     * each is read from its own child.
     */
    @Override
    public OnOffValue getVanish() {
        final org.dom4j.Element n = getChildNode("vanish");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public Highlight getHighlight() {
        final org.dom4j.Element n = getChildNode("highlight");
        return (n != null) ? new Highlight(n) : null;
    }

    /**
     * rStyle is read through the string wrapper StringValue2.
     */
    @Override
    public StringValue2 getCharacterStyle() {
        final org.dom4j.Element n = getChildNode("rStyle");
        return (n != null) ? new StringValue2(n) : null;
    }

    /**
     * kern uses the same FontSize wrapper as sz and szCs, so all three size-like values come back
     * as one type.
     */
    @Override
    public FontSize getKern() {
        final org.dom4j.Element n = getChildNode("kern");
        return (n != null) ? new FontSize(n) : null;
    }

    @Override
    public CharacterSpacing getSpacing() {
        final org.dom4j.Element n = getChildNode("spacing");
        return (n != null) ? new CharacterSpacing(n) : null;
    }

    @Override
    public Color4 getColor() {
        final org.dom4j.Element n = getChildNode("color");
        return (n != null) ? new Color4(n) : null;
    }

    /**
     * vertAlign is wrapped as RunVerticalAlign, a different type from the section-level
     * VerticalAlign.
     */
    @Override
    public RunVerticalAlign getVerticalAlign() {
        final org.dom4j.Element n = getChildNode("vertAlign");
        return (n != null) ? new RunVerticalAlign(n) : null;
    }

    @Override
    public Emphasis getEmphasisMark() {
        final org.dom4j.Element n = getChildNode("em");
        return (n != null) ? new Emphasis(n) : null;
    }

    /**
     * szCs and sz give two independent sizes; either one can be null while the other is set.
     */
    @Override
    public FontSize getComplexScriptSize() {
        final org.dom4j.Element n = getChildNode("szCs");
        return (n != null) ? new FontSize(n) : null;
    }

    @Override
    public FontSize getFontSize() {
        final org.dom4j.Element n = getChildNode("sz");
        return (n != null) ? new FontSize(n) : null;
    }

    @Override
    public Underline getUnderline() {
        final org.dom4j.Element n = getChildNode("u");
        return (n != null) ? new Underline(n) : null;
    }

    /**
     * dstrike and strike are separate children, so both flags can be present at once.
     */
    @Override
    public OnOffValue getDoubleStrike() {
        final org.dom4j.Element n = getChildNode("dstrike");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getStrike() {
        final org.dom4j.Element n = getChildNode("strike");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getSmallCaps() {
        final org.dom4j.Element n = getChildNode("smallCaps");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getCaps() {
        final org.dom4j.Element n = getChildNode("caps");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * iCs and bCs are read apart from i and b, so a run can carry a complex-script flag without
     * the plain one.
     */
    @Override
    public OnOffValue getComplexItalic() {
        final org.dom4j.Element n = getChildNode("iCs");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getItalic() {
        final org.dom4j.Element n = getChildNode("i");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getComplexBold() {
        final org.dom4j.Element n = getChildNode("bCs");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * From here through getGlow, each lookup passes a QName carrying the w14 namespace, and a new
     * QName object is built on every call.
     */
    @Override
    public OnOffValue getContextualAlternates() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("cntxtAlts", w14Namespace));
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public StylisticSetsFeature getStylisticSets() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("stylisticSets", w14Namespace));
        return (n != null) ? new StylisticSetsFeature(n) : null;
    }

    @Override
    public NumSpacingFeature getNumberSpacing() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("numSpacing", w14Namespace));
        return (n != null) ? new NumSpacingFeature(n) : null;
    }

    @Override
    public NumFormFeature getNumberForm() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("numForm", w14Namespace));
        return (n != null) ? new NumFormFeature(n) : null;
    }

    @Override
    public LigaturesFeature getLigatures() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("ligatures", w14Namespace));
        return (n != null) ? new LigaturesFeature(n) : null;
    }

    @Override
    public Props3dEffect getProperties3D() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("props3d", w14Namespace));
        return (n != null) ? new Props3dEffect(n) : null;
    }

    @Override
    public Scene3dEffect getScene3D() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("scene3d", w14Namespace));
        return (n != null) ? new Scene3dEffect(n) : null;
    }

    /**
     * textFill is wrapped as TextOutlineEffect and textOutline as TextOutlineAlt, the types the
     * interface declares for these two getters.
     */
    @Override
    public TextOutlineEffect getTextFill() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("textFill", w14Namespace));
        return (n != null) ? new TextOutlineEffect(n) : null;
    }

    @Override
    public TextOutlineAlt getTextOutline() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("textOutline", w14Namespace));
        return (n != null) ? new TextOutlineAlt(n) : null;
    }

    @Override
    public ReflectionEffect2 getReflection() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("reflection", w14Namespace));
        return (n != null) ? new ReflectionEffect2(n) : null;
    }

    /**
     * Reads w14:shadow; getShadowFlag further down reads the shadow child found by getChildNode
     * and returns an on/off flag instead.
     */
    @Override
    public ShadowEffect getShadow() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("shadow", w14Namespace));
        return (n != null) ? new ShadowEffect(n) : null;
    }

    @Override
    public GlowEffect2 getGlow() {
        final org.dom4j.Element n = getQualifiedChild(new org.dom4j.QName("glow", w14Namespace));
        return (n != null) ? new GlowEffect2(n) : null;
    }


    /**
     * Back to getChildNode lookups by local name for the remaining properties.
     */
    @Override
    public Language getLanguage() {
        final org.dom4j.Element n = getChildNode("lang");
        return (n != null) ? new Language(n) : null;
    }

    /**
     * The border comes from the bdr child and is wrapped as Borders.
     */
    @Override
    public Borders getBorder() {
        final org.dom4j.Element n = getChildNode("bdr");
        return (n != null) ? new Borders(n) : null;
    }

    @Override
    public FitText getFitText() {
        final org.dom4j.Element n = getChildNode("fitText");
        return (n != null) ? new FitText(n) : null;
    }

    @Override
    public EastAsianLayout getEastAsianLayout() {
        final org.dom4j.Element n = getChildNode("eastAsianLayout");
        return (n != null) ? new EastAsianLayout(n) : null;
    }

    /**
     * The plain effect child, looked up by local name like the others here, not through a w14
     * QName.
     */
    @Override
    public TextEffect2 getEffect() {
        final org.dom4j.Element n = getChildNode("effect");
        return (n != null) ? new TextEffect2(n) : null;
    }

    @Override
    public OnOffValue getWebHidden() {
        final org.dom4j.Element n = getChildNode("webHidden");
        return (n != null) ? new OnOffValue(n) : null;
    }

    @Override
    public OnOffValue getSpecVanish() {
        final org.dom4j.Element n = getChildNode("specVanish");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * Same local name as getShadow, but looked up with getChildNode and wrapped as OnOffValue.
     */
    @Override
    public OnOffValue getShadowFlag() {
        final org.dom4j.Element n = getChildNode("shadow");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * Bold is read from the b child.
     */
    @Override
    public OnOffValue getBold() {
        final org.dom4j.Element n = getChildNode("b");
        return (n != null) ? new OnOffValue(n) : null;
    }

    /**
     * rFonts is wrapped as FontFamilies.
     */
    @Override
    public FontFamilies getFonts() {
        final org.dom4j.Element n = getChildNode("rFonts");
        return (n != null) ? new FontFamilies(n) : null;
    }

}
