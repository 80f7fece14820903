package unnamed;

/**
 * Class to hold the font settings.
 */
public abstract class FontSet {
    /**
     * Get the latin font name.
     *
     * @return the font name
     */
    public abstract String getLatinFont();

    /**
     * Get the east asian font name.
     *
     * @return the font name
     */
    public abstract String getEastAsiaFont();

    /**
     * Get the complex script font name.
     *
     * @return the font name
     */
    public abstract String getComplexFont();

    /**
     * Get the symbol font name.
     *
     * @return the font name
     */
    public abstract String getSymbolFont();

    /**
     * Get the font script mode.
     *
     * @return the script mode
     */
    public abstract FontScript getFontScript();

    /**
     * Enum defining which font should be used for the content.
     *
     * @see #getFontScript
     */
    public static enum FontScript {
        /** Default font set */
        DEAULT,
        /** Asian font set */
        EASTASIA,
        /** Complex script font set */
        CS;

        /** Map storing the registered constants */
        private static IntKeyedMap<FontScript> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static FontScript fromInt(int v) {
            // Null for a value never registered; throws NullPointerException if initLookup has not
            // run, since the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Replaces the map, dropping all earlier registrations; run once before register.
            lookup = new IntKeyedMap<FontScript>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // Keys are chosen by the caller and need not match ordinal(); a repeated key replaces
            // the earlier constant.
            FontScript.lookup.put(strval,this);
        }
    }
}
