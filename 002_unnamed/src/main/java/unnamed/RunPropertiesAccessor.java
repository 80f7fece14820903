/*
 * Read-only view of a run's formatting, with one getter per property. RunProperties4 implements it
 * by looking up one child element per getter, returning a typed wrapper or null when the child is
 * missing. The two marker subinterfaces extend it without adding members.
 */
package unnamed;

public interface RunPropertiesAccessor {

    OnOffValue getSnapToGrid();

    Shading2 getShading();

    OnOffValue getOutline();

    OnOffValue getNoProof();

    OnOffValue getImprint();

    OnOffValue getEmboss();

    OnOffValue getComplexScript();

    OnOffValue getRightToLeft();

    WidthValue getWidth();

    Position2 getPosition();

    OnOffValue getVanish();

    Highlight getHighlight();

    StringValue2 getCharacterStyle();

    /**
     * Kerning reuses the FontSize wrapper type.
     */
    FontSize getKern();

    CharacterSpacing getSpacing();

    Color4 getColor();

    RunVerticalAlign getVerticalAlign();

    Emphasis getEmphasisMark();

    FontSize getComplexScriptSize();

    FontSize getFontSize();

    Underline getUnderline();

    OnOffValue getDoubleStrike();

    OnOffValue getStrike();

    OnOffValue getSmallCaps();

    OnOffValue getCaps();

    OnOffValue getComplexItalic();

    OnOffValue getItalic();

    OnOffValue getComplexBold();

    /**
     * From here through getGlow the implementation reads w14-namespaced elements.
     */
    OnOffValue getContextualAlternates();

    StylisticSetsFeature getStylisticSets();

    NumSpacingFeature getNumberSpacing();

    NumFormFeature getNumberForm();

    LigaturesFeature getLigatures();

    Props3dEffect getProperties3D();

    Scene3dEffect getScene3D();

    TextOutlineEffect getTextFill();

    TextOutlineAlt getTextOutline();

    ReflectionEffect2 getReflection();

    ShadowEffect getShadow();

    GlowEffect2 getGlow();

    Language getLanguage();

    Borders getBorder();

    FitText getFitText();

    EastAsianLayout getEastAsianLayout();

    TextEffect2 getEffect();

    OnOffValue getWebHidden();

    OnOffValue getSpecVanish();

    /**
     * Distinct from getShadow: the implementation reads the plain shadow element as an on/off
     * flag.
     */
    OnOffValue getShadowFlag();

    OnOffValue getBold();

    FontFamilies getFonts();
}
