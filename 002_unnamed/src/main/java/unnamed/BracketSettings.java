package unnamed;

/**
 * Abstraction representing bracket settings.
 */
public abstract class BracketSettings {
    /**
     * Get the right indent.
     *
     * @return the indent
     */
    public abstract Long getIndentRight();

    /**
     * Check whether the bracket is filled in.
     *
     * @return whether the bracket is filled
     */
    public abstract Boolean isFilled();

    /**
     * Get the bracket style.
     *
     * @return the bracket style
     */
    public abstract BracketStyle getBracketStyle();

    /**
     * Check whether the bracket is present.
     *
     * @return whether the bracket is present
     */
    public abstract Boolean isBracketed();

    /**
     * Check whether the bracket needs to be spaced.
     *
     * @return whether the bracket needs to be spaced
     */
    public abstract Boolean isSpaced();

    /**
     * Enum of the bracket styles.
     */
    public static enum BracketStyle {
        /** No bracket */
        NONE,
        /** Round bracket */
        ROUND,
        /** Rectangular bracket */
        SQUARE,
        /** Pointy bracket */
        ANGLE,
        /** Curly bracket */
        CURLY;

        /** Map storing the registered constants */
        private static IntKeyedMap<BracketStyle> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static BracketStyle fromInt(int v) {
            // Returns null for a value that was never registered, and throws NullPointerException
            // if initLookup has not been called, since the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Replaces any existing map, so registrations made before this call are lost.
            lookup = new IntKeyedMap<BracketStyle>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once the map exists, even if it is empty.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // Registering a second constant under the same value overwrites the first.
            lookup.put(strval,this);
        }
    }
}
