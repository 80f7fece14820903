package unnamed;

/**
 * Abstract class to represent textwrap.  There are many permutations of
 * ordering for the fields describing frame boxes, so we represent all that can
 * exist in a class.
 */
public abstract class TextWrap {
    /**
     * Get the ID of the paragraph layout.
     *
     * @return the ID
     */
    public abstract Long getLineId();

    /**
     * Get the left indent.
     *
     * @return the left indent
     */
    public abstract Long getIndentLeft();

    /**
     * Get the wrap anchor.
     *
     * @return the anchor enum
     */
    public abstract WrapSettings.WrapAnchor getWrapAnchor();

    /**
     * Get what the wrap position is relative to.
     *
     * @return the relative position enum
     */
    public abstract WrapSettings.WrapRelative getWrapPlacement();

    /**
     * Get the horizontal wrap distance.
     *
     * @return the horizontal wrap distance
     */
    public abstract Long getWrapDistance();

    /**
     * Get the horizontal wrap alignment.
     *
     * @return the horizontal alignment enum
     */
    public abstract WrapSettings.WrapHorizontal getWrapHorizontal();

    /**
     * Get the vertical wrap distance.
     *
     * @return the vertical wrap distance
     */
    public abstract Long getWrapDistanceTop();

    /**
     * Get the vertical wrap position.
     *
     * @return the vertical position enum
     */
    public abstract WrapSettings.WrapPlacement getWrapRelativeVertical();

    /**
     * Get the distance mode.
     *
     * @return the distance mode
     */
    public abstract WrapDistanceMode getWrapDistanceMode();

    /**
     * Get the left wrap distance.
     *
     * @return the wrap distance
     */
    public abstract Long getWrapLeft();

    /**
     * Get the right wrap distance.
     *
     * @return the wrap distance
     */
    public abstract Long getWrapRight();

    /**
     * Get the top wrap distance.
     *
     * @return the wrap distance
     */
    public abstract Long getWrapTop();

    /**
     * Get the wrapping mode.
     *
     * @return the wrapping mode
     */
    public abstract WrapType getWrapType();

    /**
     * Get the line rule.
     *
     * @return the line rule
     */
    public abstract LineSpacing.LineRule getLineRule();

    /**
     * Check whether the anchor is locked.
     *
     * @return whether the anchor is locked
     */
    public abstract Boolean isWrapAnchorLocked();

    /**
     * Enum of the different wrapping styles.
     */
    public static enum WrapType {
        /**
         * fromInt depends only on the values passed to register, not on the declaration order of
         * these constants.
         */
        AUTO,
        NOTBESIDE,
        AROUND,
        TIGHT,
        THROUGH,
        NONE;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapType> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapType fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup creates the
            // map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Creates a new empty map; earlier registrations are discarded, so call it once before
            // registering.
            lookup = new IntKeyedMap<WrapType>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once the map exists, regardless of how many constants are registered.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A repeated value replaces the earlier constant.
            WrapType.lookup.put(strval,this);
        }
    }

    /**
     * Enum of the wrap distance modes.
     */
    public static enum WrapDistanceMode {
        /**
         * As with WrapType, lookups use registered values, not declaration order.
         */
        NONE,
        DROP,
        MARGIN;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapDistanceMode> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapDistanceMode fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards earlier WrapDistanceMode registrations.
            lookup = new IntKeyedMap<WrapDistanceMode>();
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
            // A repeated value replaces the earlier constant.
            WrapDistanceMode.lookup.put(strval,this);
        }
    }
}
