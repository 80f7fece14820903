package unnamed;

// Wrapper class used by `ItemEntry`.
// Keeps track of a `RPr` object and exposes its fields.
public final class ExtendedItem extends TextBoxContent {

    // Keeps track of the `RPr` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private RPr source;

    // Keeps track of the `RunPropertiesAdapter` wrapper that wraps the 'RPr' source object that this wrapper exposes the fields of.
    // This wrapper is used to get values from some of the 'RPr' fields.
    private RunProperties delegate;

    // Constructor for `ExtendedItem` that sets which `RPr` object this wrapper exposes the fields of.
    // The source `RPr` object is then converted to a `RunPropertiesAdapter` wrapper that is used to get some of the fields.
    ExtendedItem(RPr source) {
        // Package-private; ItemEntry.getTextBoxContent() builds one per call. source has to be
        // assigned before the delegate is created, because the RunPropertiesAdapter is built from
        // this.source, and swapping the two would hand it null. delegate is set once and never
        // replaced, so every forwarded getter reads the same adapter for this wrapper's lifetime.
        this.source = source;
        // Initialize `delegate`.
        this.delegate = new RunPropertiesAdapter(this.source);
    }

    // Get the 'Bold' property of the `RPr` object that this wrapper exposes the fields of.
    @Override
    public final Boolean isBold() {
        // Most getters forward to delegate unchanged; only getFirst and getSecond read source
        // directly. Each Boolean result may be null, and unboxing a null into boolean throws
        // NullPointerException.
        return this.delegate.isBold();
    }

    // Get the 'Shd' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final ShadingProperties getShading() {
        // The delegate's result is returned as is, with no null check or extra wrapping.
        return this.delegate.getShading();
    }

    // Get the 'RFonts' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getFontName() {
        // The font name comes back as the delegate reports it; a null passes straight through to
        // the caller.
        return this.delegate.getFontName();
    }

    // Get the 'Del' property of the `RPr` object that this wrapper exposes the fields of.
    @Override
    public final DatedEntry getFirst() {
        // Deletion and insertion marks are read from RPr itself, not from delegate. A new
        // DateWrapper is made on each call, so two calls never return the same object, and an
        // absent mark gives null.
        RevisionMark del = this.source.getDel();
        return del == null ? null : new DateWrapper(del);
    }

    // Get the 'Ins' property of the `RPr` object that this wrapper exposes the fields of.
    @Override
    public final DatedEntry getSecond() {
        // Independent of getFirst: both, one or neither mark may be present, and each is checked
        // for null separately.
        RevisionMark ins = this.source.getIns();
        return ins == null ? null : new DateWrapper(ins);
    }

    // Get the 'Underline' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isUnderline() {
        // Underline here is only an on/off Boolean; the style, colour and pattern of the underline
        // have their own getters.
        return this.delegate.isUnderline();
    }

    // Get the 'Kerning' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getKerning() {
        // This and the other Long getters may return null; reading the result into a long without
        // a check throws NullPointerException.
        return this.delegate.getKerning();
    }

    // Get the 'LanguageName' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getLanguage() {
        return this.delegate.getLanguage();
    }

    // Get the 'UnderlineStyle' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.EmphasisMark getUnderlineStyle() {
        return this.delegate.getUnderlineStyle();
    }

    // Get the 'VerticalAlignment' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.VerticalAlignmentType getVerticalAlignment() {
        return this.delegate.getVerticalAlignment();
    }

    // Get the 'UnderlineColor' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.FontColor getUnderlineColor() {
        return this.delegate.getUnderlineColor();
    }

    // Get the 'Caps' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isCaps() {
        return this.delegate.isCaps();
    }

    // Get the 'CharacterSpacing' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getCharacterSpacing() {
        return this.delegate.getCharacterSpacing();
    }

    // Get the 'Scale' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getScale() {
        return this.delegate.getScale();
    }

    // Get the 'SmallCaps' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isSmallCaps() {
        return this.delegate.isSmallCaps();
    }

    // Get the 'Strikethrough' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isStrikeThrough() {
        return this.delegate.isStrikeThrough();
    }

    // Get the 'DoubleStrikethrough' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isDoubleStrike() {
        return this.delegate.isDoubleStrike();
    }

    // Get the 'Outline' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isOutline() {
        return this.delegate.isOutline();
    }

    // Get the 'Shadow' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isShadow() {
        return this.delegate.isShadow();
    }

    // Get the 'Emboss' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isEmboss() {
        return this.delegate.isEmboss();
    }

    // Get the 'Imprint' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isImprint() {
        return this.delegate.isImprint();
    }

    // Get the 'vanish' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isHidden() {
        // isHidden, isWebHidden and isSpecVanish are read as three separate values; this class
        // does not combine them.
        return this.delegate.isHidden();
    }

    // Get the 'Glyphs' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.TextEffect getEmphasis() {
        return this.delegate.getEmphasis();
    }

    // Get the 'Overline' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final BracketSettings getTextEffect() {
        return this.delegate.getTextEffect();
    }

    // Get the 'Position' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getPosition() {
        return this.delegate.getPosition();
    }

    // Get the 'FontSize' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getSize() {
        // The size is passed on in whatever unit delegate uses; no conversion happens in this
        // class.
        return this.delegate.getSize();
    }

    // Get the 'EastAsianLayout' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final BorderEdge getEastAsianLayout() {
        return this.delegate.getEastAsianLayout();
    }

    // Get the 'Bdr' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final NamedValue getBorder() {
        return this.delegate.getBorder();
    }

    // Get the 'Highlight' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final HighlightSettings getHighlightSettings() {
        return this.delegate.getHighlightSettings();
    }

    // Get the 'PathInfo' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final LanguageTag getPathSettings() {
        // Each object-returning getter hands back the delegate's object without wrapping it,
        // unlike getFirst and getSecond, which wrap source values in DateWrapper.
        return this.delegate.getPathSettings();
    }

    // Get the 'Tabs' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final CaptionTextHolder getTabs() {
        return this.delegate.getTabs();
    }

    // Get the 'FrameMode' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final TextValueHolder getFrame() {
        return this.delegate.getFrame();
    }

    // Get the 'LanguageWithCctlObj' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final FontSet getLanguageSettings() {
        return this.delegate.getLanguageSettings();
    }

    // Get the 'Rtl' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isRtl() {
        // isRtl, isComplexScript and isBidi are separate flags from delegate; none of them is
        // derived from the others here.
        return this.delegate.isRtl();
    }

    // Get the 'Cs' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isComplexScript() {
        return this.delegate.isComplexScript();
    }

    // Get the 'GProof' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isNoProof() {
        return this.delegate.isNoProof();
    }

    // Get the 'Webhidden' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isWebHidden() {
        return this.delegate.isWebHidden();
    }

    // Get the 'ReplaceBookmark' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isSpecVanish() {
        return this.delegate.isSpecVanish();
    }

    // Get the 'OMath' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isOMath() {
        return this.delegate.isOMath();
    }

    // Get the 'StrikeStyle' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.StrikeType getStrikeType() {
        return this.delegate.getStrikeType();
    }

    // Get the 'UnderlinePattern' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.UnderlinePattern getUnderlinePattern() {
        return this.delegate.getUnderlinePattern();
    }

    // Get the 'StyleName' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getStyleId() {
        // The identifier is given as the delegate returns it; no style is looked up by that id
        // here.
        return this.delegate.getStyleId();
    }

    // Get the 'ChartWidth' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getWidth() {
        // Width, height and offset are forwarded independently; nothing here checks that they are
        // present together.
        return this.delegate.getWidth();
    }

    // Get the 'ChartHeight' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getHeight() {
        return this.delegate.getHeight();
    }

    // Get the 'ChartPosition' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getOffset() {
        return this.delegate.getOffset();
    }

    // Get the 'DrawingObjExtentShared2' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final ImageRef getTextFrame() {
        return delegate.getTextFrame();
    }

    // Get the 'SymbolCodes' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final ThemeColor2 getSymbol() {
        return this.delegate.getSymbol();
    }

    // Get the 'DrawingObjExtentShared' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final NamedValue2 getPicture() {
        return this.delegate.getPicture();
    }

    // Get the 'CodeName' obcjet from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final NamedValue3 getFieldCode() {
        return this.delegate.getFieldCode();
    }

    // Get the 'FFDataObj' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final NamedValue4 getFormField() {
        return this.delegate.getFormField();
    }

    // Get the 'RubyTxtObj' object from the `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final ColorRef getRubyRef() {
        return this.delegate.getRubyRef();
    }

    // Get the 'Bidi' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isBidi() {
        return this.delegate.isBidi();
    }

    // Get the 'AlternateText' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getAltText() {
        // The three text getters below return the delegate's strings untouched; null and empty
        // values are passed on as they are.
        return this.delegate.getAltText();
    }

    // Get the 'ImageName' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getTitle() {
        return this.delegate.getTitle();
    }

    // Get the 'Description' property of the `RPr` object's `RunPropertiesAdapter` wrapper that this wrapper exposes the fields of.
    @Override
    public final String getDescription() {
        return this.delegate.getDescription();
    }
}
