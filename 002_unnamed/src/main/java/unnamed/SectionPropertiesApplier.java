/*
 * Translates one section break's layout settings into a PropertyBuilder keyed by fixed integers
 * and stores the built result on a marker. Each setup overload records the marker, the section
 * break and a spacing value in fields. The longer overload also sets the marker's six position
 * links, and both overloads then run applyLayout. applyLayout either applies the section's
 * settings directly or, when the section carries a reference, builds a separate bookmark whose
 * properties combine the section's settings and the reference's level settings. applyProperties
 * does the field-by-field translation.
 */
package unnamed;

/**
 * Applies section layout properties
 */
final class SectionPropertiesApplier
{
    /**
     * Passed to insertRandomId when a section has a reference; only the constructor assigns it.
     */
    protected TextDocument context = null;

    private MarkerList.Marker target = null;
    private SectionBreakWithRef layout = null;
    /**
     * Each setup call replaces it, and it is read only when the paper source value is converted.
     */
    private float defaultSpacing = 10.5f;

    /**
     * Initializes class instance with given context
     */
    public SectionPropertiesApplier(TextDocument context)
    {
        this.context = context;
        this.target = null;
        this.layout = null;
        this.defaultSpacing = 10.5f;
    }

    /**
     * Applies properties from section to property builder.
     * @param target Target section properties
     * @param layout Source section properties
     */
    private void applyProperties(PropertyBuilder target, SectionSettings layout)
    {
        // Writes into target and only reads layout. Several keys are read back from target, so
        // values already present in the builder can affect the result.
        SectionSettings.LineNumberMode enumValue = null;

        // A constant not listed in a switch in this method keeps that switch's initial value,
        // which is 0 here.
        enumValue = layout.getLineNumberMode();
        if (enumValue != null)
        {
            int enumInt = 0;
            switch (enumValue)
            {
                case DEFAULT:
                    enumInt = 0;
                    break;
                case LINES_AND_CHARS:
                    enumInt = 1;
                    break;
                case LINES:
                    enumInt = 2;
                    break;
                case SNAP_TO_CHARS:
                    enumInt = 3;
                    break;
            }
            target.setInt(352, enumInt);
        }

        Long longValue = null;

        // Lengths are divided by 20 into floats, so 1440 becomes 72.0. Line-number, column, gutter
        // and row values further down are written unscaled as ints.
        longValue = layout.getHeaderOffset();
        if (longValue != null)
            target.setFloat(353, ((float)longValue.longValue() / 20f));

        longValue = layout.getPaperSource();
        // This value is divided by 4096 and offset by defaultSpacing instead: 8192 with the
        // initial spacing of 10.5 gives 2.0 + 10.5 = 12.5.
        if (longValue != null)
            target.setFloat(354, ((float)longValue.intValue() / 4096f + defaultSpacing));

        longValue = layout.getPageWidth();
        if (longValue != null)
            target.setFloat(368, ((float)longValue.longValue() / 20f));

        longValue = layout.getPageHeight();
        if (longValue != null)
            target.setFloat(369, ((float)longValue.longValue() / 20f));

        longValue = layout.getLeftMargin();
        if (longValue != null)
            target.setFloat(370, ((float)longValue.longValue() / 20f));

        longValue = layout.getRightMargin();
        if (longValue != null)
            target.setFloat(371, ((float)longValue.longValue() / 20f));

        longValue = layout.getTopMargin();
        if (longValue != null)
            target.setFloat(372, ((float)longValue.longValue() / 20f));

        longValue = layout.getBottomMargin();
        if (longValue != null)
            target.setFloat(373, ((float)longValue.longValue() / 20f));

        float defWidth = 0f;
        float defHeight = 0f;
        float defLeftMargin = 0f;
        float defRightMargin = 0f;
        float defTopMargin = 0f;
        float defBottomMargin = 0f;

        // Reads back the six size and margin keys set above and falls back to 595.35 by 841.95,
        // with 90 side and 72 top and bottom margins, where the builder yields no value, so those
        // sets must come before this point. A section that gives only a width of 12240 yields a
        // PageSize of 612.0 by 841.95.
        defWidth = target.getFloat(368, 595.35f);
        defHeight = target.getFloat(369, 841.95f);
        defLeftMargin = target.getFloat(370, 90f);
        defRightMargin = target.getFloat(371, 90f);
        defTopMargin = target.getFloat(372, 72f);
        defBottomMargin = target.getFloat(373, 72f);

        target.setObject(351, new PageSize(defWidth, defHeight, defLeftMargin, defRightMargin, defTopMargin, defBottomMargin));

        longValue = layout.getPageFormat();
        if (longValue != null)
            target.setInt(388, longValue.intValue());

        SectionSettings.PageOrientation orientation = layout.getTextDirection();
        {
            // The orientation key is written on every call: 2 only for LANDSCAPE, and 1 for null
            // or any other constant.
            int intVal = 1;
            if (orientation != null)
            switch (orientation)
            {
                case PORTRAIT:
                    intVal = 1;
                    break;
                case LANDSCAPE:
                    intVal = 2;
                    break;
                default:
                    intVal = 1;
                    break;                
            }
            target.setInt(374, intVal);
        }

        // The header and footer distances written from here on are set after PageSize is built and
        // do not feed into it.
        longValue = layout.getHeaderDistance();
        if (longValue != null)
            target.setFloat(357, (((float)longValue.longValue() / 20f)));

        longValue = layout.getFooterDistance();
        if (longValue != null)
            target.setFloat(358, (((float)longValue.longValue() / 20f)));

        longValue = layout.getLineNumberStep();
        if (longValue != null)
            target.setInt(391, (longValue.intValue()));

        longValue = layout.getLineNumberDistance();
        if (longValue != null)
            target.setInt(386, (longValue.intValue()));

        longValue = layout.getLineNumberStart();
        if (longValue != null)
            target.setInt(387, (longValue.intValue()));

        FloatingObject floating = layout.getColumns();
        if (floating != null)
        {
            // Each of the three codes stays 0 when its getter returns null, and an unlisted
            // visibility constant gives 1.
            int flWrapSide = 0;

            FloatingObject.WrapSide wrapSide = floating.getWrapSide();
            if (wrapSide != null)
            switch (wrapSide)
            {
                case FRONT: flWrapSide = 0; break;
                case BACK: flWrapSide = 1; break;
            }

            int flAllowed = 0;
            FloatingObject.Visibility allowed = floating.getAllowed();
            if (allowed != null)
            switch (allowed)
            {
                case ALLPAGES: flAllowed = 0; break;
                case FIRSTPAGE: flAllowed = 1; break;
                case NOTFIRSTPAGE: flAllowed = 2; break;
            }

            int flVisibility = 0;
            FloatingObject.AnchorTo visibility = floating.getVisibility();
            if (visibility != null)
            switch (visibility)
            {
                case TEXT: flVisibility = 0; break;
                case PAGE: flVisibility = 1; break;
                default: flVisibility = 1; break;
            }

            // The triple holds the getAllowed code first, the getWrapSide code second and the
            // getVisibility code third.
            IntTriple triple = new IntTriple();
            triple.setFirst(flAllowed);
            triple.setSecond(flWrapSide);
            triple.setThird(flVisibility);

            target.setObject(390, triple);

            ParagraphFormatBase anchorFrame = floating.getAnchorFrame();
            // Each non-null frame or style is converted on its own by createBorder and stored
            // under its own key.
            if (anchorFrame != null) target.setObject(392, OoxmlAttributeConverter.createBorder(anchorFrame));

            StyleGroup frameStyle = floating.getFrameStyle();
            if (frameStyle != null) target.setObject(394, OoxmlAttributeConverter.createBorder(frameStyle));

            FrameBase leftFrame = floating.getLeftBox();
            if (leftFrame != null) target.setObject(393, OoxmlAttributeConverter.createBorder(leftFrame));

            FrameBase rightFrame = floating.getRightBox();
            if (rightFrame != null) target.setObject(395, OoxmlAttributeConverter.createBorder(rightFrame));

        }

        SectionSettings.SectionBreakType breakType = layout.getSectionType();
        if (breakType != null)
        {
            // Break types not listed are written as 0.
            int breakTypeInt = 0;
            switch (breakType)
            {
                case NEWPAGE:
                    breakTypeInt = 0;
                    break;
                case NEWSECTION:
                    breakTypeInt = 1;
                    break;
                case CONTINUOUS:
                    breakTypeInt = 2;
                    break;                
            }
            target.setInt(380, breakTypeInt);
        }

        longValue = layout.getGutter();
        if (longValue != null)
            target.setInt(383, longValue.intValue());

        longValue = layout.getColumnCount();
        if (longValue != null)
            target.setInt(382, longValue.intValue());

        longValue = layout.getColumnSpacing();
        if (longValue != null)
            target.setInt(381, longValue.intValue());

        SectionSettings.PageNumberFormat pageNumbFormat = layout.getPageNumberFormat();
        if (pageNumbFormat != null)
        {
            // Starts at 2, so an unlisted format constant is written as 2; a null format writes
            // nothing.
            int pageNumbFormatInt = 2;
            switch (pageNumbFormat)
            {
                case CONTINUOUS:
                    pageNumbFormatInt = 0;
                    break;
                case  NEXT_COLUMN:
                    pageNumbFormatInt = 1;
                    break;
                case NEXT_PAGE:
                    pageNumbFormatInt = 2;
                    break;
                case EVEN_PAGE:
                    pageNumbFormatInt = 3;
                    break;
                case ODD_PAGE:
                    pageNumbFormatInt = 4;
                    break;
            }

            target.setInt(356, pageNumbFormatInt);
        }

        FilterDefinition pageNumbering = layout.getPageNumbering();
        if (pageNumbering != null)
        {
            longValue = pageNumbering.getFirstColumn();
            if (longValue != null)
                target.setInt(355, (longValue.intValue() - 1));

            longValue = pageNumbering.getLastColumn();
            if (longValue != null)
                target.setFloat(367, (longValue.longValue() / 20f));

            Boolean isApplied = pageNumbering.isApplied();
            if (isApplied != null)
                target.setBoolean(377, isApplied);

            Boolean isInverted = pageNumbering.isInverted();
            if (isInverted != null)
                target.setBoolean(384, isInverted);

            // Key 377 is read back rather than taken from isApplied, so when isApplied is null a
            // value already in the builder decides. If it reads true, no ranges are written and
            // 396 is removed. Otherwise each range becomes a CellSpacing with its minimum as
            // spacing and its maximum as width; a null bound leaves that field as constructed.
            boolean isReversed = target.getBoolean(377, false);

            ValueRange2[] ranges = pageNumbering.getRanges();
            if (!isReversed && ranges != null)
            {
                CellSpacing[] spacings = new CellSpacing[ranges.length];
                for (int iter = 0; iter < ranges.length; iter++)
                {
                    ValueRange2 range = ranges[iter];

                    CellSpacing spacing = new CellSpacing();

                    longValue = range.getMinValue();
                    if (longValue != null)
                        spacing.setSpacing(longValue.intValue());

                    longValue = range.getMaxValue();
                    if (longValue != null)
                        spacing.setWidth(longValue.intValue());

                    spacings[iter] = spacing;
                }

                target.setObject(396, spacings);
            }

            if (isReversed) target.remove(396);
        }

        Boolean boolVal = null;

        boolVal = layout.isTitlePage();
        if (boolVal != null)
            target.setBoolean(359, boolVal);

        longValue = layout.getFooterOffset();
        if (longValue != null)
        {
            // A footer offset also sets the companion flag 366 to true.
            target.setBoolean(366, true);
            target.setInt(365, (longValue.intValue()));
        }

        FormatRegistries.TextDirection enumCast = null;

        enumCast = layout.getBorderStyle();
        if (enumCast != null)
            target.setInt(389, OoxmlAttributeConverter.textDirectionToCode(enumCast));

        Boolean sectionEnabled = layout.isEnabled();
        if (sectionEnabled != null)
            target.setBoolean(375, sectionEnabled);

        Boolean gutterOnRight = layout.isRtlGutter();
        if (gutterOnRight != null)
            target.setBoolean(376, gutterOnRight);

        // The footnote code is written only when the conversion returns non-null.
        Integer flags = OoxmlAttributeConverter.numberStyleToCode(layout.getFootnoteProperties());
        if (flags != null)
            target.setInt(362, flags.intValue());

        SectionSettings.NoteSeparator separator = layout.getPageOrientation();
        if (separator != null)
        {
            int separatorInt = 0;
            switch (separator)
            {
                case HYPHEN:
                    separatorInt = 0;
                    break;
                case PERIOD:
                    separatorInt = 1;
                    break;
                case COLON:
                    separatorInt = 2;
                    break;
                case EMDASH:
                    separatorInt = 3;
                    break;
                case ENDASH:
                    separatorInt = 4;
                    break;
            }

            // The separator code is stored as a boxed Integer through setObject; the other enum
            // codes use setInt.
            target.setObject(361, (Integer)(separatorInt));
        }

        longValue = layout.getRowHeight();
        if (longValue != null)
            target.setInt(360, (longValue.intValue()));

        SectionSettings.SectionVerticalAlign verticalAlign = layout.getVerticalAlign();
        if (verticalAlign != null)
        {
            // BOTH maps to 2, CENTER to 1 and BOTTOM to 3, and any other constant gives 0.
            int align = 0;
            switch (verticalAlign)
            {
                case BOTH:
                    align = 2;
                    break;
                case CENTER:
                    align = 1;
                    break;
                case BOTTOM:
                    align = 3;
                    break;
            }
            target.setInt(385, align);
        }
    }

    /**
     * Applies section properties
     */
    private void applyLayout()
    {
        MarkerList.Marker target = this.target;
        SectionBreakWithRef layout = this.layout;

        // This builder is the one built onto the marker in both branches. In the reference branch
        // it also carries flag 399 and the bookmark under 398.
        PropertyBuilder sectPropsEditor = new PropertyBuilder();
        SectionBreakWithRef section = this.layout;
        NumberingRef sectionRef = section.getSectionRef();
        if (sectionRef != null)
        {
            OoxmlAttributeConverter.insertRandomId(this.context);

            Bookmark2 refBookmark = new Bookmark2(3);
            OoxmlAttributeConverter.copyRevisionInfo(refBookmark, sectionRef);

            sectPropsEditor.setBoolean(399, true);
            sectPropsEditor.setObject(398, refBookmark);

            // The bookmark gets its own builder seeded from its kind, and the section's own
            // settings are written into it first.
            PropertyBuilder refPropsEditor = new PropertyBuilder(refBookmark.getKind());
            this.applyProperties(refPropsEditor, section);

            SectionSettings refLayout = sectionRef.getLevelProperties();
            if (refLayout != null)
            {
                // sectPropsEditor takes refPropsEditor as its base before the level settings are
                // written into it. refPropsEditor then merges it, so the bookmark's rebuilt kind
                // reflects both the section and the level values. Without level settings the kind
                // comes from the section settings alone.
                sectPropsEditor.setBase(refPropsEditor);
                this.applyProperties(sectPropsEditor, refLayout);
                refPropsEditor.merge(sectPropsEditor);
            }

            refBookmark.setKind(refPropsEditor.build());
        }
        else
        {
            this.applyProperties(sectPropsEditor, section);
        }

        // applyLayout needs setup to have stored the marker and the section break first; both are
        // null after construction.
        this.target.properties = sectPropsEditor.build();
    }

    /**
     * Assigns required parameters and applies the section properties to the marker
     * @param target Marker to initialize
     * @param layout Section break and its properties for which Marker will be initialized
     * @param defaultSpacing Default spacing used during computation
     */
    public final void setup(MarkerList.Marker target, SectionBreakWithRef layout, float defaultSpacing)
    {
        this.target = target;
        this.layout = layout;
        this.defaultSpacing = defaultSpacing;
        this.applyLayout();
    }

    /**
     * Assigns required parameters and the marker's nodes, then applies the section properties to the marker
     * @param target Marker to initialize
     * @param layout Section break and its properties for which Marker will be initialized
     * @param defaultSpacing Default spacing used during computation
     */
    public final void setup(MarkerList.Marker target, SectionBreakWithRef layout, float defaultSpacing,
        CharPosition leftHead, CharPosition leftTail,
        CharPosition rightHead, CharPosition rightTail,
        CharPosition childHead, CharPosition childTail
    )
    {
        this.target = target;
        this.layout = layout;
        this.defaultSpacing = defaultSpacing;

        // The six links are assigned before applyLayout builds and stores the properties.
        this.target.setLeft(leftHead);
        this.target.setRight(leftTail);
        this.target.setParent(rightHead);
        this.target.setChild(rightTail);
        this.target.setNext(childHead);
        this.target.setPrevious(childTail);
        this.applyLayout();
    }
}
