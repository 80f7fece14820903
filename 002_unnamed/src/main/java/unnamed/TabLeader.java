/*
 * Maps a dom4j attribute onto six tab leader styles through EnumElement. Each style is also a
 * public constant, coded from 0 for none through 5 for middleDot.
 */
package unnamed;

public final class TabLeader extends EnumElement {

    public static final class TabLeaderValue extends NamedValue5 {
        public static final TabLeaderValue NONE = new TabLeaderValue("none", 0);
        public static final TabLeaderValue DOT = new TabLeaderValue("dot", 1);
        public static final TabLeaderValue HYPHEN = new TabLeaderValue("hyphen", 2);
        public static final TabLeaderValue UNDERSCORE = new TabLeaderValue("underscore", 3);
        public static final TabLeaderValue HEAVY = new TabLeaderValue("heavy", 4);
        public static final TabLeaderValue MIDDLE_DOT = new TabLeaderValue("middleDot", 5);
        /**
         * Declaring VALUES after the constants ensures the array holds the six instances rather
         * than nulls left by textual-order static initialization.
         */
        public static final Lookup VALUES = new Lookup(new TabLeaderValue[]{NONE, DOT, HYPHEN, UNDERSCORE, HEAVY, MIDDLE_DOT});

        private TabLeaderValue(String name, int i) {
            super(name, i);
        }
    }

    public TabLeader(org.dom4j.Attribute node) {
        super(node, TabLeaderValue.VALUES);
    }
}
