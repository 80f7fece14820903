/*
 * Declares a shape's fill and line settings as abstract getters, together with the enums those
 * getters return: fill pattern, line cap and join, arrow-head style, and arrow-head length and
 * width presets. Each enum keeps its own static map from integer codes to constants. The map stays
 * null until initMap creates it and empty until register adds entries, so fromCode lookups work
 * only after that setup. Because the maps are per enum, one code can mean different constants in
 * LineCap and LineJoin.
 */
package unnamed;

/**
 * Represents the fill and line properties of a shape, e.g. its {@code FillPattern}.
 *
 */
public abstract class FillProperties {

    public enum FillPattern {
        /** Solid pattern representation. */
        SOLID,
        /** Gradient pattern representation. */
        GRADIENT,
        /** Gradient radial pattern representation. */
        GRADIENTRADIAL,
        /** Tile pattern representation. */
        TILE,
        /** Pattern representation. */
        PATTERN,
        /** Frame pattern representation. */
        FRAME;

        /**
         * FillPattern declares no constructors, so its constants never register themselves; every
         * code comes from an outside register call.
         */
        private static IntKeyedMap<FillPattern> codeMap;

        public static FillPattern fromCode(int code) {
            return FillPattern.codeMap.get(code);
        }

        /**
         * Calling it again drops every earlier registration, which is why setup code checks
         * isInitialized first.
         */
        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        /**
         * Throws NullPointerException if initMap has not run, because codeMap is still null.
         */
        public final void register(int code) {
            FillPattern.codeMap.put(code, this);
        }
    }

    public enum LineCap {
        /**
         * ROUND also appears in LineJoin; the two are distinct types with separate code maps, so
         * the constants are not interchangeable.
         */
        FLAT, SQUARE, ROUND;

        private static IntKeyedMap<LineCap> codeMap;

        private LineCap() {
        }

        private LineCap(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            LineCap.codeMap.put(code, this);
        }

        public static LineCap fromCode(int code) {
            return LineCap.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }
    }

    public enum LineJoin {
        ROUND, BEVEL, MITER;

        private static IntKeyedMap<LineJoin> codeMap;

        private LineJoin() {
        }

        private LineJoin(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            LineJoin.codeMap.put(code, this);
        }

        public static LineJoin fromCode(int code) {
            return LineJoin.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }
    }

    public enum ArrowHead {
        NONE, BLOCK, CLASSIC, DIAMOND, OVAL, OPEN;

        private static IntKeyedMap<ArrowHead> codeMap;

        private ArrowHead() {
        }

        private ArrowHead(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            ArrowHead.codeMap.put(code, this);
        }

        public static ArrowHead fromCode(int code) {
            return ArrowHead.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }
    }

    /**
     * Serves both arrow ends, returned by getHeadLength and by getTailLength.
     */
    public enum LineDashLength {
        SHORT,
        MEDIUM,
        LONG;
        private static IntKeyedMap<LineDashLength> codeMap;

        private LineDashLength() {
        }

        private LineDashLength(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            LineDashLength.codeMap.put(code, this);
        }

        public static LineDashLength fromCode(int code) {
            return LineDashLength.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }
    }

    /**
     * Serves both arrow ends, returned by getHeadWidth and by getTailWidth.
     */
    public enum LineWidthPreset {
        NARROW, MEDIUM, WIDE;

        private static IntKeyedMap<LineWidthPreset> codeMap;

        private LineWidthPreset() {
        }

        private LineWidthPreset(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            LineWidthPreset.codeMap.put(code, this);
        }

        public static LineWidthPreset fromCode(int code) {
            return LineWidthPreset.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }
    }
    public abstract FillPattern getFillPattern();
    public abstract String getName();
    public abstract HyperlinkTarget getGeometry();
    public abstract ArrowHead getTailEnd();
    /**
     * The dash style is a plain String rather than one of the enums above, so no code map applies
     * to it.
     */
    public abstract String getDashStyle();
    public abstract LineCap getCap();
    public abstract LineJoin getJoin();
    public abstract Boolean getHidden();
    public abstract ArrowHead getHeadEnd();
    public abstract LineDashLength getHeadLength();
    public abstract LineWidthPreset getHeadWidth();
    public abstract LineDashLength getTailLength();
    public abstract LineWidthPreset getTailWidth();
    /**
     * The StrokeWeight holds a number and unit parsed from text; an empty suffix gives EMU, and a
     * suffix it does not list is read as PT.
     */
    public abstract StrokeWeight getStrokeWeight();
}
