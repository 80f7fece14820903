/*
 * Exposes a Settings3 element through the DocumentSettings getters. Each getter walks one or two
 * levels into the source and returns null when any level is absent. Otherwise it converts the
 * found value to a Long, Boolean, String or enum constant. Nothing is cached, so every call reads
 * the source again. The constructor registers codes or names for CompressionMode, ZoomMode and
 * EastAsianLanguage, each only when that enum is not yet initialized, before any getter converts a
 * source value with fromValue or fromName.
 */
package unnamed;

public final class DocumentSettingsView extends DocumentSettings {

    private Settings3 source;

    /**
     * The isInitialized guards limit registration to the first construction per enum. ZoomMode
     * numbers are not in declaration order: BESTFIT gets 3 and FULLPAGE gets 2.
     */
    public DocumentSettingsView(Settings3 source) {
        if (!CompressionMode.isInitialized()) {
            CompressionMode.initValues();

        /* init enum type */
            (CompressionMode.DONOT_COMPRESS).registerValue(1);
            (CompressionMode.COMPRESSPUNCTUATION).registerValue(2);
            (CompressionMode.COMPRESSPUNCTUATIONANDJAPANESEKANA).registerValue(3);
        }

        if (!ZoomMode.isInitialized()) {
            ZoomMode.initValues();

        /* init enum type */
            (ZoomMode.NONE).registerValue(1);
            (ZoomMode.BESTFIT).registerValue(3);
            (ZoomMode.FULLPAGE).registerValue(2);
            (ZoomMode.TESTFIT).registerValue(4);
        }

        if (!EastAsianLanguage.isInitialized()) {
            EastAsianLanguage.initValues();

        /* init enum type */
            (EastAsianLanguage.LANG_ZH_CN).registerName("zh-CN");
            (EastAsianLanguage.LANG_ZH_TW).registerName("zh-TW");
            (EastAsianLanguage.LANG_JA_JP).registerName("ja-JP");
            (EastAsianLanguage.LANG_KO_KR).registerName("ko-KR");
        }

        this.source = source;
    }

    @Override
    public final ZoomSetting getZoom() {
        // Builds a new ZoomSetting on each call when a zoom element exists. The mode and the
        // percent are filled independently, so either stays unset when its child is missing.
        Settings3 source1 = source;

        Zoom source = this
            .source.getZoom();

        ZoomSetting result = (source == null)
                                                         ? (ZoomSetting)
                null
                        : new ZoomSetting();

        if (result != null) {
            NamedValue5 val = source.getValue();

            if (val != null) {
                // The element's code is passed to ZoomMode.fromValue, which is given the same kind
                // of number that the constructor registers.
                result.zoomMode = ZoomMode.fromValue(val.code);
            }

            /* percent */
            FloatProperty f = source.getPercent();

            if (f != null) {
                result.zoomPercent = f.getFloat();
            }
        }

        return result;
    }

    @Override
    public final Long getDefaultTabStop() {
        // Gives null unless both the default tab stop element and its value are present.
        Long result = null;
        Settings3 source1 = source;

        DocumentSettings2 e = source.getDefaultTabStop();
        LongMeasure d = (e != null) ? e.getValue() : null;

        if (d != null) {
            result = d.getLongValue();
        }

        return result;
    }

    @Override
    public final String getFontScheme() {
        // Returns the val text of the noLineBreaksAfter element, and null when that element is
        // missing. getLanguage reads the lang of the same element.
        String result = null;
        Settings3 source1 = source;

        NoLineBreaks source = this.source.getNoLineBreaksAfter();

        if (source != null) {
            result = source.getVal();
        }

        return result;
    }

    @Override
    public final String getColorScheme() {
        // Mirrors getFontScheme, but reads the noLineBreaksBefore element, the same element
        // getAsianLanguage reads.
        String result = null;
        Settings3 source1 = source;

        NoLineBreaks source = this.source.getNoLineBreaksBefore();

        if (source != null) {
            result = source.getVal();
        }

        return result;
    }

    @Override
    public final EastAsianLanguage getLanguage() {
        // The lang string is passed to EastAsianLanguage.fromName, matching the tags registered in
        // the constructor such as "zh-CN".
        EastAsianLanguage result = null;
        Settings3 source1 = source;

        NoLineBreaks e = source.getNoLineBreaksAfter();
        HalfPointsValue f = (e != null) ? e.getLang() : null;

        if (f != null) {
            result = (EastAsianLanguage.fromName(f.value()));
        }

        return result;
    }

    @Override
    public final EastAsianLanguage getAsianLanguage() {
        EastAsianLanguage result = null;
        Settings3 source1 = source;

        NoLineBreaks e = source.getNoLineBreaksBefore();
        HalfPointsValue f = (e != null) ? e.getLang() : null;

        if (f != null) {
            result = (EastAsianLanguage.fromName(f.value()));
        }

        return result;
    }

    @Override
    public final CompressionMode getCompression() {
        // The result of getEnumValue() is dereferenced without a check, so it must be non-null
        // whenever val is present. Its code then goes to CompressionMode.fromValue.
        CompressionMode result = null;
        Settings3 source1 = source;

        CharacterSpacingControl source =
            this.source.getCharacterSpacingControl();

        if (source != null) {
            EnumElement val =
                source.getVal();

            if (val != null) {
                result = CompressionMode.fromValue(val.getEnumValue().code);
            }
        }

        return result;
    }

    @Override
    public final Boolean isEvenAndOdd() {
        // The Boolean getters return null rather than false when the on/off element is missing, so
        // a caller can tell an absent setting from one that is off.
        Boolean result = null;
        Settings3 source1 = source;

        OnOffValue source = this.source.getNoPunctuationKerning();

        if (source != null) {
            result = source.isVal();
        }

        return result;
    }

    @Override
    public final Boolean isMirror() {
        Boolean result = null;
        Settings3 source1 = source;

        OnOffValue source = this.source.getStrictFirstAndLastChars();

        if (source != null) {
            result = source.isVal();
        }

        return result;
    }

    @Override
    public final Boolean isGutterAtTop() {
        // The compat-based flags need both the compat block and the specific child; if either is
        // missing, the getter returns null.
        Boolean result = null;
        Settings3 source1 = source;

        Compat e = source.getCompat();
        OnOffValue f = (e != null) ? e.getDoNotExpandShiftReturn() : null;

        if (f != null) {
            result = f.isVal();
        }

        return result;
    }

    @Override
    public final Boolean isDisplayBackground() {
        Boolean result = null;
        Settings3 source1 = source;

        Compat e = source.getCompat();
        OnOffValue f = (e != null) ? e.getBalanceSingleByteDoubleByteWidth()
                                   : null;

        if (f != null) {
            result = f.isVal();
        }

        return result;
    }

    @Override
    public final Boolean isHideSpelling() {
        Boolean result = null;
        Settings3 source1 = source;

        OnOffValue source = this.source.getEvenAndOddHeaders();

        if (source != null) {
            result = source.isVal();
        }

        return result;
    }

    @Override
    public final Boolean isEmbedFonts() {
        Boolean result = null;
        Settings3 source1 = source;

        Compat e = source.getCompat();
        OnOffValue f = (e != null) ? e.getAdjustLineHeightInTable() : null;

        if (f != null) {
            result = f.isVal();
        }

        return result;
    }

    @Override
    public final Long getRevision() {
        // Returns the horizontal drawing grid value as a Long. getListSeparatorPos does the same
        // for the vertical grid.
        Long result = null;
        Settings3 source1 = source;

        IntegerAttributes e = source.getDisplayHorizontalDrawingGridEvery();
        RawElement f = (e != null) ? e.getVal() : null;

        if (f != null) {
            result = f.getLongValue();
        }

        return result;
    }

    @Override
    public final Long getListSeparatorPos() {
        Long result = null;
        Settings3 source1 = source;

        IntegerAttributes e = source.getDisplayVerticalDrawingGridEvery();
        RawElement f = (e != null) ? e.getVal() : null;

        if (f != null) {
            result = f.getLongValue();
        }

        return result;
    }
}
