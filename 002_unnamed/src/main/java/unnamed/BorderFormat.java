/*
 * Describes a shape's border through abstract getters for its color, fragment geometry lists,
 * per-edge lengths and sizing mode, along with the nested value types those getters return. Edge
 * lengths come from text through the inherited UnitValue.setValue, which takes the first non-empty
 * token, splits off its numeric part and passes the trailing suffix to parseUnit. SizeMode maps
 * integer codes to constants through a static map. Callers must create that map with initMap and
 * fill it with register before fromCode can look anything up.
 */
package unnamed;

/**
 * The {@code BorderFormat} represents the border format of a shape.
 *
 */
public abstract class BorderFormat {
    public static final class BorderSpec {
        public static final class EdgeLength extends UnitValue {
            /**
             * The units an edge length can be given in.
             *
             */
            public static enum EdgeUnit {
                /**
                 * The unit used when none is given.
                 */
                EMU,
                PT,
                MM,
                CM,
                IN,
                PC,
                PI;
            }
            /**
             * Stays null when the String constructor finds no non-empty token, because setValue
             * returns before parseUnit runs; the float constructor sets it directly.
             */
            public EdgeUnit unit = null;

            private EdgeLength() {
                super();
                this.numericValue = null;
            }

            public EdgeLength(String strVal) {
                this();
                setValue(strVal);
            }

            public EdgeLength(float val, EdgeUnit unit) {
                this.numericValue = val;
                this.unit = unit;
            }

            @Override
            protected final void parseUnit(String unitString) {
                String theUnit = unitString.trim();
                // An empty or whitespace-only suffix, as left by a bare number, defaults to EMU.
                if (null == theUnit || theUnit.length() <= 0) {
                    unit = EdgeUnit.EMU;
                    return;
                }

                // Matching ignores case, so the suffixes "PT" and "pt" both give PT.
                if ("pt".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.PT;
                } else if ("mm".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.MM;
                } else if ("cm".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.CM;
                } else if ("in".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.IN;
                } else if ("pc".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.PC;
                } else if ("pi".equalsIgnoreCase(theUnit)) {
                    unit = EdgeUnit.PI;
                } else {
                    String ERR_MSG = "unreognized unit type of StrokeWeight is met:" + theUnit;
                }
            }
        }
        public EdgeLength leftEdge = null;
        public EdgeLength rightEdge = null;
        public EdgeLength topEdge = null;
        public EdgeLength bottomEdge = null;
    }

    public enum SizeMode {
        AUTO, CUSTOM;

        /**
         * Null until initMap runs; fromCode and register dereference it, so calling either first
         * throws NullPointerException.
         */
        private static IntKeyedMap<SizeMode> codeMap;

        public static SizeMode fromCode(int code) {
            return SizeMode.codeMap.get(code);
        }

        public static void initMap() {
            // Replaces any existing map, so codes registered earlier are discarded.
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        private SizeMode() {
        }

        private SizeMode(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            SizeMode.codeMap.put(code, this);
        }
    }
    public abstract TextStyle3 getColor();
    public abstract GeometryList[] getFragments();
    public abstract BorderSpec getSpec();
    public abstract SizeMode getSizeMode();
}
