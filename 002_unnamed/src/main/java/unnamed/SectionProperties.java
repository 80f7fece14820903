package unnamed;

/**
 * Class to store relevant styling information for main body sections.  This
 * consists of the common style items with paragraph and section break styling.
 */
public abstract class SectionProperties {
    /**
     * Get the ID of the paragraph layout.
     *
     * @return the ID
     */
    public abstract Long getLineId();

    /**
     * Get the format settings.
     *
     * @return the format settings
     */
    public abstract ParagraphFormat getFormat();

    /**
     * Get the font settings.
     *
     * @return the font settings
     */
    public abstract SectionProperties2 getFont();

    /**
     * Get the left indent.
     *
     * @return the left indent
     */
    public abstract Long getIndentLeft();

    /**
     * Get the right indent.
     *
     * @return the right indent
     */
    public abstract Long getIndentRight();

    /**
     * Check whether to keep a paragraph with the next one.
     *
     * @return whether to keep paragraphs together
     */
    public abstract Boolean isKeepNext();

    /**
     * Get the tab settings.
     *
     * @return the tab settings
     */
    public abstract Toggleable getTabs();

    /**
     * Check whether to keep lines together.
     *
     * @return whether to keep lines together
     */
    public abstract Boolean isKeepLines();

    /**
     * Get the spacing before.
     *
     * @return the spacing
     */
    public abstract Long getSpaceBefore();

    /**
     * Get the spacing after.
     *
     * @return the spacing
     */
    public abstract Long getSpaceAfter();

    /**
     * Get the first line indent.
     *
     * @return the first line indent
     */
    public abstract Integer getFirstLine();

    /**
     * Get the hanging indent.
     *
     * @return the hanging indent
     */
    public abstract Integer getHangingIndent();

    /**
     * Get the horizontal alignment mode for the framebox.
     *
     * @return the alignment mode
     */
    public abstract HorizontalAlign getHorizontalAlign();

    /**
     * Get the vertical alignment mode for the framebox.
     *
     * @return the alignment mode
     */
    public abstract VerticalAnchor getVerticalAlign();

    /**
     * Get the horizontal anchor mode.
     *
     * @return the anchor mode
     */
    public abstract RelativeHorizontal getRelativeHorizontal();

    /**
     * Get the vertical anchor mode.
     *
     * @return the anchor mode
     */
    public abstract RelativeVertical getRelativeVertical();

    /**
     * Get the framebox width.
     *
     * @return the width
     */
    public abstract Long getWidth();

    /**
     * Get the displacement of the upper edge.
     *
     * @return the position
     */
    public abstract Long getTop();

    /**
     * Get the displacement of the lower edge.
     *
     * @return the position
     */
    public abstract Long getBottom();

    /**
     * Get the displacement of the left edge.
     *
     * @return the position
     */
    public abstract Long getLeft();

    /**
     * Get the displacement of the right edge.
     *
     * @return the position
     */
    public abstract Long getRight();

    /**
     * Check whether the framebox location is locked.
     *
     * @return whether the location is locked
     */
    public abstract Boolean isLocked();

    /**
     * Check whether the framebox text is to be hidden.
     *
     * @return whether the text is hidden
     */
    public abstract Boolean isHidden();

    /**
     * Check whether overlap is allowed.
     *
     * @return whether overlap is allowed
     */
    public abstract Boolean isOverlap();

    /**
     * Get the wrap side record.
     *
     * @return the record
     */
    public abstract FrameHolder getWrapSide();

    /**
     * Get the record holding the positioning info.
     *
     * @return the position record
     */
    public abstract PositionSet getPositionSet();

    /**
     * Get the column span info.
     *
     * @return the column span info record
     */
    public abstract ColumnSpan getColumnSpan();

    /**
     * Get the column info.
     *
     * @return the column info record
     */
    public abstract ColumnSet getColumnSet();

    /**
     * Get the margins.
     *
     * @return the margins record
     */
    public abstract MarginSet getMarginSet();

    /**
     * Get the inline frame.
     *
     * @return the frame holder
     */
    public abstract ImageHolder getFrameHolder();

    /**
     * Get the description.
     *
     * @return the description
     */
    public abstract String getDescription();

    /**
     * Enum of the possible horizontal alignments.
     */
    public static enum HorizontalAlign {
        /** Left aligned */
        LEFT,
        /** Right aligned */
        RIGHT,
        /** Horizontally centered */
        CENTER,
        /** Inside */
        INSIDE,
        /** Outside */
        OUTSIDE;

        /** Map storing the registered constants */
        private static IntKeyedMap<HorizontalAlign> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static HorizontalAlign fromInt(int v) {
            // Returns null when nothing was registered under v. Before initLookup runs the map is
            // null and this throws NullPointerException.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Creates a fresh empty map, discarding any earlier registrations; it must run before
            // any register or fromInt call.
            lookup = new IntKeyedMap<HorizontalAlign>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True once initLookup has run, even if no constant has been registered yet.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // A later register with the same value replaces the earlier constant, so each value
            // maps to at most one constant; one constant may be registered under several values.
            HorizontalAlign.lookup.put(strval,this);
        }
    }

    /**
     * Enum of the possible vertical alignments.
     */
    public static enum VerticalAnchor {
        /** Upward aligned */
        TOP,
        /** Downward aligned */
        BOTTOM,
        /** Vertically centered */
        CENTER,
        /** Inside */
        INSIDE,
        /** Outside */
        OUTSIDE;

        /** Map storing the registered constants */
        private static IntKeyedMap<VerticalAnchor> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static VerticalAnchor fromInt(int v) {
            // Same contract as HorizontalAlign.fromInt: null for an unregistered value,
            // NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Each enum keeps its own map, so this must be called separately from the other enums'
            // initLookup.
            lookup = new IntKeyedMap<VerticalAnchor>();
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
            // Keys are the caller's values, not ordinal(); the two need not agree. A repeated
            // value overwrites the earlier constant.
            VerticalAnchor.lookup.put(strval,this);
        }
    }

    /**
     * Enum of the possible vertical anchor types.
     */
    public static enum RelativeVertical {
        /** Relative to page margin */
        PAGE_MARGIN,
        /** Relative to page edge */
        PAGE_EDGE,
        /** Relative to enclosing paragraph */
        PARAGRAPH,
        /** Relative to current line */
        LINE,
        /** Relative to top margin */
        TOP_MARGIN,
        /** Relative to bottom margin */
        BOTTOM_MARGIN,
        /** Relative to inside margin */
        INSIDE_MARGIN,
        /** Relative to outside margin */
        OUTSIDE_MARGIN;

        /** Map storing the registered constants */
        private static IntKeyedMap<RelativeVertical> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static RelativeVertical fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards any earlier registrations.
            lookup = new IntKeyedMap<RelativeVertical>();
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
            // Duplicate values overwrite the earlier constant.
            RelativeVertical.lookup.put(strval,this);
        }
    }

    /**
     * Enum of the possible horizontal anchor types.
     */
    public static enum RelativeHorizontal {
        /** Relative to page margins */
        PAGE_MARGIN,
        /** Relative to page edges */
        PAGE_EDGE,
        /** Relative to column */
        COLUMN,
        /** Relative to character position */
        CHARACTER,
        /** Relative to left margin */
        LEFT_MARGIN,
        /** Relative to right margin */
        RIGHT_MARGIN,
        /** Relative to inside margin */
        INSIDE_MARGIN,
        /** Relative to outside margin */
        OUTSIDE_MARGIN;

        /** Map storing the registered constants */
        private static IntKeyedMap<RelativeHorizontal> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static RelativeHorizontal fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Discards any earlier registrations.
            lookup = new IntKeyedMap<RelativeHorizontal>();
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
            // Duplicate values overwrite the earlier constant.
            RelativeHorizontal.lookup.put(strval,this);
        }
    }

    /**
     * Holds top, bottom, left and right positions together with which border sides apply.
     */
    public static abstract class PositionSet {
        public abstract Long getTop();

        public abstract Long getBottom();

        public abstract Long getLeft();

        public abstract Long getRight();

        public abstract BorderSides getSides();
    }

    /**
     * Like PositionSet without the top and bottom positions.
     */
    public static abstract class ColumnSpan {
        public abstract Long getLeft();

        public abstract Long getRight();

        public abstract BorderSides getSides();
    }

    /**
     * Same members as ColumnSpan, kept as a separate type.
     */
    public static abstract class ColumnSet {
        public abstract Long getLeft();

        public abstract Long getRight();

        public abstract BorderSides getSides();
    }

    /**
     * Only the vertical margins are held here.
     */
    public static abstract class MarginSet {
        public abstract Long getTop();

        public abstract Long getBottom();
    }

    /**
     * Record without members, returned by {@link #getWrapSide}.
     */
    public static class FrameHolder {}

    /**
     * Border side choices, looked up by registered int values like the other enums in this class.
     */
    public static enum BorderSides {
        BOTH_SIDES,
        LEFT_SIDE_ONLY,
        RIGHT_SIDE_ONLY,
        LARGEST_SIDE_ONLY;

        /**
         * Null until initLookup runs.
         */
        private static IntKeyedMap<BorderSides> lookup;

        /**
         * All four constants above are built with this constructor, so none registers itself;
         * registration is left to callers.
         */
        private BorderSides() {}

        private BorderSides(int ordinal) {
            initLookup();
            register(ordinal);
        }

        public static BorderSides fromInt(int v) {
            // Null for unregistered values; NullPointerException before initLookup.
            return lookup.get(v);
        }

        public static void initLookup() {
            // Discards earlier registrations.
            lookup = new IntKeyedMap<BorderSides>();
        }

        public static boolean isInitialized() {
            return (lookup!=null);
        }

        public final void register(int strval) {
            // Duplicate values overwrite the earlier constant.
            BorderSides.lookup.put(strval,this);
        }
    }
}
