package unnamed;

/**
 * Abstraction representing numbering formats.
 */
public abstract class NumberingFormat {
    /**
     * Get the number style.
     *
     * @return the number style
     */
    public abstract NumberStyle getNumberStyle();

    /**
     * Enum of the possible styles the numbering format can be.
     */
    public static enum NumberStyle {
        /** Arabic numerals (eg 1, 2, 3, ...) */
        DECIMAL,
        /** Uppercase Roman numerals (eg I, II, III, ...) */
        UPPERROMAN,
        /** Lowercase Roman numerals (eg i, ii, iii, ...) */
        LOWERROMAN,
        /** Uppercase letters (eg A, B, C, ...) */
        UPPERLETTER,
        /** Lowercase letters (eg a, b, c, ...) */
        LOWERLETTER,
        /** Ordinal numerals (eg 1st, 2nd, 3rd, ...) */
        ORDINAL,
        /** Spelled out cardinal numbers */
        CARDINALTEXT,
        /** Spelled out ordinal numbers */
        ORDINALTEXT,
        /** Hexadecimal numbers */
        HEX,
        /**
         * fromInt resolves through registered values, so the position of a constant in this list
         * does not affect lookup.
         */
        CHICAGO,
        IDEOGRAPHDIGITAL,
        JAPANESECOUNTING,
        AIUEO,
        IROHA,
        /** Full-width Arabic numerals */
        DECIMALFULLWIDTH,
        /** Half-width Arabic numerals */
        DECIMALHALFWIDTH,
        JAPANESELEGAL,
        JAPANESEDIGITALTENTHOUSAND,
        /** Arabic numerals in circles */
        DECIMALENCLOSEDCIRCLE,
        DECIMALFULLWIDTH2,
        AIUEOFULLWIDTH,
        IROHAFULLWIDTH,
        /** Arabic numerals with leading zeroes */
        DECIMALZERO,
        /** List bullet */
        BULLET,
        GANADA,
        CHOSUNG,
        DECIMALENCLOSEDFULLSTOP,
        DECIMALENCLOSEDPAREN,
        DECIMALENCLOSEDCIRCLECHINESE,
        IDEOGRAPHENCLOSEDCIRCLE,
        IDEOGRAPHTRADITIONAL,
        IDEOGRAPHZODIAC,
        IDEOGRAPHZODIACTRADITIONAL,
        TAIWANESECOUNTING,
        IDEOGRAPHLEGALTRADITIONAL,
        TAIWANESECOUNTINGTHOUSAND,
        TAIWANESEDIGITAL,
        CHINESECOUNTING,
        CHINESELEGALSIMPLIFIED,
        CHINESECOUNTINGTHOUSAND,
        KOREANDIGITAL,
        KOREANCOUNTING,
        KOREANLEGAL,
        KOREANDIGITAL2,
        VIETNAMESECOUNTING,
        /** Russian lower-case letters */
        RUSSIANLOWER,
        /** Russian upper-case letters */
        RUSSIANUPPER,
        /** No numbering */
        NONE,
        /** Numbers with dashes on either side */
        NUMBERINDASH,
        HEBREW1,
        HEBREW2,
        ARABICALPHA,
        ARABICABJAD,
        HINDIVOWELS,
        HINDICONSONANTS,
        HINDINUMBERS,
        HINDICOUNTING,
        THAILETTERS,
        THAINUMBERS,
        THAICOUNTING,
        BAHTTEXT,
        DOLLARTEXT,
        /** Custom style */
        CUSTOM;

        /** Map storing the registered constants */
        private static IntKeyedMap<NumberStyle> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static NumberStyle fromInt(int v) {
            // Returns null for a value never registered and throws NullPointerException before
            // initLookup, since the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Replaces the map; registrations made before this call are lost, so call it once
            // before registering the constants.
            lookup = new IntKeyedMap<NumberStyle>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once the map exists, even if nothing is registered yet.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A value registered twice keeps only the later constant; one constant may be
            // registered under several values.
            lookup.put(strval,this);
        }
    }
}
