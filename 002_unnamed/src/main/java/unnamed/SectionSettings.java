/*
 * Abstract read-only view of a section's page layout: size, margins, header and footer distances,
 * line numbering, columns, gutter and break type. Size and distance getters return boxed Long, so
 * callers must check a null result before unboxing. Each of the six nested enums has its own
 * static int table, which is null until initValues creates it. Setup must call initValues and then
 * registerValue on each constant before fromValue can resolve a code.
 */
package unnamed;

public abstract class SectionSettings {

    /**
     * Returned by getSectionType and holds three kinds, while PageNumberFormat separately lists
     * five break-like values.
     */
    public enum SectionBreakType {
        NEWPAGE,
        NEWSECTION,
        CONTINUOUS;

        /**
         * Stores this constant under code i. If valueMap is still null, this throws
         * NullPointerException.
         */
        public final void registerValue(int i) {
            valueMap.put(i, this);
        }

        private static IntKeyedMap<SectionBreakType> valueMap;

        /**
         * Resolves code i through the table. Before initValues has run, it throws
         * NullPointerException.
         */
        public static SectionBreakType fromValue(int i) {
            return valueMap.get(i);
        }

        /**
         * Creates an empty table and discards any registrations made before.
         */
        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        /**
         * Lets startup code skip initValues when the table already exists, so earlier
         * registrations are kept.
         */
        public static boolean isInitialized() {
            return valueMap != null;
        }
    }

    /**
     * Same scheme with the members in a different order; registerValue still needs initValues to
     * run first.
     */
    public enum PageOrientation {
        PORTRAIT,
        LANDSCAPE;

        private static IntKeyedMap<PageOrientation> valueMap;

        public static PageOrientation fromValue(int i) {
            return valueMap.get(i);
        }

        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return valueMap != null;
        }

        /**
         * Same rule as the other enums: valueMap must be created before this put.
         */
        public final void registerValue(int i) {
            valueMap.put(i, this);
        }
    }

    public enum SectionVerticalAlign {
        TOP,
        CENTER,
        BOTH,
        BOTTOM;

        public final void registerValue(int i) {
            valueMap.put(i, this);
        }

        private static IntKeyedMap<SectionVerticalAlign> valueMap;

        public static SectionVerticalAlign fromValue(int i) {
            return valueMap.get(i);
        }

        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return valueMap != null;
        }
    }

    /**
     * Four modes returned by getLineNumberMode, each registered under its own int code.
     */
    public enum LineNumberMode {
        DEFAULT,
        LINES,
        LINES_AND_CHARS,
        SNAP_TO_CHARS;

        public final void registerValue(int i) {
            valueMap.put(i, this);
        }

        private static IntKeyedMap<LineNumberMode> valueMap;

        public static LineNumberMode fromValue(int i) {
            return valueMap.get(i);
        }

        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return valueMap != null;
        }
    }

    /**
     * Five separator values; getPageOrientation returns this type.
     */
    public enum NoteSeparator {
        HYPHEN,
        PERIOD,
        COLON,
        EMDASH,
        ENDASH;

        public final void registerValue(int i) {
            valueMap.put(i, this);
        }

        private static IntKeyedMap<NoteSeparator> valueMap;

        public static NoteSeparator fromValue(int i) {
            return valueMap.get(i);
        }

        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return valueMap != null;
        }
    }

    /**
     * Returned by getPageNumberFormat. Its five values name break positions such as NEXT_PAGE and
     * ODD_PAGE.
     */
    public enum PageNumberFormat {
        NEXT_PAGE,
        NEXT_COLUMN,
        CONTINUOUS,
        EVEN_PAGE,
        ODD_PAGE;

        public final void registerValue(int i) {
            valueMap.put(i, this);
        }

        private static IntKeyedMap<PageNumberFormat> valueMap;

        public static PageNumberFormat fromValue(int i) {
            return valueMap.get(i);
        }

        public static void initValues() {
            valueMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return valueMap != null;
        }
    }

    public abstract Long getPageWidth();

    public abstract Long getPageHeight();

    public abstract FormatRegistries.TextDirection getBorderStyle();

    public abstract Boolean isEnabled();

    public abstract Long getHeaderDistance();

    public abstract Long getFooterDistance();

    public abstract Long getTopMargin();

    public abstract Long getBottomMargin();

    public abstract Long getLeftMargin();

    public abstract Long getRightMargin();

    public abstract FilterDefinition getPageNumbering();

    public abstract Boolean isTitlePage();

    public abstract SectionVerticalAlign getVerticalAlign();

    public abstract Long getLineNumberStep();

    public abstract Long getLineNumberDistance();

    public abstract Long getLineNumberStart();

    public abstract FloatingObject getColumns();

    public abstract Long getColumnSpacing();

    public abstract Long getColumnCount();

    public abstract SectionBreakType getSectionType();

    public abstract Long getGutter();

    /**
     * Returns a NoteSeparator constant: HYPHEN, PERIOD, COLON, EMDASH or ENDASH.
     */
    public abstract NoteSeparator getPageOrientation();

    public abstract Long getRowHeight();

    public abstract Boolean isRtlGutter();

    public abstract NumberingFormat.NumberStyle getFootnoteProperties();

    public abstract Long getFooterOffset();

    public abstract PageNumberFormat getPageNumberFormat();

    public abstract LineNumberMode getLineNumberMode();

    public abstract Long getHeaderOffset();

    public abstract Long getPaperSource();

    /**
     * Returns a PageOrientation constant, either PORTRAIT or LANDSCAPE.
     */
    public abstract PageOrientation getTextDirection();

    public abstract Long getPageFormat();
}
