/*
 * Maps a dom4j attribute onto one of 38 fill pattern names by passing the attribute and the VALUES
 * table to EnumElement. Each pattern is also exposed as a public constant, so callers can refer to
 * a specific value. There are three groups: plain fills and stripes, thin stripe variants, and
 * percentage patterns. Codes rise by one through the declarations with no gaps or repeats.
 */
package unnamed;

public final class PatternType extends EnumElement {

    /**
     * Each value pairs a name with an integer code. The private constructor means new values can
     * only be created inside PatternType.
     */
    public static final class PatternValue extends NamedValue5 {
        /**
         * Codes run from 1 to 38 in declaration order, starting with nil at 1 and clear at 2. The
         * thin variants take 10 to 15.
         */
        public static final PatternValue NIL = new PatternValue("nil", 1);
        public static final PatternValue CLEAR = new PatternValue("clear", 2);
        public static final PatternValue SOLID = new PatternValue("solid", 3);
        public static final PatternValue HORZ_STRIPE = new PatternValue("horzStripe", 4);
        public static final PatternValue VERT_STRIPE = new PatternValue("vertStripe", 5);
        public static final PatternValue REVERSE_DIAG_STRIPE = new PatternValue("reverseDiagStripe", 6);
        public static final PatternValue DIAG_STRIPE = new PatternValue("diagStripe", 7);
        public static final PatternValue HORZ_CROSS = new PatternValue("horzCross", 8);
        public static final PatternValue DIAG_CROSS = new PatternValue("diagCross", 9);
        public static final PatternValue THIN_HORZ_STRIPE = new PatternValue("thinHorzStripe", 10);
        public static final PatternValue THIN_VERT_STRIPE = new PatternValue("thinVertStripe", 11);
        public static final PatternValue THIN_REVERSE_DIAG_STRIPE = new PatternValue("thinReverseDiagStripe", 12);
        public static final PatternValue THIN_DIAG_STRIPE = new PatternValue("thinDiagStripe", 13);
        public static final PatternValue THIN_HORZ_CROSS = new PatternValue("thinHorzCross", 14);
        public static final PatternValue THIN_DIAG_CROSS = new PatternValue("thinDiagCross", 15);
        /**
         * The percentage patterns hold codes 16 to 38. The number in each name is not its code:
         * pct5 is 16, pct50 is 27 and pct95 is 38.
         */
        public static final PatternValue PCT5 = new PatternValue("pct5", 16);
        public static final PatternValue PCT10 = new PatternValue("pct10", 17);
        public static final PatternValue PCT12 = new PatternValue("pct12", 18);
        public static final PatternValue PCT15 = new PatternValue("pct15", 19);
        public static final PatternValue PCT20 = new PatternValue("pct20", 20);
        public static final PatternValue PCT25 = new PatternValue("pct25", 21);
        public static final PatternValue PCT30 = new PatternValue("pct30", 22);
        public static final PatternValue PCT35 = new PatternValue("pct35", 23);
        public static final PatternValue PCT37 = new PatternValue("pct37", 24);
        public static final PatternValue PCT40 = new PatternValue("pct40", 25);
        public static final PatternValue PCT45 = new PatternValue("pct45", 26);
        public static final PatternValue PCT50 = new PatternValue("pct50", 27);
        public static final PatternValue PCT55 = new PatternValue("pct55", 28);
        public static final PatternValue PCT60 = new PatternValue("pct60", 29);
        public static final PatternValue PCT62 = new PatternValue("pct62", 30);
        public static final PatternValue PCT65 = new PatternValue("pct65", 31);
        public static final PatternValue PCT70 = new PatternValue("pct70", 32);
        public static final PatternValue PCT75 = new PatternValue("pct75", 33);
        public static final PatternValue PCT80 = new PatternValue("pct80", 34);
        public static final PatternValue PCT85 = new PatternValue("pct85", 35);
        public static final PatternValue PCT87 = new PatternValue("pct87", 36);
        public static final PatternValue PCT90 = new PatternValue("pct90", 37);
        public static final PatternValue PCT95 = new PatternValue("pct95", 38);
        /**
         * VALUES must stay below the constants. Static fields initialize in textual order, so
         * declaring it first would fill the array with nulls. It lists all 38 constants in code
         * order, so a new pattern needs both a constant and an entry here to reach EnumElement.
         */
        public static final Lookup VALUES = new Lookup(new PatternValue[]{NIL, CLEAR, SOLID, HORZ_STRIPE, VERT_STRIPE, REVERSE_DIAG_STRIPE, DIAG_STRIPE, HORZ_CROSS, DIAG_CROSS, THIN_HORZ_STRIPE, THIN_VERT_STRIPE, THIN_REVERSE_DIAG_STRIPE, THIN_DIAG_STRIPE, THIN_HORZ_CROSS, THIN_DIAG_CROSS, PCT5, PCT10, PCT12, PCT15, PCT20, PCT25, PCT30, PCT35, PCT37, PCT40, PCT45, PCT50, PCT55, PCT60, PCT62, PCT65, PCT70, PCT75, PCT80, PCT85, PCT87, PCT90, PCT95});

        private PatternValue(String name, int i) {
            super(name, i);
        }
    }

    /**
     * Gives EnumElement the attribute together with the full 38-entry table, which it uses to
     * interpret the attribute.
     */
    public PatternType(org.dom4j.Attribute node) {
        super(node, PatternValue.VALUES);
    }
}
