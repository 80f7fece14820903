package unnamed;

/**
 * Frame and wrap placement settings. TextWrap exposes the same anchor, placement, horizontal and
 * vertical enums declared here.
 */
public abstract class WrapSettings {
    /**
     * Get the wrap anchor.
     *
     * @return the anchor enum
     */
    public abstract WrapAnchor getWrapAnchor();

    /**
     * Get what the wrap position is relative to.
     *
     * @return the relative position enum
     */
    public abstract WrapRelative getWrapPlacement();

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
    public abstract WrapHorizontal getWrapHorizontal();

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
    public abstract WrapPlacement getWrapRelativeVertical();

    /**
     * Get the frame width.
     *
     * @return the frame width
     */
    public abstract Long getWrapWidth();

    /**
     * Get the frame height.
     *
     * @return the frame height
     */
    public abstract Long getWrapHeight();

    /**
     * Get the horizontal offset.
     *
     * @return the offset
     */
    public abstract Long getWrapOffsetX();

    /**
     * Get the vertical offset.
     *
     * @return the offset
     */
    public abstract Long getWrapOffsetY();

    /**
     * Get the overlap setting.
     *
     * @return the overlap enum
     */
    public abstract WrapOverlap getWrapOverlap();

    /**
     * Enum specifying the vertical position of the wrap.
     *
     * @see #getWrapRelativeVertical
     */
    public static enum WrapPlacement {
        /** Flowed with the text */
        INLINE,
        /** Top */
        TOP,
        /** Center */
        CENTER,
        /** Bottom */
        BOTTOM,
        /** Inside */
        INSIDE,
        /** Outside */
        OUTSIDE;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapPlacement> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapPlacement fromInt(int v) {
            // Returns null for a value never registered. Throws NullPointerException before
            // initLookup, because the map field starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Each enum in this class owns a separate map; initializing one leaves the others
            // null. Calling it again discards earlier registrations.
            lookup = new IntKeyedMap<WrapPlacement>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // Lets callers check before calling initLookup, which would otherwise wipe existing
            // registrations.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A repeated value overwrites the earlier constant; one constant may be registered
            // under several values.
            WrapPlacement.lookup.put(strval,this);
        }
    }

    /**
     * Enum specifying where the position lines up horizontally with the anchor.
     */
    public static enum WrapHorizontal {
        /** Left aligned */
        LEFT,
        /** Centered */
        CENTER,
        /** Right aligned */
        RIGHT,
        /** Inside */
        INSIDE,
        /** Outside */
        OUTSIDE;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapHorizontal> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapHorizontal fromInt(int v) {
            // Null if unregistered; NullPointerException before initLookup creates the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards earlier WrapHorizontal registrations.
            lookup = new IntKeyedMap<WrapHorizontal>();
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
            // A repeated value overwrites the earlier constant.
            WrapHorizontal.lookup.put(strval,this);
        }
    }

    /**
     * Enum specifying which component the framebox is attached to.
     */
    public static enum WrapAnchor {
        /** Anchored to the text */
        TEXT,
        /** Anchored to the margin */
        MARGIN,
        /** Anchored to the page */
        PAGE;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapAnchor> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapAnchor fromInt(int v) {
            // Null if unregistered; NullPointerException before initLookup creates the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards earlier WrapAnchor registrations.
            lookup = new IntKeyedMap<WrapAnchor>();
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
            // A repeated value overwrites the earlier constant.
            WrapAnchor.lookup.put(strval,this);
        }
    }

    /**
     * Enum specifying what the frame position is relative to.
     */
    public static enum WrapRelative {
        /** Relative to the text */
        TEXT,
        /** Relative to margins */
        MARGIN,
        /** Relative to page */
        PAGE;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapRelative> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapRelative fromInt(int v) {
            // Null if unregistered; NullPointerException before initLookup creates the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards earlier WrapRelative registrations.
            lookup = new IntKeyedMap<WrapRelative>();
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
            // A repeated value overwrites the earlier constant.
            WrapRelative.lookup.put(strval,this);
        }
    }

    /**
     * Enum specifying whether overlap is permitted.
     */
    public static enum WrapOverlap {
        /** Overlap is never allowed */
        NEVER,
        /** Overlap is allowed */
        OVERLAP;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapOverlap> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapOverlap fromInt(int v) {
            // Null if unregistered; NullPointerException before initLookup creates the map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards earlier WrapOverlap registrations.
            lookup = new IntKeyedMap<WrapOverlap>();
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
            // A repeated value overwrites the earlier constant.
            WrapOverlap.lookup.put(strval,this);
        }
    }
}
