/*
 * Copies document-wide settings into a PropertyBuilder under fixed integer keys. The single apply
 * call stores its three arguments in fields, then reads each setting and writes it only when the
 * source value is non-null, so keys for absent settings keep whatever the builder already held.
 * Enum settings are turned into small integer codes first. The East Asian mode key 339 is the one
 * key written on every call, so props and source must both be non-null.
 */
package unnamed;

/**
 * Applies document settings to property builder
 */
final class DocumentSettingsApplier
{
    /**
     * The constructor clears all three fields and apply overwrites them before any read, so an
     * instance can serve several documents in turn.
     */
    private WriterDocument context = null;
    private DocumentSettings settings = null;
    private PropertyBuilder properties = null;

    public DocumentSettingsApplier()
    {
        this.context = null;
        this.settings = null;
        this.properties = null;
    }

    /**
     * Applies settings to property builder
     * @param target Target document
     * @param props Property builder
     * @param source Source document settings
     */
    public final void apply(WriterDocument target, PropertyBuilder props, DocumentSettings source)
    {
        this.context = target;
        this.settings = source;
        this.properties = props;

        PropertyBuilder props_ = this.properties;
        DocumentSettings settings_ = this.settings;

        Long intTwips = this.settings.getDefaultTabStop();
        if (intTwips != null)
        {
            // The tab stop is divided by 20 into a float, so 720 is written as 36.0.
            float points = (intTwips.floatValue() / 20f);
            this.properties.setFloat(332, points);
        }

        props_ = this.properties;
        settings_ = this.settings;

        // Starts at 1, so a compression constant not listed in the switch is written as 1; nothing
        // is written when the setting is null.
        int compInt = 1;

        DocumentSettings.CompressionMode compressMode = this.settings.getCompression();
        if (compressMode != null)
        {
            switch (compressMode)
            {
                case DONOT_COMPRESS:
                    compInt = 0;
                    break;
                case COMPRESSPUNCTUATION:
                    compInt = 1;
                    break;
                case COMPRESSPUNCTUATIONANDJAPANESEKANA:
                    compInt = 2;
                    break;
            }

            this.properties.setInt(337, compInt);
        }
        
        props_ = this.properties;

        Boolean isEvenAndOdd = this.settings.isEvenAndOdd();
        if (isEvenAndOdd != null)
            this.properties.setBoolean(338, isEvenAndOdd);
 
        props_ = this.properties;
        settings_ = this.settings;

        String themeFontName = this.settings.getFontScheme();
        String colorScheme = this.settings.getColorScheme();

        // Asian language settings
        DocumentSettings.EastAsianLanguage asianLanguage = this.settings.getLanguage();
        DocumentSettings.EastAsianLanguage twoDigitLanguage = this.settings.getAsianLanguage();
        Boolean isMirror = this.settings.isMirror();       
        
        Integer langInt = null;
        // A language code exists only when both language getters return the same non-null
        // constant: the four listed languages give 1 to 4 and any other gives 0. If the getters
        // differ, langInt stays null and the scheme keys below are skipped.
        if (twoDigitLanguage != null && twoDigitLanguage == asianLanguage)
        switch (twoDigitLanguage)
        {
            case LANG_JA_JP: langInt = 1; break;
            case LANG_ZH_CN: langInt = 2; break;
            case LANG_KO_KR: langInt = 3; break;
            case LANG_ZH_TW: langInt = 4; break;
            default: langInt = 0; break;
        }
        
        int asianMode;
        // When mirroring is true the mode is 1 and no scheme or language key is written, whatever
        // the schemes hold.
        if (isMirror != null && true == isMirror.booleanValue())
        {
            asianMode = 1;
        }
        else
        {
            // Each scheme that comes with a language code writes its name, writes the code to 336
            // and 334, and sets mode 2. A font scheme with a null color scheme first gets 0 here
            // and then 2 below; with both schemes null the mode stays 0.
            if (colorScheme != null && langInt != null)
            {
                this.properties.setString(333, colorScheme);
                this.properties.setInt(336, langInt);
                this.properties.setInt(334, langInt);

                asianMode = 2;
            }
            else
            {
                asianMode = 0;
            }
            if (themeFontName != null && langInt != null)
            {
                this.properties.setString(335, themeFontName);
                this.properties.setInt(336, langInt);
                this.properties.setInt(334, langInt);

                asianMode = 2;
            }
        }

        this.properties.setInt(339, asianMode);

        props_ = this.properties;
        settings_ = this.settings;

        Boolean isGutterAtTop = this.settings.isGutterAtTop();
        if (isGutterAtTop != null)
            this.properties.setBoolean(342, isGutterAtTop);
        
        props_ = this.properties;
        settings_ = this.settings;

        Boolean isDisplayBackground = this.settings.isDisplayBackground();
        if (isDisplayBackground != null)
            this.properties.setBoolean(343, isDisplayBackground);
        
        props_ = this.properties;
        settings_ = this.settings;

        Boolean isHideSpelling = this.settings.isHideSpelling();
        if (isHideSpelling != null)
            this.properties.setBoolean(346, isHideSpelling);

        props_ = this.properties;
        settings_ = this.settings;

        Boolean isEmbedFonts = this.settings.isEmbedFonts();
        if (isEmbedFonts != null)
            this.properties.setBoolean(348, isEmbedFonts);
        
        props_ = this.properties;
        settings_ = this.settings;

        DocumentSettings.ZoomSetting zoom = this.settings.getZoom();
        if (zoom != null)
        {
            if (zoom.zoomMode != null)
            {
                DocumentSettings.ZoomMode zoomMode = zoom.zoomMode;        
                // Zoom modes not listed stay 0.
                int mode = 0;
                switch (zoomMode)
                {
                    case FULLPAGE: mode = 1; break;
                    case BESTFIT: mode = 2; break;
                    case TESTFIT: mode = 3; break;
                }
                this.properties.setInt(341, mode);
            }
            if (zoom.zoomPercent != null)
                this.properties.setInt(340, (int)zoom.zoomPercent.floatValue());
        }

        props_ = this.properties;
        settings_ = this.settings;

        Long revisionMask = this.settings.getRevision();
        // intValue keeps only the low 32 bits of the long, here and for the list separator below.
        if (revisionMask != null)
            this.properties.setInt(349, revisionMask.intValue());
        
        props_ = this.properties;
        settings_ = this.settings;

        Long separatorKey = this.settings.getListSeparatorPos();
        if (separatorKey != null)
            this.properties.setInt(350, separatorKey.intValue());
    }
}
