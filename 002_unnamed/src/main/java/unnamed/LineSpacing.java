package unnamed;

/**
 * Class representing line spacing info.  Line spacing is the space surrounding
 * lines of text.
 */
public abstract class LineSpacing {
    /**
     * Get the spacing rule.
     *
     * @return the spacing rule
     */
    public abstract LineRule getLineRule();

    /**
     * Get the spacing value.  Its meaning depends on the line rule.
     *
     * @return the spacing value
     */
    public abstract Long getLineValue();

    /**
     * Enum of possible line spacing types.
     *
     * @see #getLineRule
     */
    public static enum LineRule {
        /** Lines are spaced automatically */
        AUTO,
        /** Lines have an exact height */
        EXACT,
        /** Lines are sized to be at least a given height */
        AT_LEAST;

        /** Map storing the registered constants */
        private static IntKeyedMap<LineRule> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static LineRule fromInt(int v) {
            // Null for an unregistered value; throws NullPointerException before initLookup has
            // created the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Calling this again throws away every earlier registration.
            lookup = new IntKeyedMap<LineRule>();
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
            // Registered values are independent of ordinal(); a repeated value replaces the
            // earlier constant.
            LineRule.lookup.put(strval,this);
        }
    }
}
