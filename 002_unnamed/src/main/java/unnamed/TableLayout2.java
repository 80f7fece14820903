/*
 * Maps a dom4j attribute onto two table layouts through EnumElement: fixed, coded 1, and autofit,
 * coded 2. VALUES is built from the two constants declared above it.
 */
package unnamed;

public final class TableLayout2 extends EnumElement {

    public static final class TableLayoutValue extends NamedValue5 {
        public static TableLayoutValue FIXED = new TableLayoutValue("fixed", 1);
        public static TableLayoutValue AUTOFIT = new TableLayoutValue("autofit", 2);
        public static final Lookup VALUES = new Lookup(new TableLayoutValue[]{FIXED, AUTOFIT});

        private TableLayoutValue(String name, int i) {
            super(name, i);
        }
    }

    public TableLayout2(org.dom4j.Attribute node) {
        super(node, TableLayoutValue.VALUES);
    }
}
