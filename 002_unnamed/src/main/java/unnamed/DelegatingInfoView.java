/*
 * Presents an RPrBase as an ExtendedRunStyle by building one RunPropertiesAdapter from that source
 * in the constructor and forwarding every getter except getRunBorder to it. getRunBorder reads the
 * run-properties change straight from the stored source and wraps it in a WrappedTrackInfo. Both
 * fields are set only in the constructor, so each call works on the same source and adapter. The
 * getters compute nothing themselves and return whatever the adapter returns, including null.
 */
package unnamed;

/**
 * Delegating information view
 */
public final class DelegatingInfoView extends ExtendedRunStyle {
    /**
     * Kept beside the adapter because getRunBorder needs getRunPropertiesChange, which it reads
     * from the source rather than through the adapter.
     */
    private RPrBase source;
    /**
     * Created once per view; a new view always means a new adapter.
     */
    private RunProperties delegate;

    public DelegatingInfoView(RPrBase source) {
        this.source = source;
        // Built from the same source object stored above, so both fields describe one run.
        this.delegate = new RunPropertiesAdapter(source);
    }

    @Override
    public final Boolean isBold() {
        // Like the other forwarding getters, this returns the adapter's Boolean as is, so a null
        // reaches callers instead of being turned into false.
        return this.delegate.isBold();
    }

    @Override
    public final ShadingProperties getShading() {
        return this.delegate.getShading();
    }

    @Override
    public final String getFontName() {
        return this.delegate.getFontName();
    }

    @Override
    public final Boolean isUnderline() {
        return this.delegate.isUnderline();
    }

    @Override
    public final Long getKerning() {
        return this.delegate.getKerning();
    }

    @Override
    public final String getLanguage() {
        return this.delegate.getLanguage();
    }

    @Override
    public final RunProperties.EmphasisMark getUnderlineStyle() {
        return this.delegate.getUnderlineStyle();
    }

    @Override
    public final RunProperties.VerticalAlignmentType getVerticalAlignment() {
        return this.delegate.getVerticalAlignment();
    }

    @Override
    public final RunProperties.FontColor getUnderlineColor() {
        return this.delegate.getUnderlineColor();
    }

    @Override
    public final Boolean isCaps() {
        return this.delegate.isCaps();
    }

    @Override
    public final Long getCharacterSpacing() {
        return this.delegate.getCharacterSpacing();
    }

    @Override
    public final Long getScale() {
        return this.delegate.getScale();
    }

    @Override
    public final Boolean isSmallCaps() {
        return this.delegate.isSmallCaps();
    }

    @Override
    public final Boolean isStrikeThrough() {
        return this.delegate.isStrikeThrough();
    }

    @Override
    public final Boolean isDoubleStrike() {
        return this.delegate.isDoubleStrike();
    }

    @Override
    public final Boolean isOutline() {
        return this.delegate.isOutline();
    }

    @Override
    public final Boolean isShadow() {
        return this.delegate.isShadow();
    }

    @Override
    public final Boolean isEmboss() {
        return this.delegate.isEmboss();
    }

    @Override
    public final Boolean isImprint() {
        return this.delegate.isImprint();
    }

    @Override
    public final Boolean isHidden() {
        return this.delegate.isHidden();
    }

    @Override
    public final RunProperties.TextEffect getEmphasis() {
        return this.delegate.getEmphasis();
    }

    @Override
    public final BracketSettings getTextEffect() {
        return this.delegate.getTextEffect();
    }

    @Override
    public final Long getPosition() {
        return this.delegate.getPosition();
    }

    @Override
    public final Long getSize() {
        return this.delegate.getSize();
    }

    @Override
    public final BorderEdge getEastAsianLayout() {
        return this.delegate.getEastAsianLayout();
    }

    @Override
    public final NamedValue getBorder() {
        return this.delegate.getBorder();
    }

    @Override
    public final HighlightSettings getHighlightSettings() {
        return this.delegate.getHighlightSettings();
    }

    @Override
    public final LanguageTag getPathSettings() {
        return this.delegate.getPathSettings();
    }

    @Override
    public final CaptionTextHolder getTabs() {
        return this.delegate.getTabs();
    }

    @Override
    public final TextValueHolder getFrame() {
        return this.delegate.getFrame();
    }

    /**
     * Builds a new WrappedTrackInfo on every call instead of caching one, so two calls give
     * distinct objects; when the source has no change element, the result is null.
     */
    @Override
    public final TableStyle getRunBorder() {
        RPrChangeNested runPropertiesChange = this.source.getRunPropertiesChange();
        return runPropertiesChange != null ? new WrappedTrackInfo(runPropertiesChange) : null;
    }

    @Override
    public final FontSet getLanguageSettings() {
        return this.delegate.getLanguageSettings();
    }

    @Override
    public final Boolean isRtl() {
        return this.delegate.isRtl();
    }

    @Override
    public final Boolean isComplexScript() {
        return this.delegate.isComplexScript();
    }

    @Override
    public final Boolean isNoProof() {
        return this.delegate.isNoProof();
    }

    @Override
    public final Boolean isWebHidden() {
        return this.delegate.isWebHidden();
    }

    @Override
    public final Boolean isSpecVanish() {
        return this.delegate.isSpecVanish();
    }

    @Override
    public final Boolean isOMath() {
        return this.delegate.isOMath();
    }

    @Override
    public final RunProperties.StrikeType getStrikeType() {
        return this.delegate.getStrikeType();
    }

    @Override
    public final RunProperties.UnderlinePattern getUnderlinePattern() {
        return this.delegate.getUnderlinePattern();
    }

    @Override
    public final String getStyleId() {
        return this.delegate.getStyleId();
    }

    @Override
    public final Long getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final Long getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public final Long getOffset() {
        return this.delegate.getOffset();
    }

    @Override
    public final ImageRef getTextFrame() {
        return this.delegate.getTextFrame();
    }

    @Override
    public final ThemeColor2 getSymbol() {
        return this.delegate.getSymbol();
    }

    @Override
    public final NamedValue2 getPicture() {
        return this.delegate.getPicture();
    }

    @Override
    public final NamedValue3 getFieldCode() {
        return this.delegate.getFieldCode();
    }

    @Override
    public final NamedValue4 getFormField() {
        return this.delegate.getFormField();
    }

    @Override
    public final ColorRef getRubyRef() {
        return this.delegate.getRubyRef();
    }

    @Override
    public final Boolean isBidi() {
        return this.delegate.isBidi();
    }

    @Override
    public final String getAltText() {
        return this.delegate.getAltText();
    }

    @Override
    public final String getTitle() {
        return this.delegate.getTitle();
    }

    /**
     * Last of the forwarding getters; none of them cache, so each call goes back to the adapter.
     */
    @Override
    public final String getDescription() {
        return this.delegate.getDescription();
    }
}
