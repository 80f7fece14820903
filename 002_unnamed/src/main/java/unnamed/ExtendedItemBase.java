package unnamed;

// Keeps track of a `RunProperties2` object and exposes its fields.
public class ExtendedItemBase extends TextBoxHolder {

    // Keeps track of the `RunProperties2` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private RunProperties2 source;

    // Keeps track of the `RunPropertiesAdapter` wrapper that wraps the `RunProperties2` source object that this wrapper exposes the fields of.
    // This wrapper is used to get values from some of the `RunProperties2` fields.
    private RunProperties delegate;

    // Constructor for `ExtendedItemBase` that sets which `RunProperties2` object this wrapper exposes the fields of.
    // The source `RunProperties2` object is then converted to a `RunPropertiesAdapter` wrapper that is used to get some of the fields.
    ExtendedItemBase(RunProperties2 source) {
        // Package-private. The class is not final, but every getter is, so a subclass can add
        // members but cannot change how any property here is read. source must be set before
        // delegate, which is built from this.source.
        this.source = source;
        // delegate is created once and never replaced, so every forwarded getter reads the same
        // RunPropertiesAdapter.
        this.delegate = new RunPropertiesAdapter(this.source);
    }

    // Get the 'Bold' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isBold() {
        // Boolean results from delegate can be null; unboxing one into boolean throws
        // NullPointerException, so check before using it in a condition.
        return this.delegate.isBold();
    }

    // Get the 'Shd' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final ShadingProperties getShading() {
        return this.delegate.getShading();
    }

    // Get the 'RPrChange' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final TextBoxBase getTextBox() {
        // A present RPrChange is wrapped in a new ItemEntry on each call, and its RPr is then
        // exposed as an ExtendedItem rather than another ExtendedItemBase. No RPrChange gives
        // null.
        RPrChange rPrChange = this.source.getRPrChange();
        return rPrChange == null ? null : new ItemEntry(rPrChange);
    }

    // Get the 'RFonts' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getFontName() {
        return this.delegate.getFontName();
    }

    // Get the 'del' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final DatedEntry getFirst() {
        // The del and ins marks come from source, not delegate. Each call makes a new DateWrapper,
        // and an absent mark gives null.
        RevisionMark del = this.source.getDel();
        return del == null ? null : new DateWrapper(del);
    }

    // Get the 'ins' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final DatedEntry getSecond() {
        // Checked separately from getFirst, so either mark can be present without the other.
        RevisionMark ins = this.source.getIns();
        return ins == null ? null : new DateWrapper(ins);
    }

    // Get the 'Underline' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isUnderline() {
        // Only an on/off flag; underline style, colour and pattern come from their own getters.
        return this.delegate.isUnderline();
    }

    // Get the 'Kerning' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getKerning() {
        // Long results may be null as well; reading one into a long without a check throws
        // NullPointerException.
        return this.delegate.getKerning();
    }

    // Get the 'LanguageName' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getLanguage() {
        return this.delegate.getLanguage();
    }

    // Get the 'UnderlineStyle' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.EmphasisMark getUnderlineStyle() {
        return this.delegate.getUnderlineStyle();
    }

    // Get the 'VerticalAlignment' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.VerticalAlignmentType getVerticalAlignment() {
        return this.delegate.getVerticalAlignment();
    }

    // Get the 'UnderlineColor' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.FontColor getUnderlineColor() {
        return this.delegate.getUnderlineColor();
    }

    // Get the 'Caps' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isCaps() {
        return this.delegate.isCaps();
    }

    // Get the 'CharacterSpacing' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getCharacterSpacing() {
        return this.delegate.getCharacterSpacing();
    }

    // Get the 'Scale' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getScale() {
        return this.delegate.getScale();
    }

    // Get the 'SmallCaps' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isSmallCaps() {
        return this.delegate.isSmallCaps();
    }

    // Get the 'Strikethrough' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isStrikeThrough() {
        return this.delegate.isStrikeThrough();
    }

    // Get the 'DoubleStrikethrough' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isDoubleStrike() {
        return this.delegate.isDoubleStrike();
    }

    // Get the 'Outline' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isOutline() {
        return this.delegate.isOutline();
    }

    // Get the 'Shadow' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isShadow() {
        return this.delegate.isShadow();
    }

    // Get the 'Emboss' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isEmboss() {
        return this.delegate.isEmboss();
    }

    // Get the 'Imprint' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isImprint() {
        return this.delegate.isImprint();
    }

    // Get the 'vanish' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isHidden() {
        // isHidden, isWebHidden and isSpecVanish are separate values; this class never merges them
        // into one answer.
        return this.delegate.isHidden();
    }

    // Get the 'Glyphs' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.TextEffect getEmphasis() {
        return this.delegate.getEmphasis();
    }

    // Get the 'Overline' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final BracketSettings getTextEffect() {
        return this.delegate.getTextEffect();
    }

    // Get the 'Position' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getPosition() {
        return this.delegate.getPosition();
    }

    // Get the 'FontSize' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getSize() {
        // The size is forwarded in the delegate's own unit; this class does no scaling.
        return this.delegate.getSize();
    }

    // Get the 'EastAsianLayout' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final BorderEdge getEastAsianLayout() {
        // Object-valued getters return the delegate's object as is, without a null check or
        // further wrapping. Only getTextBox, getFirst and getSecond build new wrappers here.
        return this.delegate.getEastAsianLayout();
    }

    // Get the 'Bdr' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final NamedValue getBorder() {
        return this.delegate.getBorder();
    }

    // Get the 'Highlight' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final HighlightSettings getHighlightSettings() {
        return this.delegate.getHighlightSettings();
    }

    // Get the 'PathInfo' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final LanguageTag getPathSettings() {
        return this.delegate.getPathSettings();
    }

    // Get the 'Tabs' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final CaptionTextHolder getTabs() {
        return this.delegate.getTabs();
    }

    // Get the 'FrameMode' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final TextValueHolder getFrame() {
        return this.delegate.getFrame();
    }

    // Get the 'LanguageWithCctlObj' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final FontSet getLanguageSettings() {
        return this.delegate.getLanguageSettings();
    }

    // Get the 'Rtl' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isRtl() {
        // isRtl, isComplexScript and isBidi are read as three independent values; none is derived
        // from another here.
        return this.delegate.isRtl();
    }

    // Get the 'Cs' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isComplexScript() {
        return this.delegate.isComplexScript();
    }

    // Get the 'GProof' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isNoProof() {
        return this.delegate.isNoProof();
    }

    // Get the 'Webhidden' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isWebHidden() {
        return this.delegate.isWebHidden();
    }

    // Get the 'ReplaceBookmark' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isSpecVanish() {
        return this.delegate.isSpecVanish();
    }

    // Get the 'OMath' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isOMath() {
        return this.delegate.isOMath();
    }

    // Get the 'StrikeStyle' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.StrikeType getStrikeType() {
        return this.delegate.getStrikeType();
    }

    // Get the 'UnderlinePattern' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final RunProperties.UnderlinePattern getUnderlinePattern() {
        return this.delegate.getUnderlinePattern();
    }

    // Get the 'StyleName' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getStyleId() {
        // The style id is returned as given; no style is looked up from it here.
        return this.delegate.getStyleId();
    }

    // Get the 'ChartWidth' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getWidth() {
        // Width, height and offset are forwarded one by one; nothing checks that they come
        // together.
        return this.delegate.getWidth();
    }

    // Get the 'ChartHeight' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getHeight() {
        return this.delegate.getHeight();
    }

    // Get the 'ChartPosition' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Long getOffset() {
        return this.delegate.getOffset();
    }

    // Get the 'DrawingObjExtentShared2' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final ImageRef getTextFrame() {
        return this.delegate.getTextFrame();
    }

    // Get the 'SymbolCodes' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final ThemeColor2 getSymbol() {
        return this.delegate.getSymbol();
    }

    // Get the 'DrawingObjExtentShared' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final NamedValue2 getPicture() {
        return this.delegate.getPicture();
    }

    // Get the 'CodeName' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final NamedValue3 getFieldCode() {
        return this.delegate.getFieldCode();
    }

    // Get the 'FFDataObj' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final NamedValue4 getFormField() {
        return this.delegate.getFormField();
    }

    // Get the 'RubyTxtObj' object of the `RunProperties2` object that this wrapper exposes the fields of.
    @Override
    public final ColorRef getRubyRef() {
        return this.delegate.getRubyRef();
    }

    // Get the 'Bidi' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final Boolean isBidi() {
        return this.delegate.isBidi();
    }

    // Get the 'AlternateText' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getAltText() {
        // These text getters pass the delegate's strings through, null or empty alike.
        return this.delegate.getAltText();
    }

    // Get the 'ImageName' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getTitle() {
        return this.delegate.getTitle();
    }

    // Get the 'Description' property of the `RunProperties2` object's 'RunPropertiesAdapter' wrapper that this wrapper exposes the fields of.
    @Override
    public final String getDescription() {
        return this.delegate.getDescription();
    }
}
