package unnamed;

/**
 * Abstract class to represent a section break.
 */
public abstract class SectionBreakBase implements Tagged {
    /** Enum of the section behaviors */
    public static enum BreakType {
        /** Section begin */
        BEGIN,
        /** Section separator */
        SEPARATE,
        /** Section end */
        END;

        /** Map storing the registered constants */
        private static IntKeyedMap<BreakType> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static BreakType fromInt(int v) {
            // Null for an unregistered value; NullPointerException while initLookup has not yet
            // created the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Must run before register; calling it again drops all registrations.
            lookup = new IntKeyedMap<BreakType>();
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
            // Keys are caller-chosen ints, independent of ordinal(); a repeated key overwrites the
            // earlier constant.
            BreakType.lookup.put(strval,this);
        }
    }

    /**
     * Get the section type.
     *
     * @return the section type
     */
    public abstract BreakType getBreakType();

    /**
     * Check whether the section is attached to a pagebreak.
     *
     * @return whether the section is attached to a pagebreak
     */
    public abstract Boolean isPageBreak();
}
