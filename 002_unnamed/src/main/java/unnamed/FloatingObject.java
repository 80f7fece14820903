package unnamed;

/**
 * Class to represent floating objects.
 */
public abstract class FloatingObject {
    /**
     * Get the visibility mode.
     *
     * @return the visibility mode
     */
    public abstract Visibility getAllowed();

    /**
     * Get the anchor mode.
     *
     * @return the anchoring mode
     */
    public abstract AnchorTo getVisibility();

    /**
     * Get the wrap edge.
     *
     * @return the wrap edge
     */
    public abstract WrapSide getWrapSide();

    /**
     * Get the format holder.
     *
     * @return the format holder
     */
    public abstract ParagraphFormatBase getAnchorFrame();

    /**
     * Get the left edge box.
     *
     * @return the left edge
     */
    public abstract FrameBase getLeftBox();

    /**
     * Get the frame style.
     *
     * @return the frame style
     */
    public abstract StyleGroup getFrameStyle();

    /**
     * Get the right edge box.
     *
     * @return the right edge
     */
    public abstract FrameBase getRightBox();

    /**
     * Enum to choose a side relative to the text.
     */
    public static enum WrapSide {
        /** In front */
        FRONT,
        /** Behind */
        BACK;

        /** Map storing the registered constants */
        private static IntKeyedMap<WrapSide> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static WrapSide fromInt(int v) {
            // Null for a value never registered; throws NullPointerException before initLookup,
            // since the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Each enum in this class has its own map; this call creates only the WrapSide map and
            // drops its earlier registrations.
            lookup = new IntKeyedMap<WrapSide>();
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
            // A repeated value replaces the earlier constant.
            WrapSide.lookup.put(strval,this);
        }
    }

    /**
     * Enum for choosing which element (text or page) to anchor to.
     */
    public static enum AnchorTo {
        /** Anchored to the page */
        PAGE,
        /** Anchored to the text */
        TEXT;

        /** Map storing the registered constants */
        private static IntKeyedMap<AnchorTo> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static AnchorTo fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Drops earlier AnchorTo registrations.
            lookup = new IntKeyedMap<AnchorTo>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once the map exists.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A repeated value replaces the earlier constant.
            AnchorTo.lookup.put(strval,this);
        }
    }

    /**
     * Enum containing the allowed visibility settings.
     *
     * @see #getAllowed
     */
    public static enum Visibility {
        /** All pages */
        ALLPAGES,
        /** First page only */
        FIRSTPAGE,
        /** All pages but the first */
        NOTFIRSTPAGE;

        /** Map storing the registered constants */
        private static IntKeyedMap<Visibility> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static Visibility fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Drops earlier Visibility registrations.
            lookup = new IntKeyedMap<Visibility>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once the map exists.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A repeated value replaces the earlier constant.
            Visibility.lookup.put(strval,this);
        }
    }
}
