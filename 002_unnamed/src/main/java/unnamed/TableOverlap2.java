/*
 * Maps a dom4j attribute onto two table overlap settings through EnumElement: never, coded 1, and
 * overlap, coded 2. VALUES is declared after the constants so that it holds the instances and not
 * nulls.
 */
package unnamed;

public final class TableOverlap2 extends EnumElement {

    public static final class TableOverlapValue extends NamedValue5 {
        public static final TableOverlapValue NEVER = new TableOverlapValue("never", 1);
        public static final TableOverlapValue OVERLAP = new TableOverlapValue("overlap", 2);
        public static final Lookup VALUES = new Lookup(new TableOverlapValue[]{NEVER, OVERLAP});

        private TableOverlapValue(String name, int i) {
            super(name, i);
        }
    }

    public TableOverlap2(org.dom4j.Attribute node) {
        super(node, TableOverlapValue.VALUES);
    }
}
