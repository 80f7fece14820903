package unnamed;

/**
 * Class representing layout information defined for paragraphs.
 */
public abstract class ParagraphLayout {
    /**
     * Indicates whether style settings are defined.
     *
     * @return whether style settings are defined
     */
    public abstract boolean isEnabled();

    /**
     * Get the first line indent.
     *
     * @return the first line indent
     */
    public abstract Long getFirstLine();

    /**
     * Get the hanging indent.
     *
     * @return the hanging indent
     */
    public abstract Long getHangingIndent();

    /**
     * Get the justification mode.
     *
     * @return the justification mode enum
     */
    public abstract JustifyMode getJustify();

    /**
     * Check whether the layout causes hyphenation.  Hyphenation inserts optional
     * hyphens in long words to force a line-wrap in between syllables.
     *
     * @return whether hyphenation is enabled
     */
    public abstract boolean isAutoHyphenate();

    /**
     * Get the hyphen zone width.
     *
     * @return the zone width
     */
    public abstract Long getHyphenZone();

    /**
     * Get the indent filler mode.
     *
     * @return the filler mode enum
     */
    public abstract IndentChar getIndentChar();

    /**
     * Get the paragraph style name.
     *
     * @return the layout name
     */
    public abstract String getStyleName();

    /**
     * Get the outline level marker.
     *
     * @return the outline level
     */
    public abstract String getOutlineLevel();

    /**
     * Get the border set.
     *
     * @return the list
     */
    public abstract ExtendedRunStyle getBorderSet();

    /**
     * Get the tab stops.
     *
     * @return the tab stops collection
     */
    public abstract StyleBase getTabStops();

    /**
     * Get the numbering format.
     *
     * @return the numbering format
     */
    public abstract NumberingFormat getNumbering();

    /**
     * Enum of the possible justification values.
     *
     * @see #getJustify
     */
    public static enum JustifyMode {
        /** Aligned the start of the text (depends on text direction) */
        START,
        /** Evenly distributes text to left and right of center mark */
        CENTER,
        /** Aligned the end of the text (depends on text direction) */
        END,
        /** Adds padding to lines to make start and end of each line flush */
        BOTH,
        /** Adds medium Arabic kashida padding to stretch text */
        MEDIUM_KASHIDA,
        /** Adds space between all letters on a line to make a flush text edge */
        DISTRIBUTE,
        /**
         * fromInt resolves constants through registered values, so inserting or reordering
         * constants here leaves lookup results unchanged.
         */
        NUM_TAB,
        /** Adds high Arabic kashida padding to stretch text */
        HIGH_KASHIDA,
        /** Adds low Arabic kashida padding to stretch text */
        LOW_KASHIDA,
        /** Thai distribute justification */
        THAI_DISTRIBUTE,
        /** Aligns the text to the left */
        LEFT,
        /** Aligns the text to the right */
        RIGHT;

        /** Map storing the registered constants */
        private static IntKeyedMap<JustifyMode> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static JustifyMode fromInt(int v) {
            // Returns null for a value that was never registered; throws NullPointerException if
            // initLookup has not run, because the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Replaces the map with an empty one, so any constants registered earlier are lost;
            // call it once before register.
            lookup = new IntKeyedMap<JustifyMode>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            // True as soon as the map exists, even before any constant is registered.
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            // Several values may map to the same constant, but each value maps to at most one; a
            // repeated value overwrites.
            JustifyMode.lookup.put(strval,this);
        }
    }

    /**
     * Enum of the possible indentation filler values.
     *
     * @see #getIndentChar
     */
    public static enum IndentChar {
        /** Indents are filled with a tab */
        TAB,
        /** Indents are filled with a space */
        SPACE,
        /** Indents are not filled */
        NOTHING;

        /** Map storing the registered constants */
        private static IntKeyedMap<IndentChar> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static IndentChar fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Separate from the JustifyMode map; discards earlier IndentChar registrations.
            lookup = new IntKeyedMap<IndentChar>();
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
            IndentChar.lookup.put(strval,this);
        }
    }
}
