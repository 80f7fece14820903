package unnamed;

/**
 * Factory class that ensures the appropriate lookup registries for
 * various formatting enums are initialised on first use. Each
 * public static method populates its enum registry the first time it
 * is invoked so later calls can rely on the precomputed mapping.
 */
public final class FormatRegistries {

    /**
     * Populate the NumberingFormat.NumberStyle lookup registry with
     * all known numbering styles exactly once.
     *
     * This method registers a large set of numeric and glyph based
     * numbering formats.
     **/
    public static void registerNumberFormats() {
        // The guard makes repeat calls no-ops. There is no locking, so this should run before
        // several threads can decode number styles.
        if (!NumberingFormat.NumberStyle.isInitialized()) {
            // initLookup must come first, because register writes into the lookup it creates.
            NumberingFormat.NumberStyle.initLookup();
            // Stored codes decode by these numbers; for example 24 gives BULLET. Changing a number
            // changes how existing codes are read.
            NumberingFormat.NumberStyle.DECIMAL.register(1);
            NumberingFormat.NumberStyle.UPPERROMAN.register(2);
            NumberingFormat.NumberStyle.LOWERROMAN.register(3);
            NumberingFormat.NumberStyle.UPPERLETTER.register(4);
            NumberingFormat.NumberStyle.LOWERLETTER.register(5);
            NumberingFormat.NumberStyle.ORDINAL.register(6);
            NumberingFormat.NumberStyle.CARDINALTEXT.register(7);
            NumberingFormat.NumberStyle.ORDINALTEXT.register(8);
            NumberingFormat.NumberStyle.UPPERROMAN.register(2);
            NumberingFormat.NumberStyle.HEX.register(9);
            NumberingFormat.NumberStyle.CHICAGO.register(10);
            NumberingFormat.NumberStyle.IDEOGRAPHDIGITAL.register(11);
            NumberingFormat.NumberStyle.JAPANESECOUNTING.register(12);
            NumberingFormat.NumberStyle.AIUEO.register(13);
            NumberingFormat.NumberStyle.IROHA.register(14);
            NumberingFormat.NumberStyle.DECIMALFULLWIDTH.register(15);
            NumberingFormat.NumberStyle.DECIMALHALFWIDTH.register(16);
            NumberingFormat.NumberStyle.JAPANESELEGAL.register(17);
            NumberingFormat.NumberStyle.JAPANESEDIGITALTENTHOUSAND.register(18);
            NumberingFormat.NumberStyle.DECIMALENCLOSEDCIRCLE.register(19);
            NumberingFormat.NumberStyle.DECIMALFULLWIDTH2.register(20);
            NumberingFormat.NumberStyle.AIUEOFULLWIDTH.register(21);
            NumberingFormat.NumberStyle.IROHAFULLWIDTH.register(22);
            NumberingFormat.NumberStyle.DECIMALZERO.register(23);
            NumberingFormat.NumberStyle.BULLET.register(24);
            NumberingFormat.NumberStyle.GANADA.register(25);
            NumberingFormat.NumberStyle.CHOSUNG.register(26);
            NumberingFormat.NumberStyle.DECIMALENCLOSEDFULLSTOP.register(27);
            NumberingFormat.NumberStyle.DECIMALENCLOSEDPAREN.register(28);
            NumberingFormat.NumberStyle.DECIMALENCLOSEDCIRCLECHINESE.register(29);
            NumberingFormat.NumberStyle.IDEOGRAPHENCLOSEDCIRCLE.register(30);
            NumberingFormat.NumberStyle.IDEOGRAPHTRADITIONAL.register(31);
            NumberingFormat.NumberStyle.IDEOGRAPHZODIAC.register(32);
            NumberingFormat.NumberStyle.IDEOGRAPHZODIACTRADITIONAL.register(33);
            NumberingFormat.NumberStyle.TAIWANESECOUNTING.register(34);
            NumberingFormat.NumberStyle.IDEOGRAPHLEGALTRADITIONAL.register(35);
            NumberingFormat.NumberStyle.TAIWANESECOUNTINGTHOUSAND.register(36);
            NumberingFormat.NumberStyle.TAIWANESEDIGITAL.register(37);
            NumberingFormat.NumberStyle.CHINESECOUNTING.register(38);
            NumberingFormat.NumberStyle.CHINESELEGALSIMPLIFIED.register(39);
            NumberingFormat.NumberStyle.CHINESECOUNTINGTHOUSAND.register(40);
            NumberingFormat.NumberStyle.KOREANDIGITAL.register(41);
            NumberingFormat.NumberStyle.KOREANCOUNTING.register(42);
            NumberingFormat.NumberStyle.KOREANLEGAL.register(43);
            NumberingFormat.NumberStyle.KOREANDIGITAL2.register(44);
            NumberingFormat.NumberStyle.VIETNAMESECOUNTING.register(45);
            NumberingFormat.NumberStyle.RUSSIANLOWER.register(46);
            NumberingFormat.NumberStyle.RUSSIANUPPER.register(47);
            NumberingFormat.NumberStyle.NONE.register(48);
            NumberingFormat.NumberStyle.NUMBERINDASH.register(49);
            NumberingFormat.NumberStyle.HEBREW1.register(50);
            NumberingFormat.NumberStyle.HEBREW2.register(51);
            NumberingFormat.NumberStyle.ARABICALPHA.register(52);
            NumberingFormat.NumberStyle.ARABICABJAD.register(53);
            NumberingFormat.NumberStyle.HINDIVOWELS.register(54);
            NumberingFormat.NumberStyle.HINDICONSONANTS.register(55);
            NumberingFormat.NumberStyle.HINDINUMBERS.register(56);
            NumberingFormat.NumberStyle.HINDICOUNTING.register(57);
            NumberingFormat.NumberStyle.THAILETTERS.register(58);
            NumberingFormat.NumberStyle.THAINUMBERS.register(59);
            NumberingFormat.NumberStyle.THAICOUNTING.register(60);
            NumberingFormat.NumberStyle.BAHTTEXT.register(61);
            NumberingFormat.NumberStyle.DOLLARTEXT.register(62);
            // CUSTOM takes the highest code, 63.
            NumberingFormat.NumberStyle.CUSTOM.register(63);
        }
    }

    /**
     * Populate the TableProperties.HorizontalAlignment registry with
     * the set of supported horizontal alignment values. This method
     * performs registration only once per JVM.
     **/
    public static void registerAlignments() {
        // This enum's setup method is initMap, not initLookup.
        if (!TableProperties.HorizontalAlignment.isInitialized()) {
            TableProperties.HorizontalAlignment.initMap();
            // Codes follow the order listed here, not any geometric order; for example 4 decodes
            // to RIGHT and 5 to START.
            TableProperties.HorizontalAlignment.CENTER.register(1);
            TableProperties.HorizontalAlignment.END.register(2);
            TableProperties.HorizontalAlignment.LEFT.register(3);
            TableProperties.HorizontalAlignment.RIGHT.register(4);
            TableProperties.HorizontalAlignment.START.register(5);
        }
    }

    /**
     * Enumeration describing the permitted text flow directions.
     * 
     * This enum provides a compact set of named constants and a
     * static registry used to convert integer identifiers into
     * enum instances. Registration is performed via the initRegistry
     * method which must be called before fromCode is used.
     */
    public static enum TextDirection {
        /**
         * Text flows from top to bottom.
         */
        TopToBottom,
        /**
         * Text flows from right to left.
         */
        RightToLeft,
        /**
         * Text flows from left to right.
         */
        LeftToRight,
        /**
         * Text flows from top to bottom and glyphs are rotated.
         */
        TopToBottomRotated,
        /**
         * Text flows from right to left with rotated glyphs.
         */
        RightToLeftRotated,
        /**
         * Text flows from left to right with rotated glyphs.
         */
        LeftToRightRotated,
        /**
         * Text flows from bottom to top but paragraphs advance left to right.
         */
        BottomToTop_LeftToRight,
        /**
         * Text flows left to right and paragraphs stack top to bottom.
         */
        LeftToRight_TopToBottom,
        /**
         * Text flows left to right with paragraphs stacked top to bottom
         * and glyphs rotated.
         */
        LeftToRight_TopToBottomRotated,
        /**
         * Text flows top to bottom with paragraphs advancing left to right
         * and glyphs rotated.
         */
        TopToBottom_LeftToRightRotated,
        /**
         * Text flows top to bottom with paragraphs advancing right to left.
         */
        TopToBottom_RightToLeft,
        /**
         * Text flows top to bottom with paragraphs advancing right to left
         * and glyphs rotated.
         */
        TopToBottom_RightToLeftRotated;
        

        /**
         * Internal registry mapping integer codes to enum instances.
         */
        private static IntKeyedMap<TextDirection> registry = null;

        /**
         * Convert an integer code into the corresponding TextDirection
         * instance using the internal registry.
         */
        public static TextDirection fromCode(int tCode) {
            // Lookup uses only the registry, not ordinal(). Code 1 gives TopToBottom, whose
            // ordinal is 0. Calling this before initRegistry throws NullPointerException because
            // the registry is still null.
            return registry.get(tCode);
        }
        
        /**
         * Initialise the internal registry that maps codes to
         * TextDirection instances. This method must be called once
         * before invoking fromCode or instance register.
         */
        public static void initRegistry() {
            // A second call replaces the registry with an empty map and discards earlier
            // registrations, so callers check isInitialized first.
            registry = new IntKeyedMap<TextDirection>();
        }
        
        /**
         * Indicate whether the registry has been initialised. This
         * method is used by guarded initialisation logic to avoid
         * duplicate setup.
         */
        public static boolean isInitialized() {
            // This turns true as soon as initRegistry runs, before any constant is registered. A
            // registration pass that stopped midway is therefore not repeated by guarded callers.
            return registry != null;
        }
        
        /**
         * Register this enum instance with the registry using the
         * supplied integer code. Initialisation of the registry must
         * have been performed prior to calling this method.
         */
        public final void register(int tc) {
            // The registry is null until initRegistry runs, so calling this earlier throws
            // NullPointerException.
            registry.put(tc, this);
        }
    }

    /**
     * Populate the TextDirection registry with all known text
     * direction constants. This method guards against duplicate
     * initialisation by checking the registry state first.
     **/
    public static void registerTextDirections() {
        // Codes 1 to 12 follow declaration order, so here each code equals ordinal() + 1; for
        // example 12 is TopToBottom_RightToLeftRotated with ordinal 11. Inserting a constant would
        // break that relation, but not the codes registered below.
        if (!TextDirection.isInitialized()) {
            TextDirection.initRegistry();
            TextDirection.TopToBottom.register(1);
            TextDirection.RightToLeft.register(2);
            TextDirection.LeftToRight.register(3);
            TextDirection.TopToBottomRotated.register(4);
            TextDirection.RightToLeftRotated.register(5);
            TextDirection.LeftToRightRotated.register(6);
            TextDirection.BottomToTop_LeftToRight.register(7);
            TextDirection.LeftToRight_TopToBottom.register(8);
            TextDirection.LeftToRight_TopToBottomRotated.register(9);
            TextDirection.TopToBottom_LeftToRightRotated.register(10);
            TextDirection.TopToBottom_RightToLeft.register(11);
            TextDirection.TopToBottom_RightToLeftRotated.register(12);
        }
    }

    /**
     * Populate the LineSpacing.LineRule registry with the supported
     * line spacing rules. The registration is performed once per
     * process to avoid duplicate mappings.
     **/
    public static void registerLineSpacing() {
        // Once initialised, later calls skip registration, so codes cannot be changed by calling
        // this again.
        if (!LineSpacing.LineRule.isInitialized()) {
            LineSpacing.LineRule.initLookup();
            // Codes 1 to 3 map to AUTO, EXACT and AT_LEAST in that order.
            LineSpacing.LineRule.AUTO.register(1);
            LineSpacing.LineRule.EXACT.register(2);
            LineSpacing.LineRule.AT_LEAST.register(3);
        }
    }

    /**
     * Initialise the WrapAnchor registry if not already
     * populated. This maps integer codes to the corresponding
     * WrapAnchor enum values.
     **/
    public static void registerSectionTypeA() {
        // WrapAnchor and WrapRelative both use codes 1 to 3 for TEXT, MARGIN and PAGE. They keep
        // separate registries, so the same codes do not clash.
        if (!WrapSettings.WrapAnchor.isInitialized()) {
            WrapSettings.WrapAnchor.initLookup();
            WrapSettings.WrapAnchor.TEXT.register(1);
            WrapSettings.WrapAnchor.MARGIN.register(2);
            WrapSettings.WrapAnchor.PAGE.register(3);
        }
    }

    /**
     * Initialise the WrapRelative registry if not already
     * populated. This maps integer codes to the corresponding
     * WrapRelative enum values.
     **/
    public static void registerSectionTypeB() {
        // Same codes as WrapAnchor: 1 TEXT, 2 MARGIN, 3 PAGE.
        if (!WrapSettings.WrapRelative.isInitialized()) {
            WrapSettings.WrapRelative.initLookup();
            WrapSettings.WrapRelative.TEXT.register(1);
            WrapSettings.WrapRelative.MARGIN.register(2);
            WrapSettings.WrapRelative.PAGE.register(3);
        }
    }

    /**
     * Populate the WrapHorizontal enum registry if it has not
     * already been initialised. This maps integer identifiers to
     * horizontal alignment constants.
     **/
    public static void registerTabAlignments() {
        // Five codes; for example 4 decodes to INSIDE.
        if (!WrapSettings.WrapHorizontal.isInitialized()) {
            WrapSettings.WrapHorizontal.initLookup();
            WrapSettings.WrapHorizontal.LEFT.register(1);
            WrapSettings.WrapHorizontal.CENTER.register(2);
            WrapSettings.WrapHorizontal.RIGHT.register(3);
            WrapSettings.WrapHorizontal.INSIDE.register(4);
            WrapSettings.WrapHorizontal.OUTSIDE.register(5);
        }
    }

    /**
     * Initialise the WrapPlacement registry exactly once. This
     * maps integer identifiers to the WrapPlacement enum values.
     **/
    public static void registerFrameWraps() {
        // Six codes, starting with 1 for INLINE; for example 6 decodes to OUTSIDE.
        if (!WrapSettings.WrapPlacement.isInitialized()) {
            WrapSettings.WrapPlacement.initLookup();
            WrapSettings.WrapPlacement.INLINE.register(1);
            WrapSettings.WrapPlacement.TOP.register(2);
            WrapSettings.WrapPlacement.CENTER.register(3);
            WrapSettings.WrapPlacement.BOTTOM.register(4);
            WrapSettings.WrapPlacement.INSIDE.register(5);
            WrapSettings.WrapPlacement.OUTSIDE.register(6);
        }
    }
}
